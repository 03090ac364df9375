/*
 * Takes each array element as an (index, item) pair, the form of a per-element walk over a JSON
 * array. Each object is read through D2UGCModel's reply converter, its nested replies are tied to
 * the new comment's id, and the fields are copied into a D2UGCComment.
 */
package com.velvotec.d2helper.mainbusiness.ugc

import org.json.JSONArray
import org.json.JSONObject

/**
 * Appends one D2UGCComment, with its "replies", for each JSONObject element; others are skipped.
 */
internal class CommentCollector(private val list: ArrayList<D2UGCComment>) : (Int, Any) -> Unit {
    override fun invoke(index: Int, item: Any) {
        val json = item as? JSONObject ?: return
        val reply = D2UGCModel.convertReplyJsonToObject(json, "")
        // A missing "replies" array gives an empty reply list; the replies take the comment's id.
        val replies = D2UGCModel.convertReplyJSONArrayToArray(json.optJSONArray("replies") ?: JSONArray(), reply.id)
        list.add(D2UGCComment(reply.id, reply.content, reply.author, replies, reply.updatedTimestamp,
            reply.updatedDate, reply.thumbUpCount, reply.isThumbUp))
    }
}
