/*
 * Hosts the community tab. It puts a D2MyReleaseFragment into its container once and calls
 * loadLocalUserInfo on every resume.
 */
package com.velvotec.d2helper.mainbusiness.community.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velvotec.d2helper.R
import com.velvotec.d2helper.mainbusiness.community.view.my.D2MyReleaseFragment

/**
 * 社区tab：我的发布
 */
class D2ComContainerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_com_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            // Only on a first creation: after a restore the child manager already brings the child
            // fragment back, and adding it again would stack a second copy.
            childFragmentManager.beginTransaction().add(R.id.comContainer, D2MyReleaseFragment()).commitNow()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen, not only the first time.
        loadLocalUserInfo()
    }
}
