/*
 * Names the price currencies of a market record; rawValue is both the value sent to the server and
 * the key for the localized name.
 */
package com.velvotec.d2helper.mainbusiness.community.model.market

import com.velvotec.tmutils.TMLocalizedStringManager
import com.velvotec.tmutils.extension.TMEnumBase

/**
 * 交易的价格类型
 */
enum class D2MarketCurrencyType(override val rawValue: String) : TMEnumBase {
    GOLD("gold");

    fun localizedString(): String = TMLocalizedStringManager.shared().localizedString(rawValue)
}
