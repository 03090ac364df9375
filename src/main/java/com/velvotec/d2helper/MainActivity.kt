/*
 * Hosts two tabs, each a TextView paired with the tag of the fragment it shows. onCreate wires
 * every tab to selectTab and opens the community tab only on a fresh start. selectTab keeps both
 * fragments added and switches between them by hiding and showing inside one transaction, so each
 * keeps its state across switches.
 */
package com.velvotec.d2helper

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.velvotec.d2helper.mainbusiness.community.view.D2ComContainerFragment
import com.velvotec.d2helper.mainbusiness.tools.D2ToolsContainerFragment

/**
 * 首页：社区与工具两个tab
 */
class MainActivity : AppCompatActivity() {

    /**
     * Lazy so findViewById runs only after setContentView in onCreate; each tag is also the
     * fragment's tag in the manager.
     */
    private val tabs by lazy {
        listOf(
            findViewById<TextView>(R.id.tabCommunity) to "community",
            findViewById<TextView>(R.id.tabTools) to "tools"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.forEach { (tab, tag) -> tab.setOnClickListener { selectTab(tag) } }
        // After a restore the manager brings back the added fragments and their hidden state, so
        // no tab is forced here.
        if (savedInstanceState == null) selectTab("community")
    }

    /**
     * Shows the tab's fragment, creating it the first time, and hides the other one.
     */
    fun selectTab(tag: String) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        tabs.forEach { (tab, tabTag) ->
            val fragment = manager.findFragmentByTag(tabTag)
            tab.isSelected = tabTag == tag
            if (tabTag != tag) {
                fragment?.let { transaction.hide(it) }
            } else if (fragment == null) {
                // Any tag other than "community" creates the tools fragment.
                val newFragment: Fragment = if (tag == "community") D2ComContainerFragment() else D2ToolsContainerFragment()
                transaction.add(R.id.tabContainer, newFragment, tag)
            } else {
                transaction.show(fragment)
            }
        }
        // commitNow applies the change at once, so a quick second tap finds the new fragment by
        // tag and does not add another.
        transaction.commitNow()
    }
}
