/*
 * Once the server returns the new reply's id, builds a local reply from the signed-in user and
 * puts it at the front of the parent comment's reply list, then reloads the fragment.
 */
package com.velvotec.d2helper.mainbusiness.ugc

import com.velvotec.tmutils.TMDateUtils
import com.velvotec.tmutils.account.UserInfo

internal class ReplyCreatedCallback(
    private val userInfo: UserInfo,
    private val data: D2UGCReply,
    private val text: String,
    private val comment: D2UGCComment,
    private val fragment: D2CommentListFragment
) : Function1<String, Unit> {

    override fun invoke(newId: String) {
        // The nickname is kept only when the verified flag is 1.
        val user = D2UGCUser(
            tmId = userInfo.tmId,
            avatarId = userInfo.avatarId,
            nickName = if (userInfo.verified == 1) userInfo.nickName else null,
            battleTag = userInfo.battleTag
        )
        // Timestamps are kept in seconds
        val updatedTimestamp = System.currentTimeMillis() / 1000
        // Replying to a comment itself leaves toUser null, while replying to a reply targets that
        // reply's author; either way the thread id comes from data.commentId.
        val reply = D2UGCReply(
            id = newId,
            commentId = data.commentId,
            content = text,
            author = user,
            toUser = if (data is D2UGCComment) null else data.author,
            updatedTimestamp = updatedTimestamp,
            updatedDate = TMDateUtils.timeIntervalToDisplayRecently(updatedTimestamp),
            thumbUpCount = 0,
            isThumbUp = false
        )
        // The comment's list is changed in place, so reloadData must run after it.
        comment.replies.add(0, reply)
        fragment.reloadData()
    }

}
