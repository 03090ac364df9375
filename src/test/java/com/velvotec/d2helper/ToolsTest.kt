/*
 * Tests the tools tab fragment and D2ToolsDataUtils under Robolectric. tools hosts a new fragment
 * in a plain AppCompatActivity. holder binds a view holder for one position, and tap clicks it and
 * returns the intent that click started. The tests cover built-in and server-sent tool entries, a
 * server answer that arrives after the fragment is gone, local user data, and home data chosen by
 * the debuggable flag. The server address is a JVM system property, which stays set after a test
 * ends.
 */
package com.velvotec.d2helper

import android.content.Intent
import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import backend.ReplacementServer
import com.sun.net.httpserver.HttpServer
import com.velvotec.d2helper.mainbusiness.model.UserDataEntity
import com.velvotec.d2helper.mainbusiness.tools.*
import com.velvotec.tmuikit.fragment.TMVerticalPicAndTextViewHolder
import com.velvotec.tmutils.TMUtils
import com.velvotec.tmutils.utils.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import kotlin.io.path.createTempDirectory

@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    private fun tools() = D2ToolsContainerFragment().also {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * Creates the holder with view type 1 for every position, so the cast holds only while the
     * adapter makes this holder for type 1. The holder is bound but never attached to the list.
     */
    private fun D2ToolsContainerFragment.holder(position: Int) = recyclerView.adapter!!.let { adapter ->
        adapter.createViewHolder(recyclerView, 1).also { adapter.bindViewHolder(it, position) } as TMVerticalPicAndTextViewHolder
    }

    /**
     * nextStartedActivity removes the intent it returns, so each tap sees only its own. It gives
     * null when the click started no activity, and tap(6) relies on that.
     */
    private fun D2ToolsContainerFragment.tap(position: Int): Intent? =
        holder(position).itemView.performClick().let { shadowOf(requireActivity()).nextStartedActivity }

    private fun Intent.opens(activity: String) = assertTrue(component!!.className.endsWith(".$activity"))

    @Test
    fun builtInToolsOpenTheirScreens() {
        val server = startServer()
        val f = tools()
        // 11 rows means the server list has arrived. Without the server the list has 9 rows, so
        // the server adds two entries.
        waitUntil("remote tools") { f.recyclerView.count == 11 }
        // The two server entries come first, so the nine built-in tools sit at positions 2 to 10,
        // and this test taps each of them.
        f.tap(2)!!.apply { opens("TMNormalWebActivity"); assertEquals("https://helper.example/static/d2/affix", getStringExtra("url")) }
        listOf(3 to "D2QuestActivity", 4 to "D2SceneLevelActivity", 5 to "D2SkillPlanActivity", 9 to "D2SlotActivity", 10 to "D2GearActivity")
            .forEach { (i, a) -> f.tap(i)!!.opens(a) }
        // Positions 7 and 8 open the same activity and differ only in the type extra.
        listOf(7 to "compose", 8 to "craft").forEach { (i, t) -> f.tap(i)!!.apply { opens("D2ComposeActivity"); assertEquals(t, getStringExtra("type")) } }
        // Position 6 starts no activity. It shows a dialog whose view is a LinearLayout of
        // TextViews: a prompt row, then seven classes.
        f.tap(6)
        val sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as LinearLayout
        val rows = (0 until sheet.childCount).map { sheet.getChildAt(it) as TextView }
        assertEquals(listOf("请选择职业...", "Sorceress", "Paladin", "Necromancer", "Assassin", "Amazon", "Barbarian", "Druid"), rows.map { it.text.toString() })
        // rows[3] is the third class after the prompt row, and heroIndex arrives as 2. So the
        // index counts from the first class, not from the prompt row.
        rows[3].performClick()
        shadowOf(f.requireActivity()).nextStartedActivity.apply {
            opens("D2BuildActivity")
            assertEquals("LocalEdit", getStringExtra("actionType"))
            assertEquals(2, getIntExtra("heroIndex", -1))
        }
        server.stop()
    }

    @Test
    fun remoteToolsComeFirstAndBadAnswersLeaveBuiltIns() {
        val server = startServer()
        val f = tools()
        waitUntil("remote tools") { f.recyclerView.count == 11 }
        // Position 1 holds a server entry, which shows that server entries come before the
        // built-ins.
        assertEquals(16, f.holder(1).imageView.drawable.intrinsicWidth)
        f.tap(1)!!.apply {
            opens("TMNormalWebActivity")
            assertEquals("https://helper.example/static/d2/drops", getStringExtra("url"))
            assertEquals("掉落查询", getStringExtra("title"))
        }
        server.stop()
        // After the server stops, a new fragment settles at 9 rows, so a failed request leaves the
        // built-in list as it was.
        assertEquals(9, tools().also { settle() }.recyclerView.count)
        // A server without tools.json answers "not found".
        val root = createTempDirectory().toFile().also { File("stubs/backend/data.json").copyTo(File(it, "data.json")) }
        val other = ReplacementServer(root).start()
        System.setProperty(TMHTTPClientManager.SERVER_PROPERTY, other.url)
        assertEquals(9, tools().also { settle() }.recyclerView.count)
        other.stop()
    }

    @Test
    fun leavingBeforeRemoteToolsArriveDoesNotCrash() {
        // The answer waits until the tools screen has gone.
        val gate = CountDownLatch(1)
        val body = File("stubs/backend/www/static/d2/tools.json").readBytes()
        // Port 0 picks a free port. The handler blocks on gate, so no answer can leave before the
        // fragment is removed.
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.use { ex -> gate.await(); ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body) } }
            start()
        }
        System.setProperty(TMHTTPClientManager.SERVER_PROPERTY, "http://127.0.0.1:${slow.address.port}")
        var crash: Throwable? = null
        // Exceptions thrown on other threads would otherwise escape the test. The handler records
        // them for the final assertion and is cleared afterwards.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        val f = tools()
        // The fragment is removed before the gate opens, so the answer is handled after the
        // fragment has gone.
        f.parentFragmentManager.beginTransaction().remove(f).commitNow()
        gate.countDown()
        // settle runs the main looper for half a second, so a callback posted with the answer runs
        // before crash is checked.
        settle()
        slow.stop(0)
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertNull(crash)
    }

    @Test
    fun localUserDataIsReadListedAndDeleted() {
        // The nanoTime-based main id keeps these rows apart from any rows saved under another main
        // id.
        val main = "m${System.nanoTime()}"
        listOf("1", "2").forEach { TMLiteOrmUtils.save(UserDataEntity("$main-$it", main, it, "d$it")) }
        assertEquals("d1", D2ToolsDataUtils.getLocalUserDataEntitySync(main, "1")!!.data)
        var absent: UserDataEntity? = null
        D2ToolsDataUtils.getLocalUserDataEntity(main, "3") { absent = it }
        // A missing entity is not reported as null: the callback gets an entity with an empty id.
        waitUntil("entity") { absent?.id == "" }
        fun list(inMain: Boolean): Any {
            var res: Any? = null
            // The callback records the sorted subIds together with whether it ran on the main
            // thread. That lets the inMain argument be checked against the thread the results
            // arrive on.
            D2ToolsDataUtils.getLocalUserDataList(main, inMain) { res = it.map { e -> e.subId }.sorted() to TMUtils.currentIsMainThread() }
            waitUntil("list") { res != null }
            return res!!
        }
        assertEquals(listOf("1", "2") to true, list(true))
        D2ToolsDataUtils.deleteUserDataEntitySync(main, "1")
        assertNull(D2ToolsDataUtils.getLocalUserDataEntitySync(main, "1"))
        // With inMain false the callback runs off the main thread. After subId 1 is deleted, only
        // 2 remains.
        assertEquals(listOf("2") to false, list(false))
    }

    @Test
    fun homeDataFollowsTheDebugFlag() {
        val server = startServer()
        fun home(): String {
            var text: String? = null
            D2ToolsDataUtils.requestD2CoreHomeData { text = it }
            waitUntil("home data") { text != null }
            return text!!
        }
        // info is the live applicationInfo object. Setting FLAG_DEBUGGABLE on it changes what the
        // next request sees, for the rest of this test.
        val info = TMUtils.application!!.applicationInfo
        assertEquals(File("stubs/backend/www/d2/json/home.json").readText(), home())
        info.flags = info.flags or FLAG_DEBUGGABLE
        assertEquals(File("stubs/backend/www/d2/json/home_test.json").readText(), home())
        server.stop()
        // With the server stopped the request fails, but the callback still runs, with empty text
        // rather than null, so waitUntil ends.
        assertEquals("", home())
    }
}
