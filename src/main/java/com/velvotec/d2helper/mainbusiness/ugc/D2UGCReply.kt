package com.velvotec.d2helper.mainbusiness.ugc

/**
 * 回复；toUser为被回复的用户，回复评论本身时为null。时间戳单位为秒
 */
open class D2UGCReply(
    val id: String,
    val commentId: String,
    val content: String,
    val author: D2UGCUser,
    val toUser: D2UGCUser?,
    val updatedTimestamp: Long,
    val updatedDate: String,
    val thumbUpCount: Int,
    val isThumbUp: Boolean
)
