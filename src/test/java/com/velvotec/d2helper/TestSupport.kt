package com.velvotec.d2helper

import android.os.Looper
import backend.ReplacementServer
import com.velvotec.tmutils.TMUtils
import com.velvotec.tmutils.account.TMAccountDataUtils
import com.velvotec.tmutils.account.UserInfo
import com.velvotec.tmutils.utils.TMHTTPClientManager
import org.robolectric.Shadows.shadowOf

/**
 * Starts a fresh replacement server and points the app at it.
 */
fun startServer(): ReplacementServer {
    val server = ReplacementServer().start()
    System.setProperty(TMHTTPClientManager.SERVER_PROPERTY, server.url)
    return server
}

/**
 * Runs the main looper until condition holds, for at most ten seconds.
 */
fun waitUntil(message: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $message" }
        Thread.sleep(10)
    }
}

/**
 * Runs the main looper for a while, so that requests to the server come back.
 */
fun settle(millis: Long = 500) {
    val end = System.currentTimeMillis() + millis
    waitUntil { System.currentTimeMillis() > end }
}

/**
 * Signs in through the app's own login and waits for the stored user.
 */
fun signIn(account: String = "alice", password: String = "alice123"): UserInfo {
    var user: UserInfo? = null
    TMAccountDataUtils.login(account, password, { error(it ?: "login failed") }) { user = it }
    waitUntil("login") { user != null }
    return user!!
}

fun signOut() {
    TMAccountDataUtils.logoutD2Account(TMUtils.application!!)
}
