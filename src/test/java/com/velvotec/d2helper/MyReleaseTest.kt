/*
 * Robolectric tests for the my-release list on MainActivity's community tab. activity and fragment
 * are lazy, so MainActivity launches, and the list loads for the first time, only when a test
 * first touches them. That lets signIn or signOut come first and decide what the first load sees.
 * cell binds one row into a fresh holder. tapText waits for a visible label and clicks its parent,
 * the clickable container.
 */
package com.velvotec.d2helper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvotec.d2helper.mainbusiness.community.view.market.D2MarketUpdateBuildActivity
import com.velvotec.d2helper.mainbusiness.community.view.my.D2MyReleaseCellViewHolder
import com.velvotec.d2helper.mainbusiness.community.view.my.D2MyReleaseFragment
import com.velvotec.tmuikit.activity.account.TMLoginActivity
import com.velvotec.tmutils.TMDateUtils
import com.velvotec.tmutils.account.TMAccountDataUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyReleaseTest {

    /**
     * Launching only on first access means each test controls the sign-in state before the first
     * request.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private val fragment by lazy {
        activity.supportFragmentManager.findFragmentByTag("community")!!.childFragmentManager.fragments.single() as D2MyReleaseFragment
    }

    private fun cell(row: Int): D2MyReleaseCellViewHolder {
        val list = fragment.recyclerView
        // viewType 1 is passed when creating the holder, and the cast requires the adapter to
        // produce a D2MyReleaseCellViewHolder for it.
        return (list.adapter!!.createViewHolder(list, 1) as D2MyReleaseCellViewHolder).also { list.adapter!!.bindViewHolder(it, row) }
    }

    private fun tapText(text: String) {
        waitUntil(text) { fragment.contentView!!.findViewWithText(text) }
        val found = arrayListOf<View>()
        fragment.contentView!!.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        (found.single().parent as View).performClick()
    }

    @Test
    fun listsReleasesAndRefreshes() {
        var server = startServer()
        signIn()
        waitUntil("rows") { fragment.recyclerView.count == 3 }
        val cells = (0..2).map { cell(it) }
        assertEquals(listOf("冰封法师", "锤丁", "风德"), cells.map { it.nameLabel.text.toString() })
        // Each release's hero is expected to show its own drawable, and createdFromResId shows
        // which resource was loaded.
        assertEquals(listOf(R.drawable.sor, R.drawable.pal, R.drawable.dru), cells.map { shadowOf(it.imageView.drawable).createdFromResId })
        assertEquals(listOf("12", "3", "0"), cells.map { it.thumbLabel.text.toString() })
        assertEquals(listOf("已发布", "审核中", "已驳回"), cells.map { it.authorLabel.text.toString() })
        assertEquals(TMDateUtils.timeIntervalToDisplay(1700100000), cells[1].updateTimeLabel.text.toString())

        server.stop()
        // Setting isRefreshing first imitates a pull-to-refresh. With the server stopped, the
        // refresh is expected to show the network error toast and clear the flag.
        fragment.isRefreshing = true
        fragment.onRefreshing()
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == "网络异常，请重试" && !fragment.isRefreshing }
        server = startServer()
        signIn("bob", "bob123")
        fragment.onRefreshing()
        // Bob has a single release whose status is expected to show "未知".
        waitUntil("bob's row") { fragment.recyclerView.count == 1 && cell(0).authorLabel.text == "未知" }
        server.stop()
    }

    @Test
    fun nobodySignedInShowsLoginExpired() {
        val server = startServer()
        // Signing out before the fragment is first touched makes its first load show the
        // login-expired text. Tapping it opens the login screen.
        signOut()
        tapText("登录失效，请重新登陆")
        assertEquals(TMLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(TMAccountDataUtils.getLocalUserInfo())
        server.stop()
    }

    @Test
    fun failedRequestShowsRetryingErrorView() {
        // The sign-in happens while the server runs, and the server is stopped before the fragment
        // is first touched, so the first load fails.
        startServer().also { signIn() }.stop()
        waitUntil("error view") { fragment.contentView!!.findViewWithText("网络异常，请重试") }
        val server = startServer()
        signIn()
        tapText("网络异常，请重试")
        waitUntil("rows") { fragment.recyclerView.count == 3 }
        server.stop()
    }

    @Test
    fun tapOpensReleaseDetails() {
        val server = startServer()
        signIn()
        waitUntil("rows") { fragment.recyclerView.count == 3 }
        // Row 1 is expected to open details with release id "12" and user id "u1001".
        cell(1).itemView.performClick()
        waitUntil("details") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("12", intent.getStringExtra(D2MarketUpdateBuildActivity.RELEASE_ID_KEY))
        assertEquals("u1001", intent.getStringExtra(D2MarketUpdateBuildActivity.USER_ID_KEY))
        val details = Robolectric.buildActivity(D2MarketUpdateBuildActivity::class.java, intent).setup().get()
        assertEquals("锤丁\nPaladin\n${TMDateUtils.timeIntervalToDisplay(1700100000)}", details.contentLabel.text.toString())
        // The release changes while its details are open; coming back fetches the list again.
        var deleted = false
        TMAccountDataUtils.deleteMyReleaseById(TMAccountDataUtils.getLocalUserInfo()!!, "12") { deleted = it }
        waitUntil("deleted") { deleted }
        // Delivering RESULT_OK to the activity imitates coming back from the details screen. That
        // triggers a new fetch, so the count falls from 3 to 2.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        waitUntil("resync") { fragment.recyclerView.count == 2 }
        server.stop()
    }

    @Test
    fun longPressDeletesRelease() {
        val server = startServer()
        signIn()
        waitUntil("rows") { fragment.recyclerView.count == 3 }
        // performLongClick returning true means the long press was handled, and it opens a sheet
        // in the dialog's custom area.
        assertTrue(cell(0).itemView.performLongClick())
        val sheet = ShadowAlertDialog.getLatestAlertDialog().findViewById<ViewGroup>(android.R.id.custom)
        val found = arrayListOf<View>()
        sheet.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT)
        (found.single() as TextView).performClick()
        waitUntil("deleted") { ShadowToast.getTextOfLatestToast() == "已删除" && fragment.recyclerView.count == 2 }
        assertEquals(listOf("锤丁", "风德"), (0..1).map { cell(it).nameLabel.text.toString() })
        server.stop()
    }
}
