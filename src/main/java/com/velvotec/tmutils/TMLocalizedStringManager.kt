package com.velvotec.tmutils

/**
 * 多语言文案，从APP的string资源中按名字读取
 */
class TMLocalizedStringManager {
    companion object {
        private val instance by lazy { TMLocalizedStringManager() }

        fun shared(): TMLocalizedStringManager = instance
    }

    /**
     * The string resource named key; the key itself when there is none or the application is not set.
     */
    fun localizedString(key: String): String {
        val app = TMUtils.application ?: return key
        val id = app.resources.getIdentifier(key, "string", app.packageName)
        return if (id == 0) key else app.getString(id)
    }
}
