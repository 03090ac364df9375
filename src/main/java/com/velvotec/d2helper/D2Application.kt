/*
 * Hands the application object to TMUtils.application as soon as the process creates it.
 */
package com.velvotec.d2helper

import android.app.Application
import com.velvotec.tmutils.TMUtils

class D2Application : Application() {
    override fun onCreate() {
        super.onCreate()
        TMUtils.application = this
    }
}
