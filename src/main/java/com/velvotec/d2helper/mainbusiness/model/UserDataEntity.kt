package com.velvotec.d2helper.mainbusiness.model

/**
 * 用户在本地保存的数据，id为 "mainId-subId"
 */
class UserDataEntity(
    var id: String = "",
    var mainId: String = "",
    var subId: String = "",
    var data: String = ""
)
