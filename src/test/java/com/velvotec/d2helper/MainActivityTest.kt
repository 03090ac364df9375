/*
 * Robolectric test that starts MainActivity on the community tab and then switches to the tools
 * tab. It checks which tab is hidden and the names of the eleven tools. findViewWithText is a
 * shared helper used by several tests in this package to wait for visible text.
 */
package com.velvotec.d2helper

import android.view.View
import com.velvotec.d2helper.mainbusiness.community.view.my.D2MyReleaseFragment
import com.velvotec.d2helper.mainbusiness.tools.D2ToolsContainerFragment
import com.velvotec.tmuikit.fragment.TMVerticalPicAndTextViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launchShowsCommunityThenTools() {
        val server = startServer()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The community fragment is expected to hold exactly one child, the my-release list.
        val myRelease = activity.supportFragmentManager.findFragmentByTag("community")!!
            .childFragmentManager.fragments.single() as D2MyReleaseFragment
        // No user is signed in, so the list shows the login-expired text.
        waitUntil("login-expired view") { myRelease.contentView!!.findViewWithText("登录失效，请重新登陆") }

        activity.findViewById<View>(R.id.tabTools).performClick()
        val tools = activity.supportFragmentManager.findFragmentByTag("tools") as D2ToolsContainerFragment
        assertTrue(tools.isVisible)
        assertTrue(myRelease.parentFragment!!.isHidden)
        // The two remote tools come first, then the nine built-in ones.
        waitUntil("remote tools") { tools.recyclerView.count == 11 }
        // Holders are created with viewType 1 and bound one per position, so every tool name is
        // read without depending on layout.
        val names = (0 until 11).map { position ->
            val holder = tools.recyclerView.adapter!!.createViewHolder(tools.recyclerView, 1)
            tools.recyclerView.adapter!!.bindViewHolder(holder, position)
            (holder as TMVerticalPicAndTextViewHolder).textView.text.toString()
        }
        assertEquals(listOf("符文之语", "掉落查询", "词缀", "任务", "场景等级", "技能模拟器", "BD规划", "合成公式", "打造", "打孔", "装备"), names)
        server.stop()
    }
}

/**
 * With FIND_VIEWS_WITH_TEXT, findViewsWithText matches views whose text contains the given text,
 * ignoring case. isShown requires the view and all its ancestors to be visible, so text inside
 * hidden tabs does not count.
 */
fun View.findViewWithText(text: String): Boolean {
    val found = arrayListOf<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.any { it.isShown }
}
