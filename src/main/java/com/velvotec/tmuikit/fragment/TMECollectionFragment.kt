/*
 * Base fragment that drives a grid RecyclerView from the TMECollectionDelegate its subclass must
 * implement. Sections are flattened end to end into one adapter, and indexPathOf maps each flat
 * position back to a section and item for view types, binding and spacing. The list sits in a
 * SwipeRefreshLayout, with loading and error overlays stacked above it in a root FrameLayout. The
 * show methods and isRefreshing only work once onCreateView has built these views.
 */
package com.velvotec.tmuikit.fragment

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 列表页：分组网格列表、下拉刷新、加载视图与错误视图；数据和样式来自子类实现的TMECollectionDelegate
 */
open class TMECollectionFragment : Fragment() {

    /**
     * 列表的根视图
     */
    class TMEContentView(context: Context) : FrameLayout(context) {
        /**
         * 收起键盘
         */
        fun resignFirstResponder() {
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard for this view's window, then drops focus from whichever
            // descendant holds it.
            manager.hideSoftInputFromWindow(windowToken, 0)
            findFocus()?.clearFocus()
        }
    }

    class TMECollectionView(context: Context) : RecyclerView(context) {
        val count: Int
            get() = adapter?.itemCount ?: 0

        fun reloadData() {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * A subclass that does not implement TMECollectionDelegate fails with a ClassCastException the
     * first time this is read.
     */
    private val delegate: TMECollectionDelegate
        get() = this as TMECollectionDelegate

    var contentView: TMEContentView? = null

    lateinit var recyclerView: TMECollectionView

    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var loadingView: ImageView

    private lateinit var errorView: LinearLayout

    /**
     * Reading or setting this before onCreateView throws, since refreshLayout is lateinit.
     */
    var isRefreshing: Boolean
        get() = refreshLayout.isRefreshing
        set(value) {
            refreshLayout.isRefreshing = value
        }

    /**
     * Sections laid end to end: the index path of an adapter position.
     */
    private fun indexPathOf(position: Int): TMIndexPath {
        // Example: with sections of 3 and 2 items, position 4 first leaves rest 1 after section 0;
        // section 1 has 2 items, so the path is (1, 1).
        var rest = position
        for (section in 0 until delegate.numberOfSection()) {
            val count = delegate.itemCount(section)
            if (rest < count) return TMIndexPath(section, rest)
            rest -= count
        }
        // A position past the last item gives a section index equal to numberOfSection.
        return TMIndexPath(delegate.numberOfSection(), rest)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        val delegate = this.delegate
        val spanCount = delegate.getSpanCount()
        recyclerView = TMECollectionView(context).apply {
            layoutManager = GridLayoutManager(context, spanCount)
            // Padding stays on the list, but items can scroll through it.
            clipToPadding = false
            setPadding(delegate.getSidePadding(), delegate.getVerticalPadding(), delegate.getSidePadding(), delegate.getVerticalPadding())
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)
                    // A view with no adapter position gets no offsets.
                    if (position < 0) return
                    // The column is counted from the item's index within its section, not from the
                    // flat position.
                    val column = indexPathOf(position).item % spanCount
                    // The item spacing is shared out so every column keeps the same width.
                    outRect.left = column * delegate.getItemSpacing() / spanCount
                    // With 3 columns and spacing 30, column 0 gets left 0 and right 20, column 1
                    // gets 10 and 10, and column 2 gets 20 and 0, so each column loses 20.
                    outRect.right = delegate.getItemSpacing() - (column + 1) * delegate.getItemSpacing() / spanCount
                    outRect.bottom = delegate.getLineSpacing()
                }
            })
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                // The total is summed again from the delegate on every call, so reloadData picks
                // up new counts.
                override fun getItemCount(): Int = (0 until delegate.numberOfSection()).sumOf { delegate.itemCount(it) }

                override fun getItemViewType(position: Int): Int = delegate.getItemViewType(indexPathOf(position))

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    delegate.onCreatingViewHolder(parent, viewType)

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    delegate.onBindingViewHolder(holder, indexPathOf(position), position)
                }
            }
        }
        refreshLayout = SwipeRefreshLayout(context).apply {
            isEnabled = delegate.getEnableRefresh()
            // The spinner shown by a swipe stays until isRefreshing is set to false.
            setOnRefreshListener { delegate.onRefreshing() }
            addView(recyclerView)
        }
        loadingView = ImageView(context).apply { visibility = View.GONE }
        errorView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            visibility = View.GONE
            addView(ImageView(context))
            addView(TextView(context).apply { gravity = Gravity.CENTER })
        }
        // The overlays are added after the refresh layout so they draw above the list.
        contentView = TMEContentView(context).apply {
            setBackgroundColor(delegate.getBackgroundColor())
            addView(refreshLayout)
            addView(loadingView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(errorView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null contentView tells the show methods that no view exists.
        contentView = null
    }

    fun reloadData() {
        recyclerView.reloadData()
    }

    fun showLoadingView(show: Boolean, image: Drawable?) {
        // This check skips calls made before onCreateView or after onDestroyView.
        if (contentView == null) return
        loadingView.setImageDrawable(image)
        loadingView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The error view covers the list; a tap on it runs click.
     */
    fun showErrorView(show: Boolean, image: Drawable?, message: String?, click: (() -> Unit)?) {
        if (contentView == null) return
        (errorView.getChildAt(0) as ImageView).setImageDrawable(image)
        (errorView.getChildAt(1) as TextView).text = message
        // A null click clears any earlier listener.
        errorView.setOnClickListener(click?.let { { _: View -> it() } })
        errorView.visibility = if (show) View.VISIBLE else View.GONE
    }
}
