/*
 * Shows one of the user's own releases using the recommended-build cell. It hides the cell's hot
 * indicators, greys out the thumbs-up, and uses the author label to show the review status set
 * through setValid.
 */
package com.velvotec.d2helper.mainbusiness.community.view.my

import android.graphics.Color
import android.view.View

import com.velvotec.d2helper.R
import com.velvotec.d2helper.mainbusiness.community.view.D2RecBuildCellViewHolder
import com.velvotec.tmuikit.util.tm_renderColor
import com.velvotec.tmutils.TMLocalizedStringManager
import com.velvotec.tmutils.TMUtils.Companion.getDrawableInAPP

class D2MyReleaseCellViewHolder(itemView: View) : D2RecBuildCellViewHolder(itemView) {
    init {
        this.hotLabel.visibility = View.INVISIBLE
        this.hotIcon.visibility = View.INVISIBLE
        // If the drawable cannot be loaded, the icon keeps its layout image while the count text
        // is still greyed.
        val thumbUp = R.drawable.thumbs_up_un.getDrawableInAPP()?.tm_renderColor(Color.parseColor("#808080"))
        if (thumbUp != null) {
            this.thumbIcon.setImageDrawable(thumbUp)
        }
        this.thumbLabel.setTextColor(Color.parseColor("#808080"))
    }

    fun setValid(valid: Int) {
        val keyString: String
        val colorString: String
        // Maps the status code to a localized key and a colour, e.g. 0 shows the reviewing text in
        // amber; any code outside -1..1 shows unknown in the rejected colour.
        when (valid) {
            -1 -> {
                keyString = "rejected"
                colorString = "#AE4336" //自定义，不写入string表
            }
            0 -> {
                keyString = "reviewing"
                colorString = "#ae8436" //自定义，不写入string表
            }
            1 -> {
                keyString = "alreadyReleased"
                colorString = "#44c25f" //自定义，不写入string表
            }
            else -> {
                keyString = "unknown"
                colorString = "#AE4336" //自定义，不写入string表
            }
        }

        this.authorLabel.setTextColor(Color.parseColor(colorString))
        this.authorLabel.text = TMLocalizedStringManager.shared().localizedString(keyString)
    }
}
