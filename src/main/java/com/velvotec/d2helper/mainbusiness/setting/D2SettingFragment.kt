/*
 * Answers through isDebug whether the running app carries the debuggable flag; before
 * TMUtils.application is set it answers false.
 */
package com.velvotec.d2helper.mainbusiness.setting

import android.content.pm.ApplicationInfo
import androidx.fragment.app.Fragment
import com.velvotec.tmutils.TMUtils

class D2SettingFragment : Fragment() {
    companion object {
        /**
         * Whether the app is a debuggable build.
         */
        fun isDebug(): Boolean {
            val info = TMUtils.application?.applicationInfo ?: return false
            return info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }
    }
}
