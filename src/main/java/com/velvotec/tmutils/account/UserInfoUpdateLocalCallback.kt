/*
 * Saves fetched user data under the current token, then hands UpdateLocalCompleteBlock(complete)
 * to TMUtils.runBlockInMainThread, ignoring the save's result.
 */
package com.velvotec.tmutils.account

import com.velvotec.tmutils.TMUtils
import org.json.JSONObject

internal class UserInfoUpdateLocalCallback(var userInfo: UserInfo, var complete: (Boolean, String) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(data: JSONObject) {
        val jsonStr = data.toString()
        TMAccountDataUtils.saveUserInfoToLocal(userInfo.token, jsonStr)

        TMUtils.runBlockInMainThread(UpdateLocalCompleteBlock(complete))
    }
}
