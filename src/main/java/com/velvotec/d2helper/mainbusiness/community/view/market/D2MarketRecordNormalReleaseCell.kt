/*
 * Builds a form row in code, a vertical LinearLayout with a title TextView above an EditText, and
 * passes the row's events out through two nullable callbacks. bind clears both callbacks before it
 * shows new values, so the owner must set textChanged or clickBlock after each bind. A row bound
 * as not editable has an EditText that cannot take focus, so taps on it or on the row go to
 * clickBlock.
 */
package com.velvotec.d2helper.mainbusiness.community.view.market

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvotec.tmuikit.util.TMUIUtils

/**
 * 发布表单的一行：标题与值；可编辑的行回调textChanged，其余的行点击回调clickBlock
 */
class D2MarketRecordNormalReleaseCell(itemView: LinearLayout) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(parent: ViewGroup): D2MarketRecordNormalReleaseCell {
            val padding = TMUIUtils.DPToPX(12f)
            return D2MarketRecordNormalReleaseCell(LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(TextView(parent.context))
                addView(EditText(parent.context))
            })
        }
    }

    /**
     * create puts the title at child 0 and the input at child 1; both casts depend on that order.
     */
    val titleLabel = itemView.getChildAt(0) as TextView

    val valueInput = itemView.getChildAt(1) as EditText

    var clickBlock: (() -> Unit)? = null

    var textChanged: ((String) -> Unit)? = null

    init {
        // Both the row and the input answer taps, because a non-focusable EditText would otherwise
        // swallow the tap without effect.
        itemView.setOnClickListener { clickBlock?.invoke() }
        valueInput.setOnClickListener { clickBlock?.invoke() }
        valueInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Fires for user typing and for setText alike.
            override fun afterTextChanged(s: Editable?) {
                textChanged?.invoke(s.toString())
            }
        })
    }

    /**
     * An editable row takes text; any other row only shows its value and answers taps.
     */
    fun bind(title: String, value: String, editable: Boolean) {
        // A recycled holder still holds the previous row's callbacks; clearing them first keeps
        // setText below from writing the new value into the old row's field.
        textChanged = null
        clickBlock = null
        titleLabel.text = title
        valueInput.setText(value)
        // Both flags are needed to block typing and focus by touch; they are set on every bind
        // because holders are reused between editable and read-only rows.
        valueInput.isFocusable = editable
        valueInput.isFocusableInTouchMode = editable
    }
}
