/*
 * Turns server JSON into comment, reply and user objects. Each array conversion hands its elements
 * to a collector that appends to a fresh list, and that list is returned. A reply takes its parent
 * comment id from the caller, not from the reply JSON. Missing or bad fields fall back to
 * defaults: zero for timestamps and counts, false for the thumb-up flag, and null for an absent
 * target user.
 */
package com.velvotec.d2helper.mainbusiness.ugc

import com.velvotec.tmutils.TMDateUtils
import com.velvotec.tmutils.extension.forEach
import com.velvotec.tmutils.extension.tm_safeGet
import com.velvotec.tmutils.extension.tm_safeGetInt
import com.velvotec.tmutils.extension.tm_safeGetString
import com.velvotec.tmutils.extension.tm_safeGetStringValue
import org.json.JSONArray
import org.json.JSONObject

class D2UGCModel {

    companion object {
        fun convertCommentJSONArrayToArray(commentJSONArray: JSONArray) : ArrayList<D2UGCComment> {
            val commentArray = arrayListOf<D2UGCComment>()
            // CommentCollector gets the list to fill and is called for each element.
            commentJSONArray.forEach(CommentCollector(commentArray))
            return commentArray
        }

        /**
         * The same commentId is set on every reply in the array.
         */
        fun convertReplyJSONArrayToArray(replyJSONArray: JSONArray, commentId: String) : ArrayList<D2UGCReply> {
            val replyArray = arrayListOf<D2UGCReply>()
            replyJSONArray.forEach(ReplyCollector(replyArray, commentId))
            return replyArray
        }

        /**
         * tm_id is read as a non-null string to fill the required tmId, while the other three
         * fields may come back null.
         */
        fun convertUserJsonToObject(userJSON: JSONObject) : D2UGCUser {
            val userId = userJSON.tm_safeGetStringValue("tm_id")
            val avatarId = userJSON.tm_safeGetString("avatar_id")
            val nickName = userJSON.tm_safeGetString("nick_name")
            val battleTag = userJSON.tm_safeGetString("battle_tag")
            return D2UGCUser(
                userId, avatarId, nickName, battleTag
            )
        }

        internal fun convertReplyJsonToObject(replyJSON: JSONObject, commentId: String) : D2UGCReply {
            val replyId = replyJSON.tm_safeGetStringValue("id")
            val content = replyJSON.tm_safeGetStringValue("content")
            // An author that is missing or not an object is swapped for an empty object, so every
            // reply still has a user.
            val author = replyJSON.tm_safeGet("author") as? JSONObject
            // A missing author still yields a user object
            val user = convertUserJsonToObject(author ?: JSONObject("{}"))
            val toUser = replyJSON.tm_safeGet("to_user") as? JSONObject
            // Unlike the author, a missing to_user stays null, which marks a reply made to the
            // comment itself.
            val toUserObj = if (toUser != null) {
                convertUserJsonToObject(toUser)
            } else {
                null
            }
            // update_time arrives as a string; text such as "abc" that is not a Long gives 0,
            // while "1700000000" gives 1700000000.
            val updatedTimestamp = replyJSON.tm_safeGetStringValue("update_time").toLongOrNull() ?: 0L
            val updatedDate = TMDateUtils.timeIntervalToDisplayRecently(updatedTimestamp)
            val thumbUpCount = replyJSON.tm_safeGetInt("thumbs_up") ?: 0
            // Only the value 1 counts as thumbed up, so 0 or a missing key gives false.
            val isThumbUp = replyJSON.tm_safeGetInt("is_thumb_up") == 1
            return D2UGCReply(
                id = replyId,
                commentId = commentId,
                content = content,
                author = user,
                toUser = toUserObj,
                updatedTimestamp = updatedTimestamp,
                updatedDate = updatedDate,
                thumbUpCount = thumbUpCount,
                isThumbUp = isThumbUp
            )
        }
    }

}
