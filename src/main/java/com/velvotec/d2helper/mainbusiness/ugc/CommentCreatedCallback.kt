/*
 * Once the server returns the new comment's id, builds a local comment from the signed-in user's
 * info and puts it at the top of the fragment's list. The fragment's data array is changed first,
 * then the list is reloaded, scrolled to the top and the error view is switched off, so the new
 * entry shows without refetching.
 */
package com.velvotec.d2helper.mainbusiness.ugc

import androidx.recyclerview.widget.RecyclerView
import com.velvotec.tmutils.TMDateUtils
import com.velvotec.tmutils.account.UserInfo

internal class CommentCreatedCallback(
    private val userInfo: UserInfo,
    private val text: String,
    private val fragment: D2CommentListFragment
) : Function1<String, Unit> {

    override fun invoke(newId: String) {
        // The nickname is kept only when the account's verified flag equals 1; otherwise it is
        // null.
        val user = D2UGCUser(
            tmId = userInfo.tmId,
            avatarId = userInfo.avatarId,
            nickName = if (userInfo.verified == 1) userInfo.nickName else null,
            battleTag = userInfo.battleTag
        )
        // Timestamps are kept in seconds
        val updatedTimestamp = System.currentTimeMillis() / 1000
        val comment = D2UGCComment(
            id = newId,
            content = text,
            author = user,
            replies = mutableListOf(),
            updatedTimestamp = updatedTimestamp,
            updatedDate = TMDateUtils.timeIntervalToDisplayRecently(updatedTimestamp),
            thumbUpCount = 0,
            isThumbUp = false
        )
        // Index 0 puts the newest comment first; reloadData has to follow this change for the list
        // to show it.
        fragment.dataArray.add(0, comment)
        fragment.reloadData()
        fragment.recyclerView.smoothScrollToPosition(0)
        fragment.showErrorView(false, null, null, null)
    }

}
