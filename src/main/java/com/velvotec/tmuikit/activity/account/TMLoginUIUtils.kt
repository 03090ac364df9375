/*
 * Shows a login prompt with a custom or default message. Its positive button opens
 * TMLoginActivity, while the negative button or cancelling just closes the prompt.
 */
package com.velvotec.tmuikit.activity.account

import android.app.AlertDialog
import android.content.Context
import android.content.Intent

import com.velvotec.tmuikit.R

open class TMLoginUIUtils {

    companion object {

        /**
         * 提示未登录弹框
         */
        fun showLoginTipDialog(context: Context, customTips: String?) {
            val builder = AlertDialog.Builder(context, R.style.TMDialog)
            builder.setTitle("")
            builder.setMessage(customTips ?: "需要登录后使用，是否登录？")
            builder.setPositiveButton("登录") { dialog, which ->
                // 直接打开登录页面
                context.startActivity(Intent(context, TMLoginActivity::class.java))
            }
            builder.setNegativeButton("取消") { dialog, which ->
                /** 什么也不做 **/
            }
            builder.setOnCancelListener {
                /** 什么也不做 **/
            }
            // create() builds the dialog from the settings above and show() displays it at once,
            // so this must be called on the main thread.
            builder.create().show()
        }
    }

}
