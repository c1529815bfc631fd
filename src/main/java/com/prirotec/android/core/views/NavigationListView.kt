/*
 * Shows navigation items in a horizontal RecyclerView that this FrameLayout holds as its single
 * child, each item as a text button or an image view. Display settings such as imageWidth,
 * minLines, hasOutline, showHomeV2Ui and topBottomPadding are read by the adapter and holders at
 * bind time, so their setters rebind every row when the value changes. Setting items submits a
 * diffed list, and once that list is applied the overscroll mode is set by comparing the list's
 * width with this view's width. Changing the selection rebinds the old and new rows and scrolls to
 * the new one, waiting for a layout pass if one is pending. Clicks go to navigationClick, and
 * analyticsListener receives attach events (true) and image clicks (false).
 */
package com.prirotec.android.core.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.core.utils.ui.FixGridLayoutManager
import com.prirotec.android.kotlinx.defaultConcatConfig
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.ui.general.DiffCallback

@SuppressLint("NotifyDataSetChanged")
class NavigationListView constructor(
    context: Context
) : FrameLayout(context, null) {

    /**
     * Edge spacing for items that use the image layout, which applies when the item has a url or
     * showHomeV2Ui is on.
     */
    private val margin2 = context.resources.getDimensionPixelOffset(R.dimen.spacing2)
    /**
     * Edge spacing for plain text items, and the gap between columns when there is no outline.
     */
    private val margin = context.resources.getDimensionPixelOffset(R.dimen.spacing)
    private val navigationAdapter = NavigationAdapter()

    /**
     * Set as the width of each image item's layout params on bind; it has no effect on text
     * buttons.
     */
    var imageWidth: Int = LayoutParams.WRAP_CONTENT
        set(value) {
            if (field != value) {
                field = value
                navigationAdapter.notifyDataSetChanged()
            }
        }

    /**
     * A null value is ignored by the setter, so once a padding is set it cannot be cleared back to
     * null.
     */
    var topBottomPadding: Int? = null
        set(value) {
            if (value != null && field != value) {
                field = value
                navigationAdapter.notifyDataSetChanged()
            }
        }

    var minLines: Int = 1
        set(value) {
            if (field != value) {
                field = value
                navigationAdapter.notifyDataSetChanged()
            }
        }

    /**
     * Adapter position of the highlighted item; NO_POSITION means nothing is selected.
     */
    var selectedPosition: Int = RecyclerView.NO_POSITION
        set(value) {
            val old = field
            if (old != value) {
                field = value
                navigationAdapter.run {
                    // Rebinding the old row clears its selected state.
                    if (old != RecyclerView.NO_POSITION) {
                        notifyItemChanged(old)
                    }
                    if (value != RecyclerView.NO_POSITION) {
                        notifyItemChanged(value)
                        val recyclerView = recyclerView
                        // When the list is not laid out yet or a layout is pending, the scroll is
                        // deferred to the next layout change, and the listener removes itself so
                        // it runs only once.
                        if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
                            recyclerView.smoothScrollToPosition(value)
                        } else {
                            recyclerView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    v.removeOnLayoutChangeListener(this)
                                    recyclerView.smoothScrollToPosition(value)
                                }
                            })
                        }
                    }
                }
            }
        }

    var items: List<DtoExploreNavItem>? = null
        set(value) {
            field = value
            // The commit callback runs after the diff has been applied, so checkOverScroll sees
            // the new content. The item decoration also reads this field to look up each item's
            // url.
            navigationAdapter.submitList(value) {
                checkOverScroll(this)
            }
        }

    var showHomeV2Ui: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                navigationAdapter.notifyDataSetChanged()
            }
        }

    var hasOutline: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                navigationAdapter.notifyDataSetChanged()
            }
        }

    /**
     * Receives true when a row's view attaches to the window and false when an image item is
     * clicked; clicks on text buttons are not reported.
     */
    var analyticsListener: ((NavigationListView, ViewHolder, Boolean) -> Unit)? = null
    var navigationClick: (DtoExploreNavItem) -> Unit = {}

    /**
     * The RecyclerView is the only child, added in init, so index 0 always finds it.
     */
    private val recyclerView: RecyclerView
        get() = getChildAt(0) as RecyclerView

    /**
     * Includes only attached children whose holder is this class's ViewHolder.
     */
    val visibleHolders: List<ViewHolder>
        get() = recyclerView.children.mapNotNull { childView ->
            recyclerView.getChildViewHolder(childView) as? ViewHolder
        }.toList()

    /**
     * Pass this value to restoreListState to bring back the scroll position.
     */
    val savedState: Parcelable?
        get() = recyclerView.layoutManager?.onSaveInstanceState()

    var spanCount: Int
        get() {
            val layoutManager = recyclerView.layoutManager as? FixGridLayoutManager
            // Falls back to 1 when the layout manager is not a FixGridLayoutManager; the setter
            // below does nothing in that case.
            return layoutManager?.spanCount ?: 1
        }
        set(value) {
            val layoutManager = recyclerView.layoutManager as? FixGridLayoutManager
            if (layoutManager != null && layoutManager.spanCount != value) {
                layoutManager.spanCount = value
            }
        }

    fun restoreListState(parcelable: Parcelable?) {
        recyclerView.layoutManager?.onRestoreInstanceState(parcelable)
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Padding goes to the inner list rather than this frame, and clipToPadding is off, so
        // items scroll through the padded area.
        recyclerView.setPadding(left, top, right, bottom)
    }

    init {
        RecyclerView(context).apply {
            adapter = ConcatAdapter(defaultConcatConfig, navigationAdapter)
            layoutManager = FixGridLayoutManager(context, 1, RecyclerView.HORIZONTAL)
            clipToPadding = false
            isNestedScrollingEnabled = false

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Wrapping and centering lets a short list sit in the middle, which checkOverScroll
            // detects because the list is then narrower than this view.
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    val itemCount = adapter?.itemCount ?: 0
                    val position = parent.getChildAdapterPosition(view)
                    val spanCount = (parent.layoutManager as FixGridLayoutManager).spanCount
                    // getOrNull returns null when the position is NO_POSITION or beyond the list,
                    // so such views get the text-item margin unless showHomeV2Ui is on.
                    val image = items?.getOrNull(position)?.url

                    val m = if (image == null && !showHomeV2Ui) margin else margin2
                    // Positions 0 until spanCount form the first column and get the leading edge
                    // margin; every other column is separated by margin, or touches its neighbour
                    // when hasOutline is on.
                    outRect.left = when {
                        position in 0 until spanCount -> m
                        hasOutline -> 0
                        else -> margin
                    }

                    // The last column holds remainder items, or a full spanCount when remainder is
                    // 0. For example, with 7 items and spanCount 3 only position 6 gets the
                    // trailing margin, and with 6 items positions 3 to 5 get it.
                    val remainder = itemCount % spanCount
                    val space = when (position) {
                        in itemCount - (if (remainder == 0) spanCount else remainder) until itemCount -> m
                        else -> 0
                    }
                    outRect.right = space
                }
            })
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {

                override fun onChildViewAttachedToWindow(view: View) {
                    // Views whose holder is not this class's ViewHolder are skipped.
                    val viewHolder = recyclerView.getChildViewHolder(view) as? ViewHolder ?: return
                    analyticsListener?.invoke(this@NavigationListView, viewHolder, true)
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    // No-op
                }
            })
            // Added as the only child, which the recyclerView getter depends on.
            this@NavigationListView.addView(this)
        }
    }

    inner class NavigationAdapter : ListAdapter<DtoExploreNavItem, ViewHolder>(DiffCallback()) {

        override fun getItemViewType(position: Int): Int {
            val data = getItem(position)
            val image = data.url
            // The layout id doubles as the view type; a url or showHomeV2Ui selects the image
            // layout.
            return when (image != null || showHomeV2Ui) {
                true -> R.layout.layout_navigation_image_item
                false -> R.layout.layout_navigation_item
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            with(parent) {
                when (viewType) {
                    // Any view type other than the text layout creates an image holder.
                    R.layout.layout_navigation_item -> NavigationViewHolder(parent)
                    else -> NavigationImageViewHolder(parent)
                }
            }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = getItem(position)
            // Selection is matched by adapter position, not by item identity.
            holder.bind(item = data, isSelected = position == selectedPosition)
        }

        /**
         * Clearing click listeners stops a recycled view from holding the lambda of its previous
         * item.
         */
        override fun onViewRecycled(holder: ViewHolder) = holder.recycle()
    }

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The last item bound to this holder; it is null until the first bind.
         */
        internal var item: DtoExploreNavItem? = null

        abstract fun recycle()

        open fun bind(item: DtoExploreNavItem, isSelected: Boolean) {
            this.item = item
        }
    }

    private inner class NavigationViewHolder(
        parent: ViewGroup
    ) : ViewHolder(parent.inflate(R.layout.layout_navigation_item)) {

        /**
         * The root view of the inflated layout must be a Button, or this cast throws.
         */
        private val navigationBtn: Button = itemView as Button

        override fun recycle() {
            navigationBtn.setOnClickListener(null)
        }

        override fun bind(item: DtoExploreNavItem, isSelected: Boolean) {
            super.bind(item, isSelected)
            val text = item.title
            navigationBtn.apply {
                setText(text)
                setOnClickListener {
                    navigationClick(item)
                }
            }
        }
    }

    private inner class NavigationImageViewHolder(
        parent: ViewGroup
    ) : ViewHolder(NavigationImageView(parent.context)) {

        private val navigationView: NavigationImageView = itemView as NavigationImageView

        init {
            navigationView.apply {
                // Image items stretch to the full height of the list.
                layoutParams = (this.layoutParams as ViewGroup.LayoutParams).apply {
                    height = LayoutParams.MATCH_PARENT
                }
            }
        }

        override fun recycle() {
            navigationView.setOnClickListener(null)
        }

        override fun bind(item: DtoExploreNavItem, isSelected: Boolean) {
            super.bind(item, isSelected)
            navigationView.apply {
                setSelected(isSelected)
                // Width and the style values below are copied from the parent view on each bind,
                // which is why their setters rebind every row.
                layoutParams = (this.layoutParams as ViewGroup.LayoutParams).apply {
                    width = this@NavigationListView.imageWidth
                }
                setMinLines(this@NavigationListView.minLines)
                hasOutline = this@NavigationListView.hasOutline
                showHomeV2Ui = this@NavigationListView.showHomeV2Ui
                topBottomPadding = this@NavigationListView.topBottomPadding
                setOnClickListener {
                    navigationClick(item)
                    // Only image items report clicks to analytics, with false to mark a click
                    // rather than an attach.
                    analyticsListener?.invoke(this@NavigationListView, this@NavigationImageViewHolder, false)
                }
                navigationItem = item
            }
        }
    }

    companion object {

        // Overscroll only when the list spans the full width of this view.
        private fun checkOverScroll(
            rootView: NavigationListView
        ) = with(rootView.recyclerView) {
            when {
                isLaidOut && !isLayoutRequested -> {
                    // Equal widths mean the list fills this view, so scrolling is possible and the
                    // overscroll effect is allowed; a narrower, centered list never shows it.
                    overScrollMode = when (measuredWidth == rootView.measuredWidth) {
                        true -> View.OVER_SCROLL_ALWAYS
                        else -> View.OVER_SCROLL_NEVER
                    }
                }
                else -> addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        overScrollMode = when (measuredWidth == rootView.measuredWidth) {
                            true -> View.OVER_SCROLL_ALWAYS
                            else -> View.OVER_SCROLL_NEVER
                        }
                    }
                })
            }
            // The when branches have different types, so the function returns Unit explicitly.
            Unit
        }
    }
}
