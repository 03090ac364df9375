/*
 * Builds and shows a vertical list of tappable text rows inside a plain AlertDialog, with an
 * optional grey header row on top. Each option row dismisses the dialog and then runs its item's
 * closure. The dialog is returned already showing, so callers can dismiss it themselves.
 */
package com.velvotec.tmuikit.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvotec.tmuikit.util.TMUIUtils

/**
 * 选项列表弹框：点击一项执行其closure并关闭
 */
class TMAlertSheetDialog {

    class Item(val title: String, val color: Int? = null, val clickClosure: (() -> Unit)? = null)

    /**
     * header is shown above the items and does nothing when tapped.
     */
    class Config(val header: Item? = null)

    companion object {
        fun show(fragment: Fragment, items: Array<Item>, config: Config = Config()): AlertDialog {
            val context = fragment.requireContext()
            val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            // The dialog exists before rows are added so each row's listener can capture it.
            val dialog = AlertDialog.Builder(context).setView(list).create()
            val padding = TMUIUtils.DPToPX(14f)
            fun addRow(item: Item, header: Boolean) {
                list.addView(TextView(context).apply {
                    text = item.title
                    gravity = Gravity.CENTER
                    setPadding(padding, padding, padding, padding)
                    // An item's own colour wins; otherwise headers are grey and options black.
                    setTextColor(item.color ?: if (header) Color.GRAY else Color.BLACK)
                    if (!header) {
                        setOnClickListener {
                            // Dismiss comes first, so a closure that throws still leaves the sheet
                            // closed.
                            dialog.dismiss()
                            item.clickClosure?.invoke()
                        }
                    }
                })
            }
            config.header?.let { addRow(it, true) }
            items.forEach { addRow(it, false) }
            dialog.show()
            return dialog
        }
    }
}
