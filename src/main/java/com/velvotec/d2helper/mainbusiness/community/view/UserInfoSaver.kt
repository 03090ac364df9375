/*
 * Success callback for the user-info request. It stores the whole response JSON text locally under
 * the token of the user it was built with.
 */
package com.velvotec.d2helper.mainbusiness.community.view

import com.velvotec.tmutils.account.TMAccountDataUtils
import com.velvotec.tmutils.account.UserInfo

import org.json.JSONObject

internal class UserInfoSaver (
    private val userInfo : UserInfo
) : Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        TMAccountDataUtils.saveUserInfoToLocal(userInfo.token,json.toString())
    }
}
