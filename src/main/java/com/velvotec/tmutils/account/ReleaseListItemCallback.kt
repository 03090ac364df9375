/*
 * Builds ReleaseBrief entries from JSON list elements, one call per element, appending to the res
 * list passed in. Elements that are not JSONObjects, or whose hero_index comes back null, are
 * skipped, and index is unused.
 */
package com.velvotec.tmutils.account

import com.velvotec.tmutils.extension.tm_safeGetInt
import com.velvotec.tmutils.extension.tm_safeGetStringValue
import org.json.JSONObject

internal class ReleaseListItemCallback(val res: ArrayList<TMAccountDataUtils.ReleaseBrief>) : (Int, Any) -> Unit {

    override fun invoke(index: Int, item: Any) {
        val json = item as? JSONObject ?: return
        val id = json.optInt("id")
        val idStr = id.toString()
        val heroIndex = json.tm_safeGetInt("hero_index")
        if (null == heroIndex) {
            return
        }
        val name = json.tm_safeGetStringValue("name")
        // The opt readers default missing numbers to 0. For example, {"id":12,"hero_index":3}
        // gives id "12", update time 0, valid 0 and ups 0.
        val updateTime = json.optLong("update_time")
        val valid = json.optInt("valid")
        val ups = json.optInt("thumbs_up")
        val bean = TMAccountDataUtils.ReleaseBrief(idStr, heroIndex, name, updateTime, valid, ups)
        res.add(bean)
    }
}
