/*
 * Refreshes the signed-in user's profile, saving the response locally or reporting failure to this
 * fragment; does nothing without a local user.
 */
package com.velvotec.d2helper.mainbusiness.community.view

import com.velvotec.tmutils.account.TMAccountDataUtils

internal fun D2ComContainerFragment.loadLocalUserInfo()
{
    val userInfo = TMAccountDataUtils.getLocalUserInfo()
    if (userInfo == null) return
    // 此时需要触发请求,请求用户信息
    TMAccountDataUtils.requestUserInfo (
        userInfo,
        userInfo.tmId,
        UserInfoSaver(userInfo),
        UserInfoRequestFailureHandler(this)
    )
}
