/*
 * Screen-size conversion, short toasts, and a Drawable extension that returns a tinted copy.
 */
package com.velvotec.tmuikit.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.core.graphics.drawable.DrawableCompat

class TMUIUtils {
    companion object {
        fun DPToPX(dp: Float): Int {
            // Uses the system density and rounds half up: 14dp at density 2.75 gives 38.5, plus
            // 0.5, so 39.
            return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }

        fun showToast(context: Context, message: String?) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * A tinted copy; the drawable itself keeps its colour.
 */
fun Drawable.tm_renderColor(color: Int): Drawable {
    // A fresh instance from the constant state, mutated so the tint is not shared.
    val copy = DrawableCompat.wrap(constantState?.newDrawable()?.mutate() ?: mutate())
    DrawableCompat.setTint(copy, color)
    return copy
}
