/*
 * Robolectric tests for the skill-planning web page and the "d2" JavaScript bridge it exposes. The
 * AllScripts shadow records every script the activity evaluates, so each test can check the exact
 * calls sent back to the page and their order. bridge launches the activity and fetches the bridge
 * object; helpers build save payloads and wait for scripts or toasts. The tests cover local saves,
 * remote saves through the server, the title, sharing, and hero loading.
 */
package com.velvotec.d2helper

import android.content.Intent
import android.webkit.ValueCallback
import android.webkit.WebView
import com.velvotec.d2helper.mainbusiness.tools.D2ToolsDataUtils
import com.velvotec.d2helper.mainbusiness.tools.skill.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SkillPlanTest.AllScripts::class])
class SkillPlanTest {

    // ShadowWebView keeps only the last evaluated script.
    @Implements(WebView::class)
    class AllScripts : ShadowWebView() {
        /**
         * The list belongs to one shadow, which means one WebView, so each newly built page starts
         * with an empty list.
         */
        val scripts = arrayListOf<String>()

        @Implementation
        public override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            scripts += script
        }
    }

    private lateinit var page: D2SkillPlanActivity
    /**
     * This reads the current page's WebView, so it is only valid after bridge has set page.
     */
    private val scripts get() = Shadow.extract<AllScripts>(page.webView).scripts

    private fun bridge(): D2SkillPlanActivity.Bridge {
        page = Robolectric.buildActivity(D2SkillPlanActivity::class.java).setup().get()
        return shadowOf(page.webView).getJavascriptInterface("d2") as D2SkillPlanActivity.Bridge
    }

    /**
     * Builds the bridge's save payload with dataStr as an escaped nested JSON string. A null cb is
     * written as JSON null. Example: save("a") gives
     * {"id":"a","dataStr":"{\"id\":\"a\"}","isRemote":false,"cb":null}.
     */
    private fun save(id: String, cb: String? = null, remote: Boolean = false) =
        """{"id":"$id","dataStr":"{\"id\":\"$id\"}","isRemote":$remote,"cb":${cb?.let { "\"$it\"" }}}"""

    private fun waitFor(script: String) = waitUntil(script) { script in scripts }

    private fun waitToast(text: String) = waitUntil(text) { ShadowToast.getTextOfLatestToast() == text }
    @Test
    fun pageLoadsThenGetsTheTwoScripts() {
        val server = startServer()
        bridge()
        assertEquals("${server.url}/d2/skill/index.html", page.webView.url)
        assertEquals(listOf<String>(), scripts)
        // Robolectric loads no real page, so onPageFinished is called by hand. The page is
        // expected to get the two data scripts and then onLoad('').
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, page.webView.url)
        assertEquals(listOf(D2SFDataCompanionMainData1(), D2SFDataCompanionMainData2(), "onLoad('')"), scripts)
        server.stop()
    }

    @Test
    fun localSavesAreStoredListedAndDeleted() {
        val d2 = bridge()
        // The nanoTime id keeps the containment checks on the save list from matching any other
        // stored entry.
        val id = "l${System.nanoTime()}"
        // A save without cb evaluates nothing. The second save, with "blk", is expected to reply
        // only with runCb.
        d2.saveToLocal(save(id))
        assertEquals(listOf<String>(), scripts)
        d2.saveToLocal(save(id, "blk"))
        assertEquals(listOf("""runCb("blk")"""), scripts)
        assertEquals("""{"id":"$id"}""", D2ToolsDataUtils.getLocalUserDataEntitySync("skill", id)!!.data)
        d2.loadLocal()
        waitUntil("local saves") { scripts.size == 2 }
        assertTrue(scripts[1].startsWith("setLocalSaves(") && id in scripts[1])
        d2.deleteLocal(id)
        waitUntil("local saves") { scripts.size == 3 }
        assertTrue(scripts[2].startsWith("setLocalSaves(") && id !in scripts[2])
        // With nobody signed in, opening a remote save is expected to show the not-signed-in
        // toast.
        d2.openRemote(id)
        waitToast("当前未登陆")
    }

    @Test
    fun remoteSavesGoThroughTheServer() {
        val server = startServer()
        signIn()
        val d2 = bridge()
        d2.saveToLocal(save("a"))
        d2.uploadLocal("a")
        waitFor("""setRemoteSaves("[{\"id\":\"a\"}]")""")
        assertTrue("""setDidUpload("a")""" in scripts)
        // isRemote true sends the save to the server. Its cb runs afterwards, and the next
        // loadLocal also lists "b" among the remote saves.
        d2.saveToLocal(save("b", "remoteBlk", true))
        waitFor("""runCb("remoteBlk")""")
        d2.loadLocal()
        waitFor("""setRemoteSaves("[{\"id\":\"a\"},{\"id\":\"b\"}]")""")
        d2.openRemote("b")
        waitFor("""loadRemoteDataStr("{\"id\":\"b\"}")""")
        d2.deleteRemote("a")
        waitFor("""setRemoteSaves("[{\"id\":\"b\"}]")""")
        d2.openRemote("a")
        waitToast("存档不存在")
        server.stop()
    }

    @Test
    fun titleShareAndHeroScript() {
        val server = startServer()
        val d2 = bridge()
        d2.setNavigationTitle("我的技能树")
        assertEquals("我的技能树", page.title)
        d2.share("分享")
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("分享", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        d2.loadHero("sor")
        waitFor("loadHeroDone()")
        // The hero script is expected to be the file's exact contents, evaluated before
        // loadHeroDone().
        assertEquals(listOf(File("stubs/backend/www/d2/skill/hero.js").readText(), "loadHeroDone()"), scripts)
        server.stop()
    }
}
