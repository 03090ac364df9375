/*
 * Shared helpers for resource lookup, JSON, enum lookup, main-thread work and URL encoding. They
 * hold an app-wide Application reference and a shared Gson instance. The enum lookups and the
 * UTF-8 URL helpers return null instead of throwing.
 */
package com.velvotec.tmutils

import android.app.Application
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Looper
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import com.velvotec.tmutils.extension.TMEnumBase
import java.net.URLDecoder
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TMUtils {
    companion object {
        /**
         * This must be assigned before getDrawableInAPP is used; while it is null, that extension
         * returns null.
         */
        var application: Application? = null

        val gson = Gson()

        /**
         * The receiver is a drawable resource id; an unknown id yields null instead of an
         * exception.
         */
        fun Int.getDrawableInAPP(theme: Resources.Theme? = null): Drawable? {
            val resources = application?.resources ?: return null
            return try {
                ResourcesCompat.getDrawable(resources, this, theme)
            } catch (e: Exception) {
                null
            }
        }

        inline fun <reified T: Enum<T>> safeEnumValueOf(name: String): T? {
            return try {
                enumValueOf<T>(name)
            } catch (e: Exception) {
                null
            }
        }

        inline fun <reified T: Enum<T>, R> safeEnumRawValueOf(rawValue: R): T? {
            // Only constants implementing TMEnumBase can match. The comparison uses equals, so an
            // Int 1 never matches a Long 1L.
            return enumValues<T>().firstOrNull { (it as? TMEnumBase)?.rawValue == rawValue }
        }

        fun runBlockInMainThread(block: () -> (Unit)) {
            // The block is always posted to run later, even when the caller is already on the main
            // thread.
            GlobalScope.launch(Dispatchers.Main) {
                block()
            }
        }

        fun currentIsMainThread(): Boolean {
            return Looper.getMainLooper().thread === Thread.currentThread()
        }

        fun tm_safeDecode(string: String): String? {
            return try {
                // A malformed escape such as "%zz" makes the decoder throw, so the result is null;
                // "+" decodes to a space.
                URLDecoder.decode(string, "utf-8")
            } catch (e: Exception) {
                null
            }
        }

        fun tm_safeEncode(string: String): String? {
            return try {
                // This uses form encoding, so a space becomes "+" rather than "%20".
                URLEncoder.encode(string, "utf-8")
            } catch (e: Exception) {
                null
            }
        }

    }
}
