/*
 * Shows one web page full-screen. start packs the URL, title and JavaScript flag into the
 * launching Intent, and onCreate reads the same extra keys back, configures a WebView built in
 * code and loads the page.
 */
package com.velvotec.tmuikit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * 网页：打开extra中的url，标题为title
 */
class TMNormalWebActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, url: String, title: String, enableJavaScript: Boolean) {
            context.startActivity(Intent(context, TMNormalWebActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra("enableJavaScript", enableJavaScript)
            })
        }
    }

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        webView = WebView(this)
        // JavaScript stays on when the extra is absent.
        webView.settings.javaScriptEnabled = intent.getBooleanExtra("enableJavaScript", true)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // With no url extra the method returns after the empty WebView is already on screen.
        webView.loadUrl(intent.getStringExtra("url") ?: return)
    }
}
