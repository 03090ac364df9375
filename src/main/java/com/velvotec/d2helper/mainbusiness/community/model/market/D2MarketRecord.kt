/*
 * Holds one market listing as a serializable record and builds the full image URL for it.
 * getImageUrl returns null when no image name is stored. It passes through a value that already
 * starts with "http", and otherwise picks the host from the listing's main type.
 */
package com.velvotec.d2helper.mainbusiness.community.model.market

import com.velvotec.d2helper.utils.iconURLHost
import com.velvotec.tmutils.utils.TMHTTPClientManager

import java.io.Serializable

class D2MarketRecord
    (
    var id:Int,// 唯一标识, int类型
    var desc:String?,// 物品描述
    var state:String,
    var platform:String,// 游戏平台
    var author:String?,// 发布者
    var image:String?,// 图片文件名, 完整URL见getImageUrl
    var mainType:String,// 一级分类
    var subType:String?,// 二级分类
    var relatedId:Int?,// 二级分类对应ID
    var priceType:String,
    var priceRelatedId:Int?,
    var priceTypeName:String?,
    var priceCount:Int,// 交易价格
    var roomInfo:String?,// 可以进入的房间
    var tmId:String,// 用户ID
    var updateTime:Long,// 更新时间
    var createTime:Long,// 创建时间
    var thirdUrl:String?,

    var name:String,// 交易名称
    var seasonal:Boolean, // 赛季
    var hardcore:Boolean,
    var gameMode:String, // 游戏模式
) : Serializable {

    fun getImageUrl():String?
    {
        if (this.image.isNullOrEmpty()) return null
        var cmp : D2MarketItemMainType?=null
        // Linear search for the enum entry whose rawValue equals mainType. cmp stays null when
        // nothing matches, which sends the image to the resources path on the icon host.
        for (obj in D2MarketItemMainType.values())
        {
            if (obj.rawValue == this.mainType) {
                cmp = obj
                break
            }
        }
        return if (this.image!!.startsWith("http")) this.image!!
        else if (cmp != null && cmp.supportImage()) {
            "${D2MarketReqMgr.cosHost}market-img/d2/${this.image}"
        } else {
            "${TMHTTPClientManager.iconURLHost}resources/d2/${this.image}"
        }
    }

}
