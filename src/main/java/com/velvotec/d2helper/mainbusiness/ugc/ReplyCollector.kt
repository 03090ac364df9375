package com.velvotec.d2helper.mainbusiness.ugc

import org.json.JSONObject

/**
 * Appends one D2UGCReply of commentId for each JSONObject element; others are skipped.
 */
internal class ReplyCollector(private val list: ArrayList<D2UGCReply>, private val commentId: String) : (Int, Any) -> Unit {
    override fun invoke(index: Int, item: Any) {
        val json = item as? JSONObject ?: return
        list.add(D2UGCModel.convertReplyJsonToObject(json, commentId))
    }
}
