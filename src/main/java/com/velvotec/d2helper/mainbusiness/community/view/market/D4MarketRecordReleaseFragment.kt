/*
 * Builds the release form for D4 market items on top of the D2 release fragment. The constructor
 * sets the price currency to gold by default. Binding gives the price-type cell a currency picker
 * that offers only gold. Releasing sets a fixed image name for each D4 item type, then hands off
 * to the base release flow. These steps share the inherited releaseData, displayCells and
 * imageName, so choosing a currency rebuilds the cell list from releaseData before the list
 * reloads.
 */
package com.velvotec.d2helper.mainbusiness.community.view.market

import androidx.recyclerview.widget.RecyclerView

import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketCurrencyType
import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketItemMainType
import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketReleaseTabItem
import com.velvotec.tmuikit.fragment.TMAlertSheetDialog
import com.velvotec.tmuikit.fragment.TMIndexPath

class D4MarketRecordReleaseFragment(mainType: D2MarketItemMainType, id: Int? = null, imageName: String? = null, config: D2MarketRecordReleaseFragment.Config? = null) : D2MarketRecordReleaseFragment(mainType, id, imageName, config) {
    init {
        // Gold is preset unless a config sets enableDefaultBoolean to exactly false; a null config
        // or a null flag both keep the default.
        if (config == null || config.enableDefaultBoolean != false) {
            releaseData.priceType = D2MarketCurrencyType.GOLD
        }
    }

    override fun onBindingViewHolder(holder: RecyclerView.ViewHolder, indexPath: TMIndexPath, realPosition: Int) {
        // The base binding runs first, so the click blocks set below replace any it assigned.
        super.onBindingViewHolder(holder, indexPath, realPosition)
        val tabItem = displayCells.getOrNull(indexPath.item) ?: return

        if (holder is D2MarketRecordNormalReleaseCell) {
            when (tabItem) {
                D2MarketReleaseTabItem.PriceType -> {
                    holder.clickBlock = {
                        TMAlertSheetDialog.show(this, arrayOf(
                            D2MarketCurrencyType.GOLD
                        ).map {
                            TMAlertSheetDialog.Item(it.localizedString()) {
                                releaseData.priceType = it
                                // The visible cells depend on the main type, needSpecialPrice and
                                // resourceId, so the list is rebuilt from releaseData before the
                                // reload.
                                this.displayCells = getDisplayCellsByMainType(releaseData.mainType, this.releaseData.needSpecialPrice, this.resourceId)
                                this.recyclerView.reloadData()

                                this.contentView?.resignFirstResponder()
                            }
                        }.toTypedArray())
                    }
                }
                D2MarketReleaseTabItem.RelatedItem -> {
                    // Replaces the base handler with an empty block, so tapping this cell does
                    // nothing here.
                    holder.clickBlock = {
                    }
                }
                else -> { }
            }
        }
    }

    override fun handleReleaseClick(complete: (Boolean) -> Unit) {
        val mainType = this.releaseData.mainType
        when (mainType) {
            // Only these three D4 types get a fixed image; any other type keeps the imageName
            // passed at construction or set earlier.
            D2MarketItemMainType.GoldD4 -> {
                this.imageName = "gold.png"
            }
            D2MarketItemMainType.KeyD4 -> {
                this.imageName = "key.png"
            }
            D2MarketItemMainType.IncenseD4 -> {
                this.imageName = "incense.png"
            }
            else -> {
            }
        }
        super.handleReleaseClick(complete)
    }
}
