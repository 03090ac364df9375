/*
 * Shows a release form for a market record as a list of rows and posts it.
 * getDisplayCellsByMainType decides the rows, and each bound row writes its edits straight into
 * releaseData; picking a price type rebuilds the rows and reloads the list. The bottom button
 * shows a loading dialog while handleReleaseClick turns releaseData into request fields and sends
 * them through D2MarketReqMgr, which reports back on the main thread. Subclasses can override
 * handleReleaseClick.
 */
package com.velvotec.d2helper.mainbusiness.community.view.market

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.velvotec.d2helper.DXUIParameterHelper
import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketCurrencyType
import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketItemMainType
import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketReleaseTabItem
import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketReqMgr
import com.velvotec.d2helper.tm_toColor
import com.velvotec.tmuikit.fragment.TMAlertSheetDialog
import com.velvotec.tmuikit.fragment.TMECollectionDelegate
import com.velvotec.tmuikit.fragment.TMECollectionFragment
import com.velvotec.tmuikit.fragment.TMIndexPath
import com.velvotec.tmuikit.fragment.TMLoadingDialog
import com.velvotec.tmuikit.util.TMUIUtils
import com.velvotec.tmutils.account.TMAccountDataUtils

/**
 * 发布交易的表单；id为关联物品的ID，imageName为其图片
 */
open class D2MarketRecordReleaseFragment(mainType: D2MarketItemMainType, id: Int? = null, var imageName: String? = null, config: Config? = null) : TMECollectionFragment(), TMECollectionDelegate {

    /**
     * enableDefaultBoolean: whether a subclass fills in its default values (null counts as true).
     */
    class Config(val enableDefaultBoolean: Boolean? = null)

    /**
     * 表单中编辑的数据
     */
    class ReleaseData(
        var mainType: D2MarketItemMainType,
        var priceType: D2MarketCurrencyType? = null,
        var needSpecialPrice: Boolean = false,
        var name: String = "",
        var relatedId: Int? = null,
        var priceTypeName: String = "",
        var priceCount: Int = 0,
        var desc: String = ""
    )

    /**
     * Only decides whether the related item row shows; the value that is sent is
     * releaseData.relatedId.
     */
    val resourceId: Int? = id

    /**
     * Rows write here and handleReleaseClick reads from here, so edits outlive the recycled row
     * views.
     */
    val releaseData = ReleaseData(mainType, relatedId = id)

    /**
     * Declared after resourceId and releaseData because property initializers run top to bottom.
     * With needSpecialPrice false at first, the price row starts as PriceCount.
     */
    var displayCells = getDisplayCellsByMainType(mainType, releaseData.needSpecialPrice, resourceId)

    /**
     * An item needs its related item row; a special price is an item's name instead of a count.
     */
    fun getDisplayCellsByMainType(mainType: D2MarketItemMainType, needSpecialPrice: Boolean, resourceId: Int?): ArrayList<D2MarketReleaseTabItem> {
        val cells = arrayListOf(D2MarketReleaseTabItem.Name)
        // For example, GoldD4 with no id and an item price gives Name, PriceType, PriceTypeName,
        // Description, while Item gives Name, RelatedItem, PriceType, PriceCount, Description.
        if (mainType == D2MarketItemMainType.Item || resourceId != null) {
            cells.add(D2MarketReleaseTabItem.RelatedItem)
        }
        cells.add(D2MarketReleaseTabItem.PriceType)
        // Exactly one price row appears: PriceTypeName for an item price, PriceCount otherwise.
        cells.add(if (needSpecialPrice) D2MarketReleaseTabItem.PriceTypeName else D2MarketReleaseTabItem.PriceCount)
        cells.add(D2MarketReleaseTabItem.Description)
        return cells
    }

    /**
     * A single section whose size follows displayCells, which choosePriceType replaces.
     */
    override fun itemCount(section: Int): Int = displayCells.size

    override fun onCreatingViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row uses the same cell; bind decides whether it takes text.
        return D2MarketRecordNormalReleaseCell.create(parent)
    }

    override fun onBindingViewHolder(holder: RecyclerView.ViewHolder, indexPath: TMIndexPath, realPosition: Int) {
        val cell = holder as? D2MarketRecordNormalReleaseCell ?: return
        // A position past the end of displayCells binds nothing.
        val tabItem = displayCells.getOrNull(indexPath.item) ?: return
        val data = releaseData
        when (tabItem) {
            D2MarketReleaseTabItem.Name -> {
                cell.bind(tabItem.title, data.name, true)
                // Set after bind because bind clears the callbacks; the closure writes to
                // releaseData, not to the cell.
                cell.textChanged = { data.name = it }
            }
            // Read-only; id 12 shows as "#12", and no id shows blank.
            D2MarketReleaseTabItem.RelatedItem -> cell.bind(tabItem.title, data.relatedId?.let { "#$it" } ?: "", false)
            D2MarketReleaseTabItem.PriceType -> {
                // Shows "物品" while an item price is chosen, otherwise the currency's localized
                // name, or blank before any choice.
                cell.bind(tabItem.title, if (data.needSpecialPrice) "物品" else data.priceType?.localizedString() ?: "", false)
                // Each sheet entry calls choosePriceType, which also swaps the price row.
                cell.clickBlock = {
                    // Every currency, and an item as a special price.
                    val currencies = D2MarketCurrencyType.values().map { currency ->
                        TMAlertSheetDialog.Item(currency.localizedString()) { choosePriceType(currency, false) }
                    }
                    TMAlertSheetDialog.show(this, (currencies + TMAlertSheetDialog.Item("物品") { choosePriceType(null, true) }).toTypedArray())
                }
            }
            D2MarketReleaseTabItem.PriceTypeName -> {
                cell.bind(tabItem.title, data.priceTypeName, true)
                cell.textChanged = { data.priceTypeName = it }
            }
            D2MarketReleaseTabItem.PriceCount -> {
                // 0 shows as an empty field, so an untouched or cleared price looks blank rather
                // than "0".
                cell.bind(tabItem.title, if (data.priceCount == 0) "" else data.priceCount.toString(), true)
                // Text that is not an integer, such as "12a", or one too large for Int, such as
                // "99999999999", stores 0.
                cell.textChanged = { data.priceCount = it.toIntOrNull() ?: 0 }
            }
            D2MarketReleaseTabItem.Description -> {
                cell.bind(tabItem.title, data.desc, true)
                cell.textChanged = { data.desc = it }
            }
        }
    }

    /**
     * Switching between a currency and an item price changes which price row exists, so the rows
     * are rebuilt from the new flag and reloaded. The other price field keeps its old value in
     * releaseData, and priceType is null while an item price is chosen.
     */
    private fun choosePriceType(priceType: D2MarketCurrencyType?, needSpecialPrice: Boolean) {
        releaseData.priceType = priceType
        releaseData.needSpecialPrice = needSpecialPrice
        displayCells = getDisplayCellsByMainType(releaseData.mainType, needSpecialPrice, resourceId)
        recyclerView.reloadData()
    }

    override fun getBackgroundColor(): Int = tm_toColor(DXUIParameterHelper.shared.backgroundColorNormal)

    /**
     * Pull-to-refresh is off because the form has nothing to reload.
     */
    override fun getEnableRefresh(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Laid over the list at the bottom of contentView; with no contentView there is no button.
        contentView?.addView(Button(requireContext()).apply {
            text = "发布"
            setOnClickListener {
                TMLoadingDialog.show(this@D2MarketRecordReleaseFragment, null)
                // handleReleaseClick calls complete once on every path, so the dialog is always
                // dismissed. Failures already show their own toast, so only success is announced
                // here.
                handleReleaseClick { success ->
                    TMLoadingDialog.dismiss()
                    if (success) context?.let { TMUIUtils.showToast(it, "发布成功") }
                }
            }
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /**
     * Sends the release; complete runs on the main thread, after a failure's message is shown.
     */
    open fun handleReleaseClick(complete: (Boolean) -> Unit) {
        val userInfo = TMAccountDataUtils.getLocalUserInfo()
        // With no signed-in user nothing is sent, but complete(false) still runs so the caller can
        // dismiss its dialog.
        if (userInfo == null) {
            context?.let { TMUIUtils.showToast(it, "当前未登陆") }
            complete(false)
            return
        }
        val data = releaseData
        // With an item price, price_type is "item" and price_type_name carries the typed name.
        // Otherwise price_type is the currency's raw value, null if none was picked, and
        // price_type_name is null. price_count is sent in both cases.
        val params = mapOf(
            "main_type" to data.mainType.rawValue,
            "name" to data.name,
            "image" to imageName,
            "related_id" to data.relatedId,
            "price_type" to if (data.needSpecialPrice) "item" else data.priceType?.rawValue,
            "price_type_name" to if (data.needSpecialPrice) data.priceTypeName else null,
            "price_count" to data.priceCount,
            "desc" to data.desc
        )
        // D2MarketReqMgr calls this on the main thread, so the toast can be shown here; context is
        // null if the fragment has been detached in the meantime.
        D2MarketReqMgr.releaseRecord(userInfo, params) { success, message ->
            if (!success) context?.let { TMUIUtils.showToast(it, message) }
            complete(success)
        }
    }
}
