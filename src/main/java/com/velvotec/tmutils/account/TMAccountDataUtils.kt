/*
 * Account helpers kept in a companion object. The signed-in user is stored as a token plus raw
 * user JSON in the TMAccount preferences file, and getLocalUserInfo rebuilds a UserInfo from them.
 * Login, user-info, release-list and delete calls go through the shared TMHTTPClientManager and
 * send the user's token as a header where one is used. Failures reported straight from a request
 * arrive on OkHttp's thread, or on the calling thread when the URL cannot be built, unless the
 * method posts them to the main thread.
 */
package com.velvotec.tmutils.account

import android.content.Context
import android.content.SharedPreferences
import com.velvotec.d2helper.utils.host
import com.velvotec.tmutils.TMUtils
import com.velvotec.tmutils.extension.forEach
import com.velvotec.tmutils.extension.tm_safeGet
import com.velvotec.tmutils.utils.TMHTTPClientManager
import com.velvotec.tmutils.utils.TMHTTPClientManager.Companion.NETWORK_ERROR
import com.velvotec.tmutils.utils.TMJsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 账号数据：本地保存的用户，登录与用户相关的请求
 */
class TMAccountDataUtils {

    /**
     * 用户发布的简要信息
     */
    class ReleaseBrief(
        val releaseId: String,
        val heroIndex: Int,
        val name: String,
        val updateTime: Long,
        val valid: Int,
        val thumbsUp: Int,
        val description: String? = null,
        val videoUrl: String? = null,
        val textContent: String? = null,
        val images: ImageInfo? = null
    )

    /**
     * names starts empty when not given.
     */
    class ImageInfo(val names: ArrayList<String> = arrayListOf())

    companion object {

        /**
         * path becomes the URL segment after the host, as in d2/release/my.
         */
        enum class DomainType(val path: String) {
            D2("d2")
        }

        /**
         * With no context, every read and write below is skipped.
         */
        private fun preferences(context: Context? = TMUtils.application): SharedPreferences? {
            return context?.getSharedPreferences("TMAccount", Context.MODE_PRIVATE)
        }

        /**
         * Stores the token and the user's JSON text and returns the parsed user; the text "null" gives null.
         */
        fun saveUserInfoToLocal(token: String, jsonStr: String): UserInfo? {
            // commit writes synchronously on the calling thread; without preferences nothing is
            // stored, yet the user is still parsed.
            preferences()?.edit()?.putString("token", token)?.putString("userInfo", jsonStr)?.commit()
            return parseUserInfo(token, jsonStr)
        }

        private fun parseUserInfo(token: String, jsonStr: String): UserInfo? {
            return try {
                // Malformed JSON yields null instead of throwing; the token comes from the
                // argument, not from the JSON.
                TMUtils.gson.fromJson(jsonStr, UserInfo::class.java)?.also { it.token = token }
            } catch (e: Exception) {
                null
            }
        }

        fun getLocalUserInfo(): UserInfo? {
            val preferences = preferences() ?: return null
            // Both the token and the user JSON must be stored, or the result is null.
            val token = preferences.getString("token", null) ?: return null
            return parseUserInfo(token, preferences.getString("userInfo", null) ?: return null)
        }

        /**
         * Reads the local user off the main thread; calls back on the main thread unless callBackInMain is false.
         */
        fun getLocalUserInfoAsync(callBackInMain: Boolean = true, complete: (UserInfo?) -> Unit) {
            // GlobalScope ties this to no lifecycle, so complete can run after the caller is gone.
            GlobalScope.launch(Dispatchers.IO) {
                val userInfo = getLocalUserInfo()
                if (callBackInMain) {
                    TMUtils.runBlockInMainThread { complete(userInfo) }
                } else {
                    complete(userInfo)
                }
            }
        }

        fun logoutD2Account(context: Context) {
            // Clears every key in the TMAccount file, including the token.
            preferences(context)?.edit()?.clear()?.commit()
        }

        /**
         * 账号密码登录，成功后保存到本地
         */
        fun login(account: String, password: String, fail: (String?) -> Unit, success: ((UserInfo?) -> Unit)?) {
            // The credentials are sent as a POST form; a transport failure, or a URL that cannot
            // be built, calls fail with NETWORK_ERROR.
            TMHTTPClientManager.shared().request(TMHTTPClientManager.RequestType.POST, "${TMHTTPClientManager.host}account/login",
                mapOf("account" to account, "password" to password), null,
                LoginResponseCallback(fail, success), { fail(NETWORK_ERROR) })
        }

        /**
         * 华为账号登录，code为华为登录返回的授权码
         */
        fun hwLogin(code: String, fail: (String?) -> Unit, success: ((UserInfo?) -> Unit)?) {
            TMHTTPClientManager.shared().request(TMHTTPClientManager.RequestType.POST, "${TMHTTPClientManager.host}account/hwLogin",
                mapOf("code" to code), null,
                HwLoginResponseCallback(fail, success), { fail(NETWORK_ERROR) })
        }

        fun requestUserInfo(userInfo: UserInfo, tmId: String, success: ((org.json.JSONObject) -> Unit)?, fail: ((String?, String?) -> Unit)?) {
            // The token travels in the token header.
            TMHTTPClientManager.shared().request(TMHTTPClientManager.RequestType.POST, "${TMHTTPClientManager.host}account/info",
                mapOf("tmId" to tmId), mapOf("token" to userInfo.token),
                UserInfoResponseCallback(success, fail), { fail?.invoke(null, NETWORK_ERROR) })
        }

        /**
         * 从服务端更新本地用户，complete在主线程回调
         */
        fun updateLocalUserInfo(userInfo: UserInfo, complete: (Boolean, String) -> Unit) {
            // A failure without a message reports NETWORK_ERROR, posted to the main thread.
            requestUserInfo(userInfo, userInfo.tmId, UserInfoUpdateLocalCallback(userInfo, complete)) { _, msg ->
                TMUtils.runBlockInMainThread { complete(false, msg ?: NETWORK_ERROR) }
            }
        }

        /**
         * 我的发布，在主线程回调；heroIndex为null时返回全部职业
         */
        fun requestMyReleaseList(domain: DomainType, userInfo: UserInfo, heroIndex: Int?,
                                 success: (Array<ReleaseBrief>) -> Unit, fail: (String?, String) -> Unit) {
            // request drops a null heroIndex, so the query then has no heroIndex parameter at all.
            TMHTTPClientManager.shared().request(TMHTTPClientManager.RequestType.GET, "${TMHTTPClientManager.host}${domain.path}/release/my",
                mapOf("heroIndex" to heroIndex), mapOf("token" to userInfo.token),
                { response ->
                    val json = TMJsonUtils.safeBuildJsonObject(response.body?.string() ?: "")
                    // state must be the JSON string "0"; a number or a missing state takes the
                    // fail branch.
                    val state = json?.tm_safeGet("state") as? String
                    if (state == "0") {
                        val res = arrayListOf<ReleaseBrief>()
                        // A missing data array still counts as success and returns an empty array.
                        json.optJSONArray("data")?.forEach(ReleaseListItemCallback(res))
                        TMUtils.runBlockInMainThread { success(res.toTypedArray()) }
                    } else {
                        // fail gets the raw state, which may be null, and either the server msg or
                        // NETWORK_ERROR.
                        TMUtils.runBlockInMainThread { fail(state, json?.tm_safeGet("msg") as? String ?: NETWORK_ERROR) }
                    }
                },
                { TMUtils.runBlockInMainThread { fail(null, NETWORK_ERROR) } })
        }

        /**
         * complete gets whether the server removed the release, on OkHttp's thread.
         */
        fun deleteMyReleaseById(userInfo: UserInfo, id: String, complete: (Boolean) -> Unit) {
            // The comparison is true only when state is the string "0"; a failed request or a URL
            // that cannot be built gives false.
            TMHTTPClientManager.shared().request(TMHTTPClientManager.RequestType.POST, "${TMHTTPClientManager.host}${DomainType.D2.path}/release/delete",
                mapOf("id" to id), mapOf("token" to userInfo.token),
                { complete(TMJsonUtils.safeBuildJsonObject(it.body?.string() ?: "")?.tm_safeGet("state") == "0") },
                { complete(false) })
        }
    }
}
