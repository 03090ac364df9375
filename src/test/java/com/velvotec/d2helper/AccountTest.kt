/*
 * Robolectric tests for signing in with a password, signing in through the second login button,
 * refreshing the user on resume, handling a refused token, and parsing account responses. Each
 * flow test brackets its work between startServer and stop and checks the user that
 * TMAccountDataUtils keeps locally. The login helper drives the real login screen through its
 * views. The response helper builds OkHttp responses so the response callbacks can be called
 * directly, with no network at all.
 */
package com.velvotec.d2helper

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.velvotec.tmuikit.R as UiR
import com.velvotec.tmuikit.activity.account.TMLoginActivity
import com.velvotec.tmutils.account.HwLoginResponseCallback
import com.velvotec.tmutils.account.LoginResponseCallback
import com.velvotec.tmutils.account.ReleaseListItemCallback
import com.velvotec.tmutils.account.TMAccountDataUtils
import com.velvotec.tmutils.account.UserInfo
import com.velvotec.tmutils.account.UserInfoResponseCallback
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * Builds a fully started login activity, fills both inputs and taps the login button. It
     * returns the activity so the caller can check isFinishing or the toast the login produces.
     */
    private fun login(account: String, password: String): TMLoginActivity {
        val activity = Robolectric.buildActivity(TMLoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(UiR.id.accountInput).setText(account)
        activity.findViewById<EditText>(UiR.id.passwordInput).setText(password)
        activity.findViewById<View>(UiR.id.loginButton).performClick()
        return activity
    }

    /**
     * Response.Builder requires a request, protocol, code and message, so fixed values are
     * supplied; only the body text matters to the callbacks.
     */
    private fun response(text: String) = Response.Builder().request(Request.Builder().url("http://127.0.0.1/").build())
        .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(text.toResponseBody()).build()

    @Test
    fun passwordSignIn() {
        val server = startServer()
        // Starting signed out means getLocalUserInfo can only reflect the login made in this test.
        signOut()
        val wrong = login("alice", "nope")
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        // A rejected login must leave the screen open; only the correct password below is expected
        // to finish it.
        assertEquals(false, wrong.isFinishing)
        val right = login("bob", "bob123")
        waitUntil("finish") { right.isFinishing }
        assertEquals("Bob", TMAccountDataUtils.getLocalUserInfo()!!.nickName)
        server.stop()
    }

    @Test
    fun huaweiSignIn() {
        val server = startServer()
        signOut()
        val activity = Robolectric.buildActivity(TMLoginActivity::class.java).setup().get()
        activity.findViewById<View>(UiR.id.hwLoginButton).performClick()
        waitUntil("finish") { activity.isFinishing }
        assertEquals("1001", TMAccountDataUtils.getLocalUserInfo()!!.tmId)
        server.stop()
    }

    @Test
    fun communityTabRefreshesUserOnResume() {
        val server = startServer()
        val token = signIn().token
        // The stored user carries only tmId, so a nickName of "Alice" can only appear through the
        // refresh MainActivity triggers. The assertion after it checks that the refresh keeps the
        // existing token.
        TMAccountDataUtils.saveUserInfoToLocal(token, """{"tmId":"1001"}""")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("refresh") { TMAccountDataUtils.getLocalUserInfo()?.nickName == "Alice" }
        assertEquals(token, TMAccountDataUtils.getLocalUserInfo()!!.token)
        server.stop()
    }

    @Test
    fun refusedTokenLogsOutAndOffersLogin() {
        // The token issued by the first server instance is expected to be refused by the second
        // one started next. That refusal should clear the local user and show a dialog whose
        // positive button opens the login screen.
        startServer().also { signIn() }.stop()
        val server = startServer()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil("dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertNull(TMAccountDataUtils.getLocalUserInfo())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("login") { shadowOf(activity).nextStartedActivity?.component?.className == TMLoginActivity::class.java.name }
        server.stop()
    }

    @Test
    fun updateLocalUserInfoReportsOnMainThread() {
        val server = startServer()
        val user = signIn("bob", "bob123")
        val results = arrayListOf<Any>()
        // Each call appends three values: the success flag, the message, and whether it ran on the
        // main looper. That is why the waits look for sizes 3 and then 6.
        val complete: (Boolean, String) -> Unit = { ok, msg -> results.addAll(listOf(ok, msg, Looper.myLooper() == Looper.getMainLooper())) }
        TMAccountDataUtils.updateLocalUserInfo(user, complete)
        waitUntil("update") { results.size == 3 }
        server.stop()
        // A new server instance refuses the token issued before, so the second update is expected
        // to fail with the login-expired message, still on the main thread.
        val refusing = startServer()
        TMAccountDataUtils.updateLocalUserInfo(user, complete)
        waitUntil("refused") { results.size == 6 }
        refusing.stop()
        assertEquals(listOf(true, "", true, false, "登录已失效，请重新登录", true), results)
    }

    @Test
    fun callbacksAcceptOnlyStringZeroState() {
        val fails = arrayListOf<String?>()
        val users = arrayListOf<UserInfo?>()
        // Both callback types get the same four responses. Per callback the expected results are
        // three failures (the numeric state 0 reported with its msg, the network error, and a
        // null) and one success that carries a null user. Nothing is saved locally.
        for (callback in listOf(LoginResponseCallback({ fails += it }) { users += it }, HwLoginResponseCallback({ fails += it }) { users += it })) {
            callback(response("""{"state":0,"msg":"m","token":"t","info":{"tmId":"1"}}"""))
            callback(response("""{"state":"0","info":{"tmId":"1"}}"""))
            callback(response("""{"state":"0","token":"t"}"""))
            callback(response("not json"))
        }
        assertEquals(listOf("m", "网络异常，请重试", null, "m", "网络异常，请重试", null), fails)
        assertEquals(listOf(null, null), users)
        assertNull(TMAccountDataUtils.getLocalUserInfo())

        val infoFails = arrayListOf<String?>()
        val infos = arrayListOf<JSONObject>()
        // Failures report a code and a message. A numeric state gives a null code with "m", and a
        // string "0" whose data lacks tmId gives code "0" with "n". Only the third response
        // succeeds.
        val info = UserInfoResponseCallback({ infos += it }) { code, msg -> infoFails += listOf(code, msg) }
        info(response("""{"state":0,"msg":"m","data":{"tmId":"1"}}"""))
        info(response("""{"state":"0","msg":"n","data":{"nickName":"x"}}"""))
        info(response("""{"state":"0","data":{"tmId":"1"}}"""))
        assertEquals(listOf(null, "m", "0", "n"), infoFails)
        assertEquals("1", infos.single().getString("tmId"))

        val briefs = arrayListOf<TMAccountDataUtils.ReleaseBrief>()
        // Each item call appends to briefs. An object without hero_index, or an item that is not
        // an object, adds nothing, and the numeric id 5 is kept as the string "5".
        val item = ReleaseListItemCallback(briefs)
        item(0, JSONObject("""{"id":5,"hero_index":2}"""))
        item(1, JSONObject("""{"id":6}"""))
        item(2, "x")
        assertEquals("5", briefs.single().releaseId)
    }
}
