/*
 * Holds the views of one build card in a RecyclerView and styles the card. The constructor finds
 * each view by id and paints a rounded background and name colour from shared UI parameters. It
 * also wires clicks to two replaceable callbacks, so binding only has to set clickBlock and
 * thumbsUpClickBlock.
 */
package com.velvotec.d2helper.mainbusiness.community.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velvotec.d2helper.DXUIParameterHelper
import com.velvotec.d2helper.R
import com.velvotec.d2helper.tm_toColor

open class D2RecBuildCellViewHolder (itemView : View) : RecyclerView.ViewHolder(itemView) {

    val imageView : ImageView
    val nameLabel : TextView

    val authorLabel : TextView
    val thumbLabel : TextView
    val thumbIcon : ImageView
    val hotLabel : TextView
    val hotIcon : ImageView
    val updateTimeLabel : TextView
    /**
     * Both callbacks are read when a click happens, not when the listener is set up. Reassigning
     * them on rebind therefore takes effect, and null makes the click do nothing.
     */
    var clickBlock : (()->Unit)?=null
    var thumbsUpClickBlock : (()->Unit)?=null

    init {
        imageView = itemView.findViewById(R.id.imageView)
        nameLabel = itemView.findViewById(R.id.nameLabel)
        authorLabel = itemView.findViewById(R.id.authorLabel)
        thumbLabel = itemView.findViewById(R.id.thumbLabel)
        thumbIcon = itemView.findViewById(R.id.thumbIcon)
        hotLabel = itemView.findViewById(R.id.hotLabel)
        hotIcon = itemView.findViewById(R.id.hotIcon)
        updateTimeLabel = itemView.findViewById(R.id.updateTime)

        val card = GradientDrawable()
        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed.
        card.setColor(Color.parseColor(DXUIParameterHelper.shared.backgroundColorCard))
        card.cornerRadius = 25f
        itemView.background = card

        nameLabel.setTextColor( tm_toColor(DXUIParameterHelper.shared.textColorDark) )

        itemView.setOnClickListener {
            clickBlock?.invoke()
        }
        // The thumb icon, thumb label and hot label all fire the same thumbs-up callback. The hot
        // icon has no listener of its own.
        thumbIcon.setOnClickListener {
            thumbsUpClickBlock?.invoke()
        }
        thumbLabel.setOnClickListener {
            thumbsUpClickBlock?.invoke()
        }
        hotLabel.setOnClickListener {
            thumbsUpClickBlock?.invoke()
        }
    }

}
