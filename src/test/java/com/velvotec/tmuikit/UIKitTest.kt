/*
 * Tests three UI helpers against a plain AppCompatActivity host: the shared TMLoadingDialog,
 * TMPayIntroduceDialog and the login tip from TMLoginUIUtils. Each test shows a dialog, checks
 * what it displays or what its buttons do, then waits until it is gone. waitUntil idles the main
 * looper on every pass, so posted clicks and dismissals get to run.
 */
package com.velvotec.tmuikit

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.velvotec.d2helper.waitUntil
import com.velvotec.tmuikit.activity.account.TMLoginActivity
import com.velvotec.tmuikit.activity.account.TMLoginUIUtils
import com.velvotec.tmuikit.fragment.TMLoadingDialog
import com.velvotec.tmuikit.fragment.TMPayIntroduceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class UIKitTest {

    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun loadingDialogShowsOnceAndDismisses() {
        // shared is the one instance that every show call uses. Dismissing it first makes it start
        // detached, whatever an earlier test did.
        val shared = TMLoadingDialog.shared
        TMLoadingDialog.dismiss()
        val activity = host()
        TMLoadingDialog.show(activity, "loading")
        // The second show with the same activity checks that show can be called twice while one
        // dialog stays showing.
        TMLoadingDialog.show(activity, "loading")
        assertTrue(shared.dialog!!.isShowing)
        TMLoadingDialog.dismiss()
        // isAdded is polled because the removal may complete only after the main looper runs.
        waitUntil("dismissed") { !shared.isAdded }

        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Shown from a fragment, the dialog becomes that fragment's child, which parentFragment
        // confirms. null is passed as the text.
        TMLoadingDialog.show(fragment, null)
        assertEquals(fragment, shared.parentFragment)
        var done = false
        TMLoadingDialog.dismissAfter(0.05) { done = true }
        // The wait needs both the callback and the removal, since either could happen first.
        waitUntil("dismissed after") { done && !shared.isAdded }
    }

    @Test
    fun payIntroduceShowsConfigBuysAndCloses() {
        val activity = host()
        val config = TMPayIntroduceDialog.Config(
            backgroundColorString = "#112233", image = ColorDrawable(Color.RED), titleColorString = "#FF0000",
            title = "高级版", contentColorString = "#00FF00", content = "解锁全部工具", buyButtonTextColorString = "#0000FF", buyText = "购买"
        )
        val dialog = TMPayIntroduceDialog(config)
        var bought = 0
        dialog.buyClick = { bought++ }
        dialog.show(activity)
        val view = dialog.requireView()
        val title = view.findViewById<TextView>(R.id.pay_intro_title)
        val content = view.findViewById<TextView>(R.id.pay_intro_content)
        assertEquals("高级版", title.text)
        // "#FF0000" parses to 0xFFFF0000, which is Color.RED. Likewise "#00FF00" is GREEN and
        // "#0000FF" is BLUE.
        assertEquals(Color.RED, title.currentTextColor)
        assertEquals("解锁全部工具", content.text)
        assertEquals(Color.GREEN, content.currentTextColor)
        assertEquals("购买", dialog.getBuyButton()!!.text)
        assertEquals(Color.BLUE, dialog.getBuyButton()!!.currentTextColor)
        val background = view.findViewById<View>(R.id.pay_intro_container).background as GradientDrawable
        // The container background must be a GradientDrawable for the cast. Its colour list's
        // default colour must equal the parsed background string.
        assertEquals(Color.parseColor("#112233"), background.color!!.defaultColor)

        dialog.getBuyButton()!!.performClick()
        // The idle runs whatever the click posted, so bought is counted before the check. isAdded
        // then shows that a buy click leaves the dialog open.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, bought)
        assertTrue(dialog.isAdded)
        view.findViewById<View>(R.id.pay_intro_close).performClick()
        waitUntil("closed") { !dialog.isAdded }

        val later = TMPayIntroduceDialog(config)
        later.show(activity)
        // dismissAfter(0) with no callback still closes the dialog once the looper runs.
        later.dismissAfter(0)
        waitUntil("closed after") { !later.isAdded }
    }

    @Test
    fun loginTipOpensLoginOrCancels() {
        val activity = host()
        // With a null message the dialog shows its default prompt, checked below. Its positive
        // button starts TMLoginActivity from the host.
        TMLoginUIUtils.showLoginTipDialog(activity, null)
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("需要登录后使用，是否登录？", shadowOf(dialog).message)
        assertEquals("登录", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TMLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        TMLoginUIUtils.showLoginTipDialog(activity, "请先登录")
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("请先登录", shadowOf(dialog).message)
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil("cancelled") { !dialog.isShowing }
        // The earlier read took the login intent off the queue, so null here means the cancel
        // started no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
