/*
 * Shows a titled row of collection cards with a "view all" button, using either a horizontal
 * RecyclerView or a ViewPager2 depending on the root type of the included pager layout.
 * isLargeScreen picks that mode, and setup, listener registration and teardown all branch on it.
 * bind stores the list, registers the mode's listeners and submits at most countToDisplay items to
 * one ListAdapter; recycle empties the list and removes those listeners, so the two are called in
 * pairs. In pager mode, page callbacks limit clicks and focus to the items inside the pager's
 * inset bounds, and an accessibility delegate moves the pager to whichever item gets accessibility
 * focus.
 */
package com.prirotec.android.core.views

import android.content.Context
import android.graphics.Rect
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.RelativeLayout
import androidx.annotation.StyleRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoActiveCollection
import com.prirotec.android.api.services.dto.DtoActiveCollectionList
import com.prirotec.android.core.databinding.LayoutActiveCollectionBinding
import com.prirotec.android.core.databinding.LayoutItemActiveCollectionBinding
import com.prirotec.android.core.utils.ui.FixLinearLayoutManager
import com.prirotec.android.core.views.transformers.ViewPagerPeekTransformation
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.ui.ext.recyclerView
import com.prirotec.android.ui.ext.isTalkbackEnabled
import com.prirotec.android.ui.ext.loadImage
import com.prirotec.android.ui.general.DiffCallback
import kotlin.math.min

class ActiveCollectionsView(context: Context) : RelativeLayout(context), RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Inflated with this view as parent, so the binding's views are this layout's children; it is
     * declared first because the getters and the init block below all read it.
     */
    val binding = LayoutActiveCollectionBinding.inflate(LayoutInflater.from(context), this)

    private val margin = context.resources.getDimensionPixelSize(R.dimen.spacing4)

    /**
     * Child views attached while in list mode: added on attach, dropped on detach, and emptied by
     * every scroll event.
     */
    private val pendingImpressions = ArrayList<View>()

    /**
     * Must run before any item is clicked, because the item click handlers read the lateinit
     * collectionList; each call registers the listeners again, so recycle is expected between two
     * binds of the same view.
     */
    fun bind(collectionList: DtoActiveCollectionList, savedState: Parcelable?) {
        this.collectionList = collectionList
        with(binding) {
            viewAllBtn.text = collectionList.viewAllText
                ?: context.getString(R.string.view_all)
            collectionTitle.text = collectionList.title
            viewAllBtn.setOnClickListener { viewAllClick.invoke(collectionList) }
        }

        if (isLargeScreen) {
            recyclerView.addOnChildAttachStateChangeListener(this)
            recyclerView.addOnScrollListener(scrollListener)
        } else {
            viewPager2.registerOnPageChangeCallback(pageChangeCallback)
        }

        val collections = collectionList.collections
        val validItems = collections?.size ?: 0
        // Example: 10 collections with countToDisplay 4 submits the first 4; null collections
        // gives a limit of 0 and submits null, which empties the adapter; a negative
        // countToDisplay makes take throw.
        val limitedValues = min(collectionList.countToDisplay, validItems)
        adapter.submitList(collections?.take(limitedValues))
        // Restores into the list's own layout manager or the pager's inner one, the same one
        // getSavedState reads from.
        recyclerView.layoutManager?.onRestoreInstanceState(savedState)
    }

    fun getSavedState() = recyclerView.layoutManager?.onSaveInstanceState()

    override fun onChildViewAttachedToWindow(view: View) {
        pendingImpressions.add(view)
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        pendingImpressions.remove(view)
    }

    /**
     * Undoes bind: drops the items, the button listener and the mode's listeners, so a later bind
     * starts with one registration of each.
     */
    fun recycle() {
        adapter.submitList(null)
        with(binding) {
            viewAllBtn.setOnClickListener(null)
            if (isLargeScreen) {
                recyclerView.removeOnChildAttachStateChangeListener(this@ActiveCollectionsView)
                recyclerView.removeOnScrollListener(scrollListener)
            } else {
                viewPager2.unregisterOnPageChangeCallback(pageChangeCallback)
            }
        }
    }

    /**
     * A single delegate instance is shared by every pager item, so runFocus is shared across them
     * too.
     */
    private val focusDelegate by lazyFast {
        object : AccessibilityDelegateCompat() {
            private var runFocus = true

            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                // Moves the pager to the item that receives accessibility focus.
                when (eventType) {
                    AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED -> {
                        // If the focused host is not the current page, the pager jumps to it and
                        // runFocus goes false; with no inner RecyclerView the event is dropped
                        // without being sent.
                        runFocus = viewPager2.recyclerView?.let {
                            val position = it.getChildAdapterPosition(host)
                            if (viewPager2.currentItem != position) {
                                viewPager2.currentItem = position
                                false
                            } else {
                                true
                            }
                        } ?: return
                        // Sends a plain focus event ahead of the accessibility focus event for the
                        // same host.
                        super.sendAccessibilityEvent(
                            host,
                            AccessibilityEvent.TYPE_VIEW_FOCUSED
                        )
                        super.sendAccessibilityEvent(host, eventType)
                    }

                    else -> {
                        // After a focus event moved the pager, the next other event from any item
                        // is swallowed once, then sending resumes.
                        if (runFocus) super.sendAccessibilityEvent(host, eventType)
                        runFocus = true
                    }
                }
            }
        }
    }

    /**
     * Read once at construction, so turning TalkBack on later leaves the visible-item handling
     * off.
     */
    private val isTalkBack = context.isTalkbackEnabled

    /**
     * Reports each child with whether its hit rect meets the RecyclerView's hit rect narrowed by
     * margin on both sides; example: margin 16 and bounds 0..1080 give 16..1064, and a child
     * starting at 1064 is not visible because intersects needs strict overlap.
     */
    private fun findVisibleViews(recyclerView: RecyclerView, action: (View, Boolean) -> Unit) {
        // Gate into talkback only
        if (isTalkBack) recyclerView.apply {
            Rect().also {
                val childRect = Rect()
                // Inset hit rectangle by the margin on both sides.
                getHitRect(it)
                it.left += margin
                it.right -= margin
                for (item in children) {
                    item.getHitRect(childRect)
                    action(item, Rect.intersects(it, childRect))
                }
            }
        }
    }

    private val pageChangeCallback by lazyFast {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPx: Int
            ) {
                // Runs only when the pager rests exactly on a page and is idle, never mid-scroll.
                if (positionOffset == 0f && positionOffsetPx == 0 &&
                    viewPager2.scrollState == ViewPager2.SCROLL_STATE_IDLE
                ) {
                    findVisibleViews(recyclerView) { item, visible ->
                        item.isClickable = visible
                        item.isFocusable = visible
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                adapter.currentList[position]
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Only a settled pager updates items; dragging and settling states are ignored.
                if (state != ViewPager2.SCROLL_STATE_IDLE) return
                // Hack to only allow clicks to the currently visible item
                findVisibleViews(recyclerView) { item, visible ->
                    item.isClickable = visible
                    item.isFocusable = visible
                    // Announce the visible item to talkback.
                    if (visible) item.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
        }
    }

    private val scrollListener by lazyFast {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The iterator's remove is used so the list can be emptied while it is being
                // walked.
                with(pendingImpressions.iterator()) {
                    while (hasNext()) {
                        next()
                        remove()
                    }
                }
            }
        }
    }

    /**
     * True when the included pager layout's root is a RecyclerView; any other case takes the pager
     * path, where viewPager2 expects a ViewPager2 root.
     */
    val isLargeScreen
        get() = binding.collectionViewPager.rootView.let { it is RecyclerView }

    /**
     * Set by bind and read by item click handlers.
     */
    private lateinit var collectionList: DtoActiveCollectionList
    private inner class CollectionsViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.layout_item_active_collection)) {

        val itemBinding = LayoutItemActiveCollectionBinding.bind(itemView)

        init {
            // List mode gives items a fixed image width and wrap-content size; pager mode leaves
            // sizing to the layout and attaches the shared focus delegate.
            when {
                isLargeScreen -> {
                    with(itemBinding) {
                        collectionImageView.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
                            width = parent.context.resources.getDimensionPixelSize(
                                com.prirotec.android.R.dimen.collectionWidth
                            )
                        }
                        rootView.updateLayoutParams<RecyclerView.LayoutParams> {
                            width = ViewGroup.LayoutParams.WRAP_CONTENT
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                }

                else -> ViewCompat.setAccessibilityDelegate(itemView, focusDelegate)
            }
        }
    }

    private inner class CollectionsAdapter :
        ListAdapter<DtoActiveCollection, RecyclerView.ViewHolder>(DiffCallback()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            CollectionsViewHolder(parent).also { holder ->
                if (!isLargeScreen) {
                    // Pager pages get side margins here; list mode spaces items through the item
                    // decoration instead.
                    holder.itemView.updateLayoutParams<RecyclerView.LayoutParams> {
                        leftMargin = margin
                        rightMargin = margin
                    }
                }
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as CollectionsViewHolder
            val item = getItem(position)
            holder.itemBinding.apply {
                collectionTitle.text = item.title
                // 0 is the unset default and keeps the layout's own appearance; the value is read
                // at bind time, so set itemTextAppearance before items bind.
                itemTextAppearance.takeIf { it != 0 }?.let {
                    TextViewCompat.setTextAppearance(collectionTitle, it)
                }
                collectionImageView.loadImage(item.image?.url)
                rootView.apply {
                    setOnClickListener {
                        // Sends the list's subsection code, read from the list stored by the
                        // latest bind.
                        collectionClick.invoke(collectionList.subsectionCode, item)
                    }
                    contentDescription = item.title
                    // The scroll listener reads the bound item back from the tag.
                    tag = item
                }
            }

            if (!isLargeScreen) {
                holder.itemBinding.rootView.setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        // Keep the pager on the focused item.
                        viewPager2.currentItem = holder.bindingAdapterPosition
                        view.requestFocus()
                    }
                }
            }
        }

        /**
         * Clears both listeners so a recycled holder no longer points at its old item.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            (holder as CollectionsViewHolder).itemBinding.rootView.apply {
                setOnClickListener(null)
                setOnFocusChangeListener(null)
            }
        }
    }

    /**
     * Valid only after the init block has set a CollectionsAdapter on recyclerView.
     */
    private val adapter get() = recyclerView.adapter as CollectionsAdapter

    private val viewPager2
        get() = binding.run {
            // The cast throws in list mode, so only pager-mode paths may read this.
            collectionViewPager.rootView as ViewPager2
        }

    val recyclerView: RecyclerView
        get() = binding.run {
            // A ViewPager2 root yields its inner RecyclerView; any other root type yields null,
            // and the cast below then throws.
            collectionViewPager.rootView.let {
                when (it) {
                    is ViewPager2 -> it.recyclerView
                    is RecyclerView -> collectionViewPager.collectionViewPager
                    else -> null
                }
            } as RecyclerView
        }

    init {
        // Accessibility: Mark title as heading
        ViewCompat.setAccessibilityHeading(binding.collectionTitle, true)
        // Local value shadows the adapter getter, which cannot work until recyclerView.adapter is
        // set below; the decoration reads this instance's itemCount.
        val adapter = CollectionsAdapter()
        when {
            isLargeScreen -> {
                recyclerView.apply {
                    layoutManager = FixLinearLayoutManager(context)
                    addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            // Example: with 3 items and margin 16, positions 0 and 1 get offsets
                            // (16, 0, 0, 0) and position 2 gets (16, 0, 16, 0).
                            val pos = parent.getChildAdapterPosition(view)
                            // Last item gets margin to the right side as well
                            if (pos == adapter.itemCount - 1) {
                                outRect.set(margin, 0, margin, 0)
                            } else {
                                outRect.set(margin, 0, 0, 0)
                            }
                        }
                    })
                }
            }

            else -> {
                viewPager2.apply {
                    // Keeps two pages on each side laid out, and clipChildren off lets
                    // neighbouring pages draw outside the pager bounds so they can peek.
                    offscreenPageLimit = 2
                    clipChildren = false
                    // Align transformation with margins between items
                    val offset = resources.getDimensionPixelOffset(R.dimen.spacing2)
                    setPageTransformer(ViewPagerPeekTransformation(offset, offset))
                }
            }
        }
        // Shared by both modes; in pager mode this configures the pager's inner RecyclerView.
        recyclerView.apply {
            isNestedScrollingEnabled = false
            clipToPadding = false
            setHasFixedSize(true)
            this.adapter = adapter
        }
    }

    /**
     * Style resource applied to each item title on bind; 0 means none.
     */
    @StyleRes
    var itemTextAppearance = 0

    // Called when the "view all" button is clicked
    var viewAllClick: (DtoActiveCollectionList) -> Unit = {}

    // Called with the subsection code when a collection is clicked
    var collectionClick: (String, DtoActiveCollection) -> Unit = { _, _ -> }
}
