/*
 * Keeps the app's shared colors as hex strings; tm_toColor turns one into the color int that views
 * take.
 */
package com.velvotec.d2helper

import android.graphics.Color

/**
 * 界面配色，颜色均为 "#RRGGBB"
 */
class DXUIParameterHelper {
    companion object {
        val shared: DXUIParameterHelper by lazy { DXUIParameterHelper() }
    }

    val backgroundColorNormal = "#F2F2F2"

    val backgroundColorCard = "#FFFFFF"

    val textColorNormal = "#333333"

    val textColorDark = "#111111"
}

/**
 * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
 */
fun tm_toColor(colorString: String): Int = Color.parseColor(colorString)
