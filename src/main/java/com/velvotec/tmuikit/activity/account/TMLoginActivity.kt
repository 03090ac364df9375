/*
 * Login screen with two paths. The account button sends the typed account and password. The Huawei
 * button first gets an authorization code, then sends it. Both paths share the same two callbacks,
 * which switch to the main thread before touching the UI.
 */
package com.velvotec.tmuikit.activity.account

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.huawei.signin.HwSignIn
import com.velvotec.tmuikit.R
import com.velvotec.tmuikit.util.TMUIUtils
import com.velvotec.tmutils.TMUtils
import com.velvotec.tmutils.account.TMAccountDataUtils
import com.velvotec.tmutils.account.UserInfo

/**
 * 登录页：账号密码登录或华为账号登录，成功后保存用户并关闭
 */
class TMLoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tm_activity_login)
        title = "登录"
        findViewById<android.view.View>(R.id.loginButton).setOnClickListener {
            val account = findViewById<EditText>(R.id.accountInput).text.toString()
            val password = findViewById<EditText>(R.id.passwordInput).text.toString()
            TMAccountDataUtils.login(account, password, ::onLoginFail, ::onLoginSuccess)
        }
        findViewById<android.view.View>(R.id.hwLoginButton).setOnClickListener {
            // A null code ends the flow silently, with no toast.
            HwSignIn.signIn(this) { code ->
                if (code != null) TMAccountDataUtils.hwLogin(code, ::onLoginFail, ::onLoginSuccess)
            }
        }
    }

    private fun onLoginFail(message: String?) {
        TMUtils.runBlockInMainThread { TMUIUtils.showToast(this, message ?: "登录失败") }
    }

    private fun onLoginSuccess(userInfo: UserInfo?) {
        // The user value is not read here; success only closes the screen.
        TMUtils.runBlockInMainThread { finish() }
    }
}
