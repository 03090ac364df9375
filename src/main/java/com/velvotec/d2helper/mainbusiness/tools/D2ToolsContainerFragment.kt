/*
 * Shows a two-column grid of tool tiles, each carrying a label, an icon and an action to run on
 * tap. The shared `items` list starts as a copy of the built-in tiles in `defaultItems`.
 * `onCreate` asks `D2ToolsDataUtils` for remote tools, turns each JSON entry into a tile that
 * opens a web page, and then rebuilds `items` on the main thread with the remote tiles first. The
 * collection callbacks (`itemCount`, `onCreatingViewHolder`, `onBindingViewHolder`) read that list
 * by position, so each rebuild must be followed by `reloadData`.
 */
package com.velvotec.d2helper.mainbusiness.tools

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velvotec.d2helper.DXUIParameterHelper
import com.velvotec.d2helper.R
import com.velvotec.d2helper.mainbusiness.community.model.D2BuildsDao
import com.velvotec.d2helper.mainbusiness.community.view.build.D2BuildActivity
import com.velvotec.d2helper.mainbusiness.tools.compose.D2ComposeActivity
import com.velvotec.d2helper.mainbusiness.tools.gear.D2GearActivity
import com.velvotec.d2helper.mainbusiness.tools.quest.D2QuestActivity
import com.velvotec.d2helper.mainbusiness.tools.scene.D2SceneLevelActivity
import com.velvotec.d2helper.mainbusiness.tools.skill.D2SkillPlanActivity
import com.velvotec.d2helper.mainbusiness.tools.slot.D2SlotActivity
import com.velvotec.d2helper.tm_toColor
import com.velvotec.tmuikit.activity.TMNormalWebActivity
import com.velvotec.tmuikit.fragment.TMAlertSheetDialog
import com.velvotec.tmuikit.fragment.TMECollectionDelegate
import com.velvotec.tmuikit.fragment.TMECollectionFragment
import com.velvotec.tmuikit.fragment.TMIndexPath
import com.velvotec.tmuikit.fragment.TMVerticalPicAndTextViewHolder
import com.velvotec.tmuikit.util.TMUIUtils
import com.velvotec.tmuikit.util.tm_renderColor
import com.velvotec.tmutils.TMLocalizedStringManager
import com.velvotec.tmutils.TMUtils
import com.velvotec.tmutils.extension.forEach
import com.velvotec.tmutils.extension.tm_safeGetStringValue

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own collection delegate, so the layout, count and binding overrides below all
 * describe this one grid.
 */
class D2ToolsContainerFragment : TMECollectionFragment(),TMECollectionDelegate {

    /**
     * One grid tile; `clickClosure` runs when the tile is tapped.
     */
    class ToolsItem(val name:String, val imgDrawable:Drawable, val clickClosure:()->Unit)

    /**
     * The list the grid actually shows, filled on first access from `defaultItems`. After a remote
     * load it is cleared and refilled, so its size is 9 built-in tiles plus however many remote
     * ones arrived.
     */
    private val items:ArrayList<ToolsItem> by lazy {
        arrayListOf<ToolsItem>().also {
            it.addAll(defaultItems)
        }
    }

    /**
     * Built-in tiles, created once on first access; the same instances are re-added after every
     * remote load. Building them calls `resources`, so the fragment must be attached at that
     * point. Each icon is tinted gold here and tinted again with the text color when bound.
     */
    private val defaultItems:ArrayList<ToolsItem> by lazy {
        arrayListOf<ToolsItem>(
            ToolsItem(
                name = TMLocalizedStringManager.shared().localizedString("affix"),
                imgDrawable = resources.getDrawable(R.drawable.affix).tm_renderColor(Color.parseColor("#E7BD77")),
                clickClosure = {
                    this@D2ToolsContainerFragment.context?.also { context ->
                        TMNormalWebActivity.start(context,"https://helper.example/static/d2/affix","词缀",false)
                    }
                }
            ),
            ToolsItem(
                name = TMLocalizedStringManager.shared().localizedString("quest"),
                imgDrawable = resources.getDrawable(R.drawable.quest).tm_renderColor(Color.parseColor("#E7BD77")),
                clickClosure = {
                    startActivity(
                        Intent(
                            context,
                            D2QuestActivity::class.java
                        )
                    )
                }
            ),
            ToolsItem(
                name = TMLocalizedStringManager.shared().localizedString("sceneLevel"),
                imgDrawable = resources.getDrawable(R.drawable.scene).tm_renderColor(Color.parseColor("#E7BD77")),
                clickClosure = {
                    startActivity(
                        Intent(
                            context,
                            D2SceneLevelActivity::class.java
                        )
                    )
                }
            ),
            ToolsItem(
                name = TMLocalizedStringManager.shared().localizedString("skillPlan"),
                imgDrawable = resources.getDrawable(R.drawable.skill).tm_renderColor(Color.parseColor("#E7BD77")),
                clickClosure = {
                    startActivity(
                        Intent(
                            context,
                            D2SkillPlanActivity::class.java
                        )
                    )
                }
            ),
            ToolsItem(
                name = TMLocalizedStringManager.shared().localizedString("bdPlan"),
                imgDrawable = resources.getDrawable(R.drawable.my_bd).tm_renderColor(Color.parseColor("#E7BD77")),
                clickClosure = {
                    TMAlertSheetDialog.show(
                        this,
                        items = D2BuildsDao.heroInfo.mapIndexed { index, heroInfo ->
                            TMAlertSheetDialog.Item(
                                title = heroInfo.names.value(),
                                clickClosure = {
                                    startActivity(
                                        Intent(
                                            context,
                                            D2BuildActivity::class.java
                                        ).apply {
                                            // `heroIndex` is the position in
                                            // `D2BuildsDao.heroInfo`, so picking the third
                                            // profession in the sheet sends 2.
                                            putExtra("actionType", "LocalEdit")
                                            putExtra("heroIndex", index)
                                        }
                                    )
                                }
                            )
                        }.toTypedArray(),
                        config = TMAlertSheetDialog.Config(
                            header = TMAlertSheetDialog.Item("请选择职业...")
                        )
                    )
                }
            ),
            ToolsItem(
                name = TMLocalizedStringManager.shared().localizedString("composeFunction"),
                imgDrawable = resources.getDrawable(R.drawable.compose).tm_renderColor(Color.parseColor("#E7BD77")),
                clickClosure = {
                    startActivity(
                        Intent(
                            context,
                            D2ComposeActivity::class.java
                        ).also {
                            // The compose and craft tiles open the same activity, and only this
                            // `type` extra tells them apart.
                            it.putExtra("type","compose")
                        }
                    )
                }
            ),
            ToolsItem(
                name = TMLocalizedStringManager.shared().localizedString("craft"),
                imgDrawable = resources.getDrawable(R.drawable.craft).tm_renderColor(Color.parseColor("#E7BD77")),
                clickClosure = {
                    startActivity(
                        Intent(
                            context,
                            D2ComposeActivity::class.java
                        ).also {
                            // Same activity as the compose tile, opened in craft mode.
                            it.putExtra("type","craft")
                        }
                    )
                }
            ),
            ToolsItem(
                name = TMLocalizedStringManager.shared().localizedString("punch"),
                imgDrawable = resources.getDrawable(R.drawable.slot).tm_renderColor(Color.parseColor("#E7BD77")),
                clickClosure = {
                    startActivity(
                        Intent(
                            context,
                            D2SlotActivity::class.java
                        )
                    )
                }
            ),
            ToolsItem(
                name = TMLocalizedStringManager.shared().localizedString("gear"),
                imgDrawable = resources.getDrawable(R.drawable.gear).tm_renderColor(Color.parseColor("#E7BD77")),
                clickClosure = {
                    startActivity(
                        Intent(
                            context,
                            D2GearActivity::class.java
                        )
                    )
                }
            )
        )
    }

    /**
     * There is only one section, so `section` is ignored and the count is the whole list, for
     * example 9 before any remote tools load.
     */
    override fun itemCount(section: Int): Int = items.size

    /**
     * A single section holds every tile.
     */
    override fun numberOfSection(): Int = 1

    /**
     * Every tile uses one view type, which is why `onCreatingViewHolder` ignores `viewType`.
     */
    override fun getItemViewType(indexPath: TMIndexPath): Int = 1

    /**
     * Two columns, so the 9 built-in tiles fill four full rows and leave one tile alone on the
     * fifth.
     */
    override fun getSpanCount(): Int = 2

    /**
     * The theme color is stored as a string and converted with `tm_toColor`.
     */
    override fun getBackgroundColor(): Int = tm_toColor(DXUIParameterHelper.shared.backgroundColorNormal)

    /**
     * Creates the holders for every tile. The item view is inflated with `attachToRoot` false
     * because the RecyclerView attaches it itself. Card and text colors are read from
     * `DXUIParameterHelper` when each holder is created.
     */
    override fun onCreatingViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TMVerticalPicAndTextViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.collection_item_tm_vertical_pic_text_l,
                parent,
                false
            ).apply {
                // `Color.parseColor` throws `IllegalArgumentException` if the theme string is not
                // a recognised color.
                setBackgroundColor(Color.parseColor(DXUIParameterHelper.shared.backgroundColorCard))
            }
        ).apply {
            textView.setTextColor(Color.parseColor(DXUIParameterHelper.shared.textColorNormal))
            // Adds 9dp above and below the icon inside the holder's image view.
            val padding = TMUIUtils.DPToPX(9f)
            imageView.setPadding(0,padding,0, padding)
        }
    }

    /**
     * Looks the tile up by `indexPath.item` on every access. `getOrNull` yields null past the end,
     * which leaves the text and image empty instead of throwing.
     */
    override fun onBindingViewHolder(
        holder: RecyclerView.ViewHolder,
        indexPath: TMIndexPath,
        realPosition: Int
    ) {
        (holder as? TMVerticalPicAndTextViewHolder)?.also { itemVH ->
            itemVH.textView.text = items.getOrNull(indexPath.item)?.name
            // The stored icon is passed through `tm_renderColor` with the text color on each bind,
            // so remote and built-in icons end up in the same color.
            itemVH.imageView.setImageDrawable(items.getOrNull(indexPath.item)?.imgDrawable?.tm_renderColor(tm_toColor(DXUIParameterHelper.shared.textColorNormal)))
            // The closure captures only the index, not the tile. A tap runs whatever tile sits at
            // that position when it happens, which matters if `items` was rebuilt between binding
            // and tapping.
            itemVH.setClickBlock {
                items.getOrNull(indexPath.item)?.clickClosure?.invoke()
            }
        }
    }

    /**
     * The spacing values are given in dp and converted to pixels with `TMUIUtils.DPToPX`.
     */
    override fun getVerticalPadding(): Int = TMUIUtils.DPToPX(16f)

    override fun getSidePadding(): Int = TMUIUtils.DPToPX(18f)

    override fun getLineSpacing(): Int = TMUIUtils.DPToPX(16f)

    override fun getItemSpacing(): Int = TMUIUtils.DPToPX(16f)

    /**
     * There is no header view and no pull-to-refresh, so `onRefreshing` is never given any work
     * here.
     */
    override fun getEnableHeaderView(): Boolean = false

    override fun getEnableRefresh(): Boolean = false

    override fun onRefreshing() {

    }

    /**
     * Starts the remote tools request once for each creation of the fragment. The built-in tiles
     * stay as they are until the result arrives, and a null result leaves them unchanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tiles are built in this callback and the list is switched on the main thread,
        // because `items` is read by the grid.
        D2ToolsDataUtils.requestRemoteTools { toolsInfo:JSONArray? ->
            // A fragment that has already left its activity has no resources for the icons.
            val resources = context?.resources ?: return@requestRemoteTools
            toolsInfo?.also { toolsInfo ->

                val remoteToolsList = arrayListOf<ToolsItem>().also { tempItems ->
                    toolsInfo.forEach { _, value:Any->
                        val info = value as? JSONObject ?: return@forEach
                        // `name` becomes both the tile label and the web page title.
                        val name = info.tm_safeGetStringValue("name")
                        val url = info.tm_safeGetStringValue("url")
                        // The icon arrives as a base64 PNG data URI
                        val iconBytes = Base64.decode(info.tm_safeGetStringValue("icon").removePrefix("data:image/png;base64,"), Base64.DEFAULT)
                        // `decodeByteArray` returns null when the bytes are not a decodable image.
                        val bitmap = BitmapFactory.decodeByteArray(iconBytes,0,iconBytes.size)

                        // Each remote tile opens its `url` in `TMNormalWebActivity`. It checks the
                        // context again at tap time, because the fragment may have been detached
                        // since the tile was built.
                        tempItems.add(ToolsItem(
                            name = name,
                            imgDrawable = BitmapDrawable(resources,bitmap),
                            clickClosure = {
                                this@D2ToolsContainerFragment.context?.also { context ->
                                    startActivity(
                                        Intent(
                                            context,
                                            TMNormalWebActivity::class.java
                                        ).apply {
                                            // Passes the entry's address and name to the web
                                            // activity under the `url` and `title` keys.
                                            putExtra("url",url)
                                            putExtra("title",name)
                                        }
                                    )
                                }

                            }
                        ))
                    }
                }

                // Remote tools are listed before the built-in ones
                TMUtils.runBlockInMainThread {
                    // The list is cleared before refilling, so repeated loads do not duplicate
                    // tiles. With 3 remote tools the grid shows 12 tiles: remote ones at positions
                    // 0–2 and the affix tile at position 3.
                    items.apply {
                        clear()
                        addAll(remoteToolsList)
                        addAll(defaultItems)
                    }
                    // Redraws the grid so the new count and positions take effect. Without this
                    // call the old bindings would stay on screen.
                    reloadData()
                }
            }

        }
    }
}
