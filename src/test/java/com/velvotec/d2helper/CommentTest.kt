/*
 * Robolectric tests for the comment list screen and for turning reply JSON into objects. host
 * attaches a D2CommentListFragment to a bare activity, and loaded waits until its data has
 * arrived. rows and texts read the list by creating and binding a view holder for each adapter
 * position, which does not depend on layout. post types into the input bar, taken as the last
 * child of the content view, and taps its send button. Each test starts a server and stops it, and
 * some sign in before posting.
 */
package com.velvotec.d2helper

import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvotec.d2helper.mainbusiness.ugc.D2CommentListFragment
import com.velvotec.d2helper.mainbusiness.ugc.D2UGCModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommentTest {

    /**
     * commitNow runs the transaction at once, so the fragment's views exist when host returns.
     */
    private fun host(targetId: String = "11"): D2CommentListFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = D2CommentListFragment(targetId)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun loaded(targetId: String = "11") = host(targetId).also { f -> waitUntil("comments") { f.dataArray.isNotEmpty() } }

    /**
     * Each position gets a fresh holder bound by the adapter, and viewType 0 is passed. The
     * itemView is expected to be a TextView.
     */
    private fun D2CommentListFragment.rows(): List<TextView> = (0 until recyclerView.count).map { position ->
        val holder = recyclerView.adapter!!.createViewHolder(recyclerView, 0)
        recyclerView.adapter!!.bindViewHolder(holder, position)
        holder.itemView as TextView
    }

    /**
     * Only the first line of each row is compared, so anything after a newline is ignored.
     */
    private fun D2CommentListFragment.texts() = rows().map { it.text.toString().substringBefore("\n") }

    private fun D2CommentListFragment.post(text: String) {
        // The input bar is taken to be the last child of contentView, with the EditText at index 0
        // and the send button at index 1.
        val bar = contentView!!.getChildAt(contentView!!.childCount - 1) as ViewGroup
        (bar.getChildAt(0) as EditText).setText(text)
        bar.getChildAt(1).performClick()
    }

    @Test
    fun listShowsEachCommentWithItsReplies() {
        val server = startServer()
        // Replies appear as rows right after their comment, written as "author 回复 target：text".
        assertEquals(listOf("Bob：好用", "Alice 回复 Bob：谢谢"), loaded().texts())
        server.stop()
    }

    @Test
    fun errorViewWhenNoCommentsOrRequestFails() {
        val server = startServer()
        // The expected result for this target id is no comments, which shows the empty message
        // until a post arrives.
        val empty = host("empty-target")
        waitUntil("no comments") { empty.contentView!!.findViewWithText("暂无评论") }
        signIn()
        empty.post("沙发")
        waitUntil("posted") { empty.dataArray.size == 1 }
        assertFalse(empty.contentView!!.findViewWithText("暂无评论"))
        server.stop()
        // With the server stopped, loading is expected to fail and show the network error text
        // instead of a list.
        val failed = host()
        waitUntil("failure") { failed.contentView!!.findViewWithText("网络异常，请重试") }
    }

    @Test
    fun postedCommentComesFirstAndStays() {
        val server = startServer()
        val fragment = loaded()
        signIn("bob", "bob123")
        fragment.post("顶")
        waitUntil("posted") { fragment.dataArray.size == 2 }
        // bob is not verified, so his nickname is dropped
        assertEquals(listOf("1002：顶", "Bob：好用", "Alice 回复 Bob：谢谢"), fragment.texts())
        // A second fragment loads again from the server. The new comment is expected to stay
        // first, keep its id, and now show Bob's nickname.
        val again = loaded()
        assertEquals(fragment.dataArray[0].id, again.dataArray[0].id)
        assertEquals("Bob：顶", again.texts()[0])
        server.stop()
    }

    @Test
    fun repliesGoUnderTheCommentToTheTappedAuthor() {
        val server = startServer()
        val fragment = loaded()
        signIn()
        // Row 1 is Alice's reply, so this reply targets Alice. Tapping row 0 later targets the
        // comment itself, which shows without a "回复" part. The newest reply is listed first under
        // the comment.
        fragment.rows()[1].performClick()
        fragment.post("不客气")
        waitUntil("reply") { fragment.dataArray[0].replies.size == 2 }
        fragment.rows()[0].performClick()
        fragment.post("同意")
        waitUntil("reply") { fragment.dataArray[0].replies.size == 3 }
        val texts = listOf("Bob：好用", "Alice：同意", "Alice 回复 Alice：不客气", "Alice 回复 Bob：谢谢")
        assertEquals(texts, fragment.texts())
        val again = loaded()
        assertEquals(fragment.dataArray[0].replies.map { it.id }, again.dataArray[0].replies.map { it.id })
        assertEquals(texts, again.texts())
        server.stop()
    }

    @Test
    fun replyJsonRules() {
        // "c" is passed as the comment id and must come back in commentId.
        fun reply(json: String) = D2UGCModel.convertReplyJsonToObject(JSONObject(json), "c")
        // The author is missing, so tmId is empty. to_user is a plain string rather than an
        // object, so toUser is null. update_time is not numeric, so the time is 0. is_thumb_up 2
        // counts as false, and together with the later checks only 1 counts as true.
        val bare = reply("""{"id":"5","to_user":"1002","update_time":"abc","is_thumb_up":2}""")
        assertEquals("", bare.author.tmId)
        assertNull(bare.author.nickName)
        assertNull(bare.toUser)
        assertEquals(0L, bare.updatedTimestamp)
        assertFalse(bare.isThumbUp)
        val full = reply("""{"author":{"tm_id":"1"},"to_user":{"tm_id":"2"},"update_time":"1700000000","is_thumb_up":1}""")
        assertEquals("1", full.author.tmId)
        assertEquals("2", full.toUser!!.tmId)
        assertEquals(1700000000L, full.updatedTimestamp)
        assertTrue(full.isThumbUp)
        assertEquals("c", full.commentId)
        assertFalse(reply("{}").isThumbUp)
    }
}
