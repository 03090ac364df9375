/*
 * Sends the data object of a user-info response to success only when state is the string "0" and
 * data holds a tmId. Every other outcome calls fail with state and msg, each null when absent or
 * not a string.
 */
package com.velvotec.tmutils.account

import com.velvotec.tmutils.extension.tm_safeGet
import com.velvotec.tmutils.extension.tm_safeGetString
import com.velvotec.tmutils.utils.TMJsonUtils
import okhttp3.Response
import org.json.JSONObject

internal class UserInfoResponseCallback(var success: ((JSONObject) -> Unit)?, var fail: ((String?, String?) -> Unit)?) : (Response) -> Unit {

    override fun invoke(response: Response) {
        val data = response.body?.string() ?: ""
        val json = TMJsonUtils.safeBuildJsonObject(data)
        if (json == null || json.tm_safeGet("state") != "0") {
            val code = json?.tm_safeGet("state") as? String
            val msg = json?.tm_safeGet("msg") as? String
            fail?.invoke(code, msg)

        } else {
            val userData = json.optJSONObject("data")
            // data中没有tmId时按失败处理
            val tmId = userData?.tm_safeGetString("tmId")
            if (null != userData && null != tmId) {
                success?.invoke(userData)
            } else {
                val code = json.tm_safeGet("state") as? String
                val msg = json.tm_safeGet("msg") as? String
                fail?.invoke(code, msg)
            }
        }
    }
}
