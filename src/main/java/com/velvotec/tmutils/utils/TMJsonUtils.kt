package com.velvotec.tmutils.utils

import org.json.JSONArray
import org.json.JSONObject

class TMJsonUtils {
    companion object {
        /**
         * null when the text is not a JSON object.
         */
        fun safeBuildJsonObject(string: String): JSONObject? {
            return try {
                JSONObject(string)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * An empty array when the text is not a JSON array.
         */
        fun safeBuildJsonArray(string: String): JSONArray {
            return try {
                JSONArray(string)
            } catch (e: Exception) {
                JSONArray()
            }
        }
    }
}
