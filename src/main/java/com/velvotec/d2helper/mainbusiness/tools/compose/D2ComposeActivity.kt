/*
 * Titles a page that two tools share, using a localized string chosen by the "type" extra.
 */
package com.velvotec.d2helper.mainbusiness.tools.compose

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velvotec.tmutils.TMLocalizedStringManager

/**
 * 合成公式与打造共用的页面，extra "type" 为 compose 或 craft
 */
class D2ComposeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only "craft" selects the craft title; any other value, or no extra, gets
        // "composeFunction".
        title = TMLocalizedStringManager.shared().localizedString(if (intent.getStringExtra("type") == "craft") "craft" else "composeFunction")
    }
}
