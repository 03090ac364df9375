/*
 * Runs the skill planner as a web page in a WebView and serves it through the Bridge object. After
 * each page load the activity runs its setup scripts, and the page then calls Bridge to save,
 * list, upload, delete, open and share saves and to fetch hero scripts. Device saves are
 * UserDataEntity rows under skillUserDataMainId, and account saves go through requestRemote.
 * Results reach the page as calls to its own functions through callPage on the UI thread.
 */
package com.velvotec.d2helper.mainbusiness.tools.skill

import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.velvotec.d2helper.mainbusiness.model.UserDataEntity
import com.velvotec.d2helper.mainbusiness.tools.D2ToolsDataUtils
import com.velvotec.d2helper.utils.gameAPIHost
import com.velvotec.tmuikit.util.TMUIUtils
import com.velvotec.tmutils.account.TMAccountDataUtils
import com.velvotec.tmutils.extension.tm_safeGet
import com.velvotec.tmutils.extension.tm_safeGetString
import com.velvotec.tmutils.extension.tm_safeGetStringValue
import com.velvotec.tmutils.utils.TMHTTPClientManager
import com.velvotec.tmutils.utils.TMHTTPClientManager.Companion.NETWORK_ERROR
import com.velvotec.tmutils.utils.TMJsonUtils
import com.velvotec.tmutils.utils.TMLiteOrmUtils
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * 技能模拟器：网页加载后注入D2SFDataCompanionMainData1、2并调用onLoad；网页通过postToNA调用d2中的方法
 */
class D2SkillPlanActivity : AppCompatActivity() {

    /**
     * Set in onCreate; Bridge methods and callPage use it afterwards.
     */
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "新建技能树"
        webView = WebView(this)
        // JavaScript is needed for the page and the bridge; DOM storage gives the page
        // localStorage.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Registered before loadUrl, so the page can reach d2 from its first script.
        webView.addJavascriptInterface(Bridge(), "d2")
        webView.webViewClient = object : WebViewClient() {
            // Runs after every finished page load; the two data scripts are queued before onLoad
            // so that the page starts with them in place.
            override fun onPageFinished(view: WebView, url: String?) {
                view.evaluateJavascript(D2SFDataCompanionMainData1(), null)
                view.evaluateJavascript(D2SFDataCompanionMainData2(), null)
                view.evaluateJavascript("onLoad('')", null)
            }
        }
        setContentView(webView)
        webView.loadUrl(TMHTTPClientManager.resolveUrl("${TMHTTPClientManager.gameAPIHost}skill/index.html"))
    }

    /**
     * Calls a function of the page with one JSON string argument, or none.
     */
    private fun callPage(function: String, argument: String? = null) {
        // Bridge calls and HTTP callbacks can arrive off the UI thread, and WebView has to be used
        // on the UI thread.
        runOnUiThread {
            // JSONObject.quote makes the argument a JavaScript string literal with quotes and
            // newlines escaped; for example, argument a"b runs runCb("a\"b"), and no argument runs
            // runCb().
            webView.evaluateJavascript("$function(${argument?.let { JSONObject.quote(it) } ?: ""})", null)
        }
    }

    /**
     * 云端存档的请求，未登录时不请求
     */
    private fun requestRemote(path: String, params: Map<String, Any?>, callBack: (JSONObject) -> Unit) {
        // With no signed-in user it shows a toast and returns; the callback never runs, so the
        // page gets no answer.
        val userInfo = TMAccountDataUtils.getLocalUserInfo() ?: return runOnUiThread { TMUIUtils.showToast(this, "当前未登陆") }
        TMHTTPClientManager.shared().request(TMHTTPClientManager.RequestType.POST, "${TMHTTPClientManager.gameAPIHost}skill/$path",
            params, mapOf("token" to userInfo.token),
            { response: Response ->
                val json = TMJsonUtils.safeBuildJsonObject(response.body?.string() ?: "")
                // callBack is not moved to the UI thread here; its callers reach the page only
                // through callPage, which moves there itself.
                if (json?.tm_safeGet("state") == "0") {
                    callBack(json)
                } else {
                    runOnUiThread { TMUIUtils.showToast(this, json?.tm_safeGet("msg") as? String ?: NETWORK_ERROR) }
                }
            },
            { runOnUiThread { TMUIUtils.showToast(this, NETWORK_ERROR) } })
    }

    private fun loadRemoteSaves() {
        // A missing data array sends "[]", so the page always receives an array string.
        requestRemote("list", mapOf()) { json -> callPage("setRemoteSaves", (json.optJSONArray("data") ?: JSONArray()).toString()) }
    }

    /**
     * The object the page reaches as `d2`; WebView calls it off the main thread.
     */
    inner class Bridge {

        @JavascriptInterface
        fun setNavigationTitle(name: String) {
            runOnUiThread { title = name }
        }

        /**
         * {id, dataStr, isRemote, cb}: a remote save goes to the server, any other to the device.
         */
        @JavascriptInterface
        fun saveToLocal(str: String) {
            // Input that is not a JSON object is dropped, with no callback to the page.
            val json = TMJsonUtils.safeBuildJsonObject(str) ?: return
            val id = json.tm_safeGetStringValue("id")
            val dataStr = json.tm_safeGetStringValue("dataStr")
            val cb = json.tm_safeGetString("cb")
            // A remote save needs a signed-in user, and runCb fires only after the server answers
            // with state "0".
            if (json.optBoolean("isRemote")) {
                requestRemote("upload", mapOf("id" to id, "data" to dataStr)) { cb?.let { callPage("runCb", it) } }
            } else {
                val mainId = D2ToolsDataUtils.skillUserDataMainId
                // Builds the entity id in the mainId-subId form, so the save stays tied to the
                // skill tool.
                TMLiteOrmUtils.save(UserDataEntity("$mainId-$id", mainId, id, dataStr))
                cb?.let { callPage("runCb", it) }
            }
        }

        /**
         * Answers with setLocalSaves, then the signed-in user's remote saves with setRemoteSaves.
         */
        @JavascriptInterface
        fun loadLocal() {
            D2ToolsDataUtils.getLocalUserDataList(D2ToolsDataUtils.skillUserDataMainId, false) { list ->
                val saves = JSONArray()
                // Entities whose data is not a JSON object are skipped.
                list.forEach { entity -> TMJsonUtils.safeBuildJsonObject(entity.data)?.let { saves.put(it) } }
                callPage("setLocalSaves", saves.toString())
                // Remote saves are fetched only for a signed-in user, so a guest gets the local
                // list without a sign-in toast.
                if (TMAccountDataUtils.getLocalUserInfo() != null) loadRemoteSaves()
            }
        }

        @JavascriptInterface
        fun deleteLocal(id: String) {
            // Deletes at once, then resends the whole list, so the page reloads from storage
            // instead of patching its own copy.
            D2ToolsDataUtils.deleteUserDataEntitySync(D2ToolsDataUtils.skillUserDataMainId, id)
            loadLocal()
        }

        @JavascriptInterface
        fun uploadLocal(id: String) {
            // An unknown id does nothing, and the page gets no answer.
            val entity = D2ToolsDataUtils.getLocalUserDataEntitySync(D2ToolsDataUtils.skillUserDataMainId, id) ?: return
            requestRemote("upload", mapOf("id" to id, "data" to entity.data)) {
                // The page learns which id went up, then the remote list is fetched again.
                callPage("setDidUpload", id)
                loadRemoteSaves()
            }
        }

        @JavascriptInterface
        fun deleteRemote(id: String) {
            // The remote list is fetched again only after the server confirms the delete.
            requestRemote("delete", mapOf("id" to id)) { loadRemoteSaves() }
        }

        @JavascriptInterface
        fun openRemote(id: String) {
            // The stored data string goes back to the page as a single string argument.
            requestRemote("get", mapOf("id" to id)) { json -> callPage("loadRemoteDataStr", json.tm_safeGetStringValue("data")) }
        }

        @JavascriptInterface
        fun share(str: String) {
            // The chooser lets the user pick the target app; starting it is moved to the UI thread
            // because the bridge runs elsewhere.
            runOnUiThread {
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, str)
                }, null))
            }
        }

        /**
         * Runs the hero's script from the server, then tells the page with loadHeroDone.
         */
        @JavascriptInterface
        fun loadHero(slug: String) {
            TMHTTPClientManager.shared().request(TMHTTPClientManager.RequestType.GET, "${TMHTTPClientManager.gameAPIHost}skill/hero/$slug.js",
                null, null,
                { response ->
                    val script = if (response.isSuccessful) response.body?.string() else null
                    runOnUiThread {
                        if (script == null) {
                            TMUIUtils.showToast(this@D2SkillPlanActivity, NETWORK_ERROR)
                        } else {
                            // The hero script runs before loadHeroDone, so the page already has
                            // the hero when it is told.
                            webView.evaluateJavascript(script, null)
                            webView.evaluateJavascript("loadHeroDone()", null)
                        }
                    }
                },
                { runOnUiThread { TMUIUtils.showToast(this@D2SkillPlanActivity, NETWORK_ERROR) } })
        }
    }
}
