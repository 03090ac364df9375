/*
 * Converts one element of a JSON listing array into a D2MarketRecord and appends it to the list
 * passed in at construction. It takes the form of an (index, element) callback so it can be handed
 * to an indexed iteration, but it ignores the index. Any element that is not a JSONObject is
 * skipped without notice, so the list can end up shorter than the source array.
 */
package com.velvotec.d2helper.mainbusiness.community.model.market

import com.velvotec.tmutils.extension.tm_safeGetStringValue

import org.json.JSONObject

internal class MarketRecordAdder (
    private val res : ArrayList<D2MarketRecord>
) : Function2<Int, Any, Unit>
{
    override fun invoke(index: Int, element: Any) {
        val itm = element as? JSONObject ?: return
        val id = itm.optInt("id")
        // The payload carries line breaks as a backslash followed by n. These are turned into real
        // newlines for display, so "a\\nb" becomes two lines.
        val desc = itm.tm_safeGetStringValue("desc").replace("\\n","\n")
        val state = itm.tm_safeGetStringValue("state")
        val platform = itm.tm_safeGetStringValue("platform")
        val author = itm.tm_safeGetStringValue("author")
        val image = itm.tm_safeGetStringValue("image")
        val mainType = itm.tm_safeGetStringValue("main_type")
        val subType = itm.tm_safeGetStringValue("sub_type")
        // optInt returns 0 for a missing key, so an absent related id becomes 0 and never null,
        // even though the field is nullable. The same holds for priceRelatedId.
        val relatedId = itm.optInt("related_id")
        val priceType = itm.tm_safeGetStringValue("price_type")
        val priceRelatedId = itm.optInt("price_related_id")
        val priceCount = itm.optInt("price_count")
        val roomInfo = itm.tm_safeGetStringValue("room_info")
        val tmId = itm.tm_safeGetStringValue("tm_id")
        val updateTime = itm.optLong("update_time")
        val createTime = itm.optLong("create_time")
        val thirdUrl = itm.tm_safeGetStringValue("third_url")
        val name = itm.tm_safeGetStringValue("name")
        val priceTypeName = itm.tm_safeGetStringValue("price_type_name")

        // 缺省时使用默认值
        val seasonal = itm.optInt("seasonal") == 1
        val hardcore = itm.optInt("hardcore") == 1
        // When the key is missing, the game mode falls back to "D2".
        val gameMode = itm.optString("gameMode", "D2")

        res.add(
            D2MarketRecord(
                id = id,
                desc = desc,
                state = state,
                platform = platform,
                author = author,
                image = image,
                mainType = mainType,
                subType = subType,
                relatedId = relatedId,
                priceType = priceType,
                priceRelatedId = priceRelatedId,
                priceTypeName = priceTypeName,
                priceCount = priceCount,
                roomInfo = roomInfo,
                tmId = tmId,
                updateTime = updateTime,
                createTime = createTime,
                thirdUrl = thirdUrl,
                name = name,
                seasonal = seasonal,
                hardcore = hardcore,
                gameMode = gameMode
            )
        )
    }
}
