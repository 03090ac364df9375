/*
 * Contract that a TMECollectionFragment subclass implements to supply its sections, cells and
 * layout metrics. Only item counts, view-holder creation and binding lack defaults.
 */
package com.velvotec.tmuikit.fragment

import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表页的数据与样式，由TMECollectionFragment的子类实现
 */
interface TMECollectionDelegate {

    fun numberOfSection(): Int = 1

    fun itemCount(section: Int): Int

    fun getItemViewType(indexPath: TMIndexPath): Int = 0

    /**
     * 列数
     */
    fun getSpanCount(): Int = 1

    fun onCreatingViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * indexPath is the section and item; realPosition is the flat adapter position across all
     * sections.
     */
    fun onBindingViewHolder(holder: RecyclerView.ViewHolder, indexPath: TMIndexPath, realPosition: Int)

    /**
     * 列表上下的留白
     */
    fun getVerticalPadding(): Int = 0

    /**
     * 列表左右的留白
     */
    fun getSidePadding(): Int = 0

    /**
     * 行间距
     */
    fun getLineSpacing(): Int = 0

    /**
     * 列间距
     */
    fun getItemSpacing(): Int = 0

    fun getBackgroundColor(): Int = Color.WHITE

    /**
     * 是否显示列表头部（此版本的列表页均不显示）
     */
    fun getEnableHeaderView(): Boolean = false

    /**
     * Pull-to-refresh is on unless overridden.
     */
    fun getEnableRefresh(): Boolean = true

    fun onRefreshing() {}
}
