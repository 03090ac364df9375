package com.velvotec.d2helper.mainbusiness.ugc

/**
 * 评论：commentId即自身的id，replies为其下的回复
 */
class D2UGCComment(
    id: String,
    content: String,
    author: D2UGCUser,
    val replies: MutableList<D2UGCReply>,
    updatedTimestamp: Long,
    updatedDate: String,
    thumbUpCount: Int,
    isThumbUp: Boolean
) : D2UGCReply(id, id, content, author, null, updatedTimestamp, updatedDate, thumbUpCount, isThumbUp)
