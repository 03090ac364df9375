/*
 * Stand-in for the Huawei sign-in service, which can't be had here: it checks no account and hands
 * the caller an authorization code at once, as the service does after the user agrees. The
 * replacement server (stubs/backend) knows which user each code belongs to.
 */
package com.huawei.signin

import android.app.Activity

object HwSignIn {

    /**
     * The code the next sign-in hands out; null stands for a sign-in the user cancelled.
     */
    var authorizationCode: String? = "hw-auth-code"

    fun signIn(activity: Activity, callback: (String?) -> Unit) {
        activity.runOnUiThread { callback(authorizationCode) }
    }
}
