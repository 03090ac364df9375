package com.velvotec.tmutils

import java.util.Locale

/**
 * 用户语言，取自设备的Locale
 */
class TMRegionManager {
    companion object {
        private val instance by lazy { TMRegionManager() }

        fun shared(): TMRegionManager = instance
    }

    /**
     * zh with TW or HK is ChineseT, any other zh is ChineseS, ko is Korean, and the rest EnglishUS.
     */
    fun userLanguage(): TMLanguage {
        val locale = Locale.getDefault()
        return when (locale.language) {
            "zh" -> if (locale.country in arrayOf("TW", "HK")) TMLanguage.ChineseT else TMLanguage.ChineseS
            "ko" -> TMLanguage.Korean
            else -> TMLanguage.EnglishUS
        }
    }
}
