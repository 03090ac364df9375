/*
 * Shows a target's comments and posts new ones from an input bar at the bottom. loadComments
 * fetches the list and showComments swaps it into dataArray on the main thread. Tapping a row sets
 * replyTarget, which send reads to decide between creating a comment and creating a reply. On
 * success send resets the bar and passes the new id to CommentCreatedCallback or
 * ReplyCreatedCallback.
 */
package com.velvotec.d2helper.mainbusiness.ugc

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvotec.d2helper.DXUIParameterHelper
import com.velvotec.d2helper.R
import com.velvotec.d2helper.tm_toColor
import com.velvotec.d2helper.utils.host
import com.velvotec.tmuikit.activity.account.TMLoginUIUtils
import com.velvotec.tmuikit.fragment.TMECollectionDelegate
import com.velvotec.tmuikit.fragment.TMECollectionFragment
import com.velvotec.tmuikit.fragment.TMIndexPath
import com.velvotec.tmuikit.util.TMUIUtils
import com.velvotec.tmutils.TMUtils
import com.velvotec.tmutils.TMUtils.Companion.getDrawableInAPP
import com.velvotec.tmutils.account.TMAccountDataUtils
import com.velvotec.tmutils.extension.tm_safeGet
import com.velvotec.tmutils.extension.tm_safeGetString
import com.velvotec.tmutils.utils.TMHTTPClientManager
import com.velvotec.tmutils.utils.TMHTTPClientManager.Companion.NETWORK_ERROR
import com.velvotec.tmutils.utils.TMJsonUtils

/**
 * 评论列表：每条评论一组，评论在前、其回复在后；底部输入框发表评论，点击评论或回复后发表回复
 */
class D2CommentListFragment(private val targetId: String) : TMECollectionFragment(), TMECollectionDelegate {

    /**
     * Sections index into this list, so both counting and binding read it directly.
     */
    val dataArray = arrayListOf<D2UGCComment>()

    /**
     * The comment or reply that the next text answers; null posts a comment.
     */
    private var replyTarget: D2UGCReply? = null

    /**
     * Assigned in onViewCreated; row taps and send write to it, so they rely on the view existing.
     */
    private lateinit var input: EditText

    override fun numberOfSection(): Int = dataArray.size

    /**
     * A comment with 2 replies takes 3 items: the comment, then each reply; a section past the end
     * still reports 1.
     */
    override fun itemCount(section: Int): Int = 1 + (dataArray.getOrNull(section)?.replies?.size ?: 0)

    override fun onCreatingViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val padding = TMUIUtils.DPToPX(12f)
        return object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            setPadding(padding, padding, padding, padding)
            setTextColor(tm_toColor(DXUIParameterHelper.shared.textColorNormal))
        }) {}
    }

    override fun onBindingViewHolder(holder: RecyclerView.ViewHolder, indexPath: TMIndexPath, realPosition: Int) {
        val comment = dataArray.getOrNull(indexPath.section) ?: return
        // Item 0 is the comment itself, and item n is reply n-1, so item 2 is the second reply.
        val data = if (indexPath.item == 0) comment else comment.replies.getOrNull(indexPath.item - 1) ?: return
        // nickName may be null; tmId is the fallback name.
        val author = data.author.nickName ?: data.author.tmId
        val label = holder.itemView as TextView
        // A reply to someone reads "A 回复 B：text", anything else reads "A：text", with the date on
        // the next line.
        label.text = "${data.toUser?.let { "$author 回复 ${it.nickName ?: it.tmId}" } ?: author}：${data.content}\n${data.updatedDate}"
        // The comment keeps 12dp and its replies are indented to 36dp; set on every bind because
        // holders are recycled between the two kinds.
        label.setPadding(TMUIUtils.DPToPX(if (data === comment) 12f else 36f), label.paddingTop, label.paddingRight, label.paddingBottom)
        // Any row can become the reply target; the target stays until a send succeeds.
        label.setOnClickListener {
            replyTarget = data
            input.hint = "回复 $author"
        }
    }

    override fun getBackgroundColor(): Int = tm_toColor(DXUIParameterHelper.shared.backgroundColorNormal)

    override fun onRefreshing() {
        loadComments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        input = EditText(context).apply { hint = "发表评论" }
        val bar = LinearLayout(context).apply {
            setBackgroundColor(tm_toColor(DXUIParameterHelper.shared.backgroundColorCard))
            addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(Button(context).apply {
                text = "发送"
                setOnClickListener { send() }
            })
        }
        // Laid over the bottom of the list; with no contentView the bar is not shown.
        contentView?.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        // The first load happens here; later loads come from pull-to-refresh or the error view's
        // retry.
        loadComments()
    }

    /**
     * 加载目标的评论，无评论或失败时显示错误视图，点击重试
     */
    fun loadComments() {
        TMHTTPClientManager.shared().request(TMHTTPClientManager.RequestType.GET, "${TMHTTPClientManager.host}ugc/comment/list",
            mapOf("target_id" to targetId), null,
            { response ->
                val json = TMJsonUtils.safeBuildJsonObject(response.body?.string() ?: "")
                // comments stays null unless state is "0" and data is an array, which lets
                // showComments tell a failed load from an empty one.
                val comments = json?.optJSONArray("data")?.takeIf { json.tm_safeGet("state") == "0" }?.let { D2UGCModel.convertCommentJSONArrayToArray(it) }
                TMUtils.runBlockInMainThread { showComments(comments, json?.tm_safeGet("msg") as? String) }
            },
            { TMUtils.runBlockInMainThread { showComments(null, null) } })
    }

    private fun showComments(comments: ArrayList<D2UGCComment>?, message: String?) {
        // The reply may come after the view is gone, and then nothing is touched.
        if (contentView == null) return
        isRefreshing = false
        // A failed load keeps the old list on screen instead of clearing it.
        if (comments != null) {
            dataArray.clear()
            dataArray.addAll(comments)
            reloadData()
        }
        if (dataArray.isEmpty()) {
            // A failure with nothing shown gives the server msg or NETWORK_ERROR, and an empty
            // result gives "暂无评论"; the same view is hidden once any comment is listed.
            val text = if (comments == null) message ?: NETWORK_ERROR else "暂无评论"
            showErrorView(true, R.drawable.error.getDrawableInAPP(), text) { loadComments() }
        } else {
            showErrorView(false, null, null, null)
        }
    }

    /**
     * Posts the input as a comment, or as a reply to the tapped comment or reply.
     */
    private fun send() {
        val text = input.text.toString()
        // Blank text, such as only spaces, is not sent.
        if (text.isBlank()) return
        val userInfo = TMAccountDataUtils.getLocalUserInfo()
        if (userInfo == null) {
            TMLoginUIUtils.showLoginTipDialog(requireContext(), null)
            return
        }
        val target = replyTarget
        // If no loaded comment matches the target's commentId, for example after a reload dropped
        // it, the text is posted as a new comment.
        val comment = target?.let { data -> dataArray.firstOrNull { it.id == data.commentId } }
        val created: (String) -> Unit = if (target == null || comment == null) CommentCreatedCallback(userInfo, text, this)
            else ReplyCreatedCallback(userInfo, target, text, comment, this)
        val path = if (comment == null) "ugc/comment/create" else "ugc/reply/create"
        val params = if (comment == null) mapOf("target_id" to targetId, "content" to text)
            else mapOf("comment_id" to comment.id, "to_tm_id" to if (target === comment) null else target?.author?.tmId, "content" to text)
        TMHTTPClientManager.shared().request(TMHTTPClientManager.RequestType.POST, "${TMHTTPClientManager.host}$path",
            params, mapOf("token" to userInfo.token),
            { response ->
                val json = TMJsonUtils.safeBuildJsonObject(response.body?.string() ?: "")
                // newId is null unless state is "0" and an "id" came back; either one missing
                // counts as failure.
                val newId = json?.tm_safeGetString("id")?.takeIf { json.tm_safeGet("state") == "0" }
                TMUtils.runBlockInMainThread {
                    // On failure the text and replyTarget are kept, so the user can send again.
                    if (newId == null) {
                        context?.let { TMUIUtils.showToast(it, json?.tm_safeGet("msg") as? String ?: NETWORK_ERROR) }
                    } else if (contentView != null) {
                        input.setText("")
                        input.hint = "发表评论"
                        replyTarget = null
                        created(newId)
                    }
                }
            },
            { TMUtils.runBlockInMainThread { context?.let { TMUIUtils.showToast(it, NETWORK_ERROR) } } })
    }
}
