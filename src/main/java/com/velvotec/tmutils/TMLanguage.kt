/*
 * Lists the supported languages, each with a locale-style code and a name written in that
 * language.
 */
package com.velvotec.tmutils

enum class TMLanguage(val value: String) {
    EnglishUS("en_US"),
    ChineseT("zh_TW"),
    ChineseS("zh_CN"),
    Korean("ko_KR");

    fun displayName(): String {
        return when(this) {
            EnglishUS -> "English"
            ChineseT -> "繁體中文"
            ChineseS -> "简体中文"
            Korean -> "한국어"
        }
    }
}
