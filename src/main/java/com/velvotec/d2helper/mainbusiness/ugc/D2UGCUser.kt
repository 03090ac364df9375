/*
 * Holds a user's id plus an optional avatar, nickname and battle tag.
 */
package com.velvotec.d2helper.mainbusiness.ugc

class D2UGCUser(
    val tmId: String,
    val avatarId: String?,
    val nickName: String?,
    val battleTag: String?
)
