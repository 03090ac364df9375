package com.velvotec.tmutils.account

/**
 * Reports a finished update of the local user to complete.
 */
internal class UpdateLocalCompleteBlock(private val complete: (Boolean, String) -> Unit) : () -> Unit {
    override fun invoke() {
        complete(true, "")
    }
}
