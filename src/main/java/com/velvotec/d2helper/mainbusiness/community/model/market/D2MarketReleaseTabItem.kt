/*
 * Rows of the release form, each with its shown title; the form fragment decides which rows
 * appear.
 */
package com.velvotec.d2helper.mainbusiness.community.model.market

/**
 * 发布表单的行
 */
enum class D2MarketReleaseTabItem(val title: String) {
    Name("名称"),
    RelatedItem("关联物品"),
    PriceType("价格类型"),
    PriceTypeName("价格物品"),
    PriceCount("价格"),
    Description("描述")
}
