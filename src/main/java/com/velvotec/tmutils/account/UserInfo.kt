package com.velvotec.tmutils.account

/**
 * 用户信息，由服务端的用户JSON和token组成
 */
class UserInfo(
    var token: String = "",
    var tmId: String = "",
    var userId: String? = null,
    var nickName: String? = null,
    var avatarId: String? = null,
    var battleTag: String? = null,
    var verified: Int = 0
)
