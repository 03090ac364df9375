package com.velvotec.d2helper.mainbusiness.community.model.market

import com.velvotec.tmutils.extension.TMEnumBase

/**
 * 交易物品的一级分类
 */
enum class D2MarketItemMainType(override val rawValue: String) : TMEnumBase {
    Item("item"),
    GoldD4("gold_d4"),
    KeyD4("key_d4"),
    IncenseD4("incense_d4");

    /**
     * Whether users upload the item's pictures (kept on the cos host); the others use the app's icons.
     */
    fun supportImage(): Boolean = this == Item
}
