/*
 * Holds the image and text views of one cell, plus a click hook for the whole cell.
 */
package com.velvotec.tmuikit.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvotec.tmuikit.R

/**
 * 上图下文的格子
 */
class TMVerticalPicAndTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val imageView: ImageView = itemView.findViewById(R.id.imageView)

    val textView: TextView = itemView.findViewById(R.id.textView)

    /**
     * Each call replaces the cell's previous listener.
     */
    fun setClickBlock(block: () -> Unit) {
        itemView.setOnClickListener { block() }
    }
}
