package com.velvotec.d2helper.mainbusiness.community.view

import com.velvotec.tmuikit.activity.account.TMLoginUIUtils
import com.velvotec.tmutils.TMUtils
import com.velvotec.tmutils.account.TMAccountDataUtils

/**
 * When the server refuses the token, signs out and asks the user to sign in again; other failures
 * keep the local user.
 */
internal class UserInfoRequestFailureHandler(
    private val fragment: D2ComContainerFragment
) : Function2<String?, String?, Unit> {

    companion object {
        const val TOKEN_INVALID_STATE = "401"
    }

    override fun invoke(code: String?, msg: String?) {
        if (code != TOKEN_INVALID_STATE) return
        TMUtils.runBlockInMainThread {
            val context = fragment.context ?: return@runBlockInMainThread
            TMAccountDataUtils.logoutD2Account(context)
            TMLoginUIUtils.showLoginTipDialog(context, msg)
        }
    }
}
