package com.velvotec.tmutils.extension

import org.json.JSONArray
import org.json.JSONObject

/**
 * Calls action with each index and element; a JSON null element is passed as JSONObject.NULL.
 */
fun JSONArray.forEach(action: (Int, Any) -> Unit) {
    for (i in 0 until length()) {
        action(i, get(i))
    }
}

/**
 * A missing key or a JSON null gives null.
 */
fun JSONObject.tm_safeGet(key: String): Any? {
    val value = opt(key)
    return if (value == null || value == JSONObject.NULL) null else value
}

fun JSONObject.tm_safeGetInt(key: String): Int? {
    return when (val value = tm_safeGet(key)) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull()
        else -> null
    }
}

fun JSONObject.tm_safeGetString(key: String): String? {
    return tm_safeGet(key)?.toString()
}

/**
 * "" when the key is missing or null.
 */
fun JSONObject.tm_safeGetStringValue(key: String): String {
    return tm_safeGetString(key) ?: ""
}
