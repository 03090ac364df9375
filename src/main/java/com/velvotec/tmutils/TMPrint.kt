/*
 * Writes debug messages to Logcat under the tag TMPrint.
 */
package com.velvotec.tmutils

import android.util.Log

class TMPrint {
    companion object {
        fun d(msg: String) {
            Log.d("TMPrint", msg)
        }
    }
}
