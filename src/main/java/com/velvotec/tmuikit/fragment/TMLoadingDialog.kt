/*
 * Shows a modal loading dialog through one shared instance that is created on first use. Each show
 * call skips the request if the dialog is already added or the host's fragment manager can no
 * longer commit, and otherwise adds it synchronously. dismiss closes it and flushes the removal at
 * once. dismissAfter waits on a coroutine and then calls dismiss on the main thread.
 */
package com.velvotec.tmuikit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.velvotec.tmuikit.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TMLoadingDialog(val msg: String = ""): DialogFragment() {

    companion object {

        /**
         * Every companion method acts on this one instance, so a second show while it is added
         * does nothing.
         */
        val shared: TMLoadingDialog by lazy {
            TMLoadingDialog()
        }

        fun show(activity: AppCompatActivity, tag: String?) {
            if (shared.isAdded) { return }
            val fragmentManager = activity.supportFragmentManager
            // showNow throws once the manager has saved its state, so in that case the call is
            // skipped silently instead.
            if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                shared.showNow(fragmentManager, tag)
            }
        }

        fun show(fragment: Fragment, tag: String?) {
            if (shared.isAdded) { return }
            // The child manager hosts the dialog inside this fragment, and dismiss later reaches
            // it through parentFragmentManager.
            val fragmentManager = fragment.childFragmentManager
            if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                shared.showNow(fragmentManager, tag)
            }
        }

        fun dismiss() {
            // With neither a parent fragment nor an activity, the dialog is not attached and there
            // is nothing to close.
            if (shared.parentFragment == null && shared.activity == null) { return }
            // Allowing state loss lets the dialog close even after the host has saved its state. The
            // removal runs at once, so a show right after it is not skipped as a repeat.
            val fragmentManager = shared.parentFragmentManager
            shared.dismissAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }

        fun dismissAfter(seconds: Double, complete: (() -> (Unit))? = null) {
            // The coroutine is not tied to any lifecycle, so it still fires after the host is
            // gone; dismiss then returns early. For example, 1.5 seconds becomes a 1500 ms delay.
            GlobalScope.launch {
                // Wait the given number of seconds, then dismiss on the main thread
                delay((seconds * 1000).toLong())
                withContext(Dispatchers.Main) {
                    dismiss()
                    complete?.invoke()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the layout's own drawing shows, and touches outside the dialog do not close it.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.setCanceledOnTouchOutside(false)

        val view = inflater.inflate(R.layout.tm_layout_loading_dialog, container)
        view.findViewById<TextView>(R.id.loadingLabel).text = msg
        return view
    }
}
