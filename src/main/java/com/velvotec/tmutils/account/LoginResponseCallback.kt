/*
 * Handles a login HTTP response. A body that fails to parse, or a state other than the string "0",
 * goes to the private fail with the server's msg. A token that is absent or not a string reports
 * NETWORK_ERROR. Otherwise token and info are saved locally before success runs.
 */
package com.velvotec.tmutils.account

import com.velvotec.tmutils.extension.tm_safeGet
import com.velvotec.tmutils.utils.TMHTTPClientManager.Companion.NETWORK_ERROR
import com.velvotec.tmutils.utils.TMJsonUtils
import okhttp3.Response
import org.json.JSONObject

internal class LoginResponseCallback(private val fail : (String?) -> Unit, var success : ((UserInfo?) -> Unit)?) : (Response) -> Unit {

    override fun invoke(response: Response) {
        val data = response.body?.string() ?: ""

        // 解析失败或状态不为0时返回服务端信息
        val json = TMJsonUtils.safeBuildJsonObject(data)
        val status = json?.tm_safeGet("state")
        if (json == null || status != "0") {
            fail(json?.tm_safeGet("msg") as? String)
            return
        }

        // 关键数据异常
        val token = json.tm_safeGet("token") as? String
        val jsonStr = (json.tm_safeGet("info") as? JSONObject).toString()
        if (null == token) {
            fail(NETWORK_ERROR)
            return
        }

        // 返回并保存数据
        val bean = TMAccountDataUtils.saveUserInfoToLocal(token, jsonStr)
        // success, if set, receives the object returned by the save, which may be null.
        success?.invoke(bean)
    }
}
