/*
 * Shows a paged, mixed list of deals, hidden deals, ads, an instant-app prompt, section headers
 * and titles in a RecyclerView. getItemViewType maps each item's runtime type to a layout id, and
 * onCreateViewHolder and onBindViewHolder both switch on that id. Each deal card's current image
 * position lives in one shared Bundle keyed by deal id. Views write to it when they are recycled
 * or state is saved, the SavedStateRegistry restores it, and binding reads it back. Analytics
 * positions come from a cached snapshot that a data observer clears on any change. Attaching wires
 * up the preloader, touch, zoom and countdown helpers, and detaching undoes them.
 */
package com.prirotec.android.core.deals

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.paging.ItemSnapshotList
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import com.prirotec.android.R
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoAd
import com.prirotec.android.api.services.dto.DtoBannerListItem
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.core.data.analytics.AnalyticsList
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.data.analytics.analytics
import com.prirotec.android.core.data.analytics.events.DealFavoriteEvent
import com.prirotec.android.core.data.analytics.events.DealListEvent
import com.prirotec.android.core.data.analytics.events.DealListEventType
import com.prirotec.android.core.databinding.LayoutItemInstantAppBinding
import com.prirotec.android.core.databinding.LayoutListSectionHeaderBinding
import com.prirotec.android.core.databinding.LayoutListTitleBinding
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.deals.favorite.FavoriteRequest
import com.prirotec.android.core.deals.homescreen.AdditionalProductsHeader
import com.prirotec.android.core.deals.homescreen.InstantAppInstall
import com.prirotec.android.core.deals.homescreen.SectionHeader
import com.prirotec.android.core.deals.homescreen.adapters.AdViewHolder
import com.prirotec.android.core.utils.AnalyticsAdapter
import com.prirotec.android.core.utils.ext.offsetListAnalytics
import com.prirotec.android.core.utils.helpers.DealRecyclerViewTouchHelper
import com.prirotec.android.core.utils.ui.CountDownLifecycleTimer
import com.prirotec.android.core.views.DealListItemView
import com.prirotec.android.core.views.DealListView
import com.prirotec.android.core.views.DealView
import com.prirotec.android.core.views.HiddenDealView
import com.prirotec.android.kotlinx.getThemeColor
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.kotlinx.checkCloudinary
import com.prirotec.android.kotlinx.getSquareUrl
import com.prirotec.android.ui.isDealInActive
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.ui.ext.loadImage
import com.prirotec.android.ui.general.DiffCallback
import com.prirotec.android.ui.general.ImagePreLoader
import java.time.Instant
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Items are typed as Any, so every branch casts by runtime type. The adapter also serves as the
 * saved-state provider through saveState, the DealAdapter image-position sink through
 * setDealImagePos, and the analytics source through getAnalyticsCount.
 */
class DealListPagingAdapter(owner: Fragment) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(ItemCallback()), DealAdapter, SavedStateRegistry.SavedStateProvider, AnalyticsAdapter {

    /**
     * Read in onAttachedToRecyclerView to decide whether the countdown runs, so it must be set
     * before the adapter is attached; it also supplies the section and subsection for every item's
     * analytics.
     */
    var listType: AnalyticsList = AnalyticsList.Empty
    var sort: String? = null
    var analyticsIndex: String? = null
    var analyticsQueryId: String? = null

    private val viewModel: DealsCommonViewModel by owner.activityViewModel()
    private val zoomHelper: DealCardZoomHelper by owner.inject()
    /**
     * Maps a deal_list_image_key string formatted with a deal id to the image index that card
     * shows; it survives recycling and, through the registry, recreation.
     */
    private val stateBundle = Bundle()

    val touchHelper = DealRecyclerViewTouchHelper()

    /**
     * Cleared by dataObserver on every insert, remove, change or move, and rebuilt on demand by
     * getCurrentSnapShot.
     */
    private var currentSnapShot: ItemSnapshotList<Any>? = null
    private var recyclerView: RecyclerView? = null
    private var isTimerOn = false
    var showEnded: Boolean = false

    /**
     * Created lazily on first access, which happens in onAttachedToRecyclerView after recyclerView
     * is set, so the span count comes from the attached layout manager. For example, 3 spans
     * preload 12 images, 2 spans preload 10, and a non-grid layout (treated as 1 span) preloads 5.
     */
    private val preLoader: ImagePreLoader by lazyFast {
        val spanCount = (recyclerView?.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val preloadSizeCount = when (spanCount) {
            2 -> 10
            3 -> 12
            else -> 5
        }
        ImagePreLoader(preloadSizeCount).apply {
            getImageUrl = { position ->
                var url: String? = null
                val item = if (position in 0 until itemCount) peek(position) else null
                if (item is Deal) {
                    // Deal images are requested at 690 by 690 before being squared, while ads use
                    // checkCloudinary's default size.
                    url = getSquareUrl(checkCloudinary(item.mainImageUrl, 690, 690))
                } else if (item is DtoAd) {
                    url = getSquareUrl(checkCloudinary(item.imageUrl))
                }
                url
            }
        }
    }

    var sneakPeekAsTomorrow: Boolean = true

    /**
     * On each tick, only attached children are visited, and cards whose deal is inactive are
     * skipped so their remaining time stays frozen.
     */
    private val dealTimer = CountDownLifecycleTimer { recyclerView?.children?.forEach { (it as? DealListView)?.takeIf { view -> !view.deal.isDealInActive() }?.updateDealTimeRemaining() } }

    init {
        owner.lifecycle.addObserver(dealTimer)

        // One-shot observer: in onCreate it registers this adapter under DEAL_ADAPTER_SAVE_KEY and
        // merges any restored image positions into stateBundle, then removes itself so this runs
        // once per adapter.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                if (owner is SavedStateRegistryOwner) {
                    owner.savedStateRegistry.registerSavedStateProvider(DEAL_ADAPTER_SAVE_KEY, this@DealListPagingAdapter)
                    val savedInstanceState = owner.savedStateRegistry.consumeRestoredStateForKey(DEAL_ADAPTER_SAVE_KEY)
                    if (null != savedInstanceState) {
                        stateBundle.putAll(savedInstanceState)
                    }
                }
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * A tap on the favourite count first runs saveState so visible image positions are stored
     * before the favourite request. The request is sent only when the card has both a deal and
     * analytics. Every other view id goes to dealClicked.
     */
    private val innerDealListener: (DealListView, Int) -> Unit = { dealView, viewId ->
        if (viewId == R.id.dealFavCountView) {
            val deal = dealView.deal
            val analytics = (dealView as? View)?.analytics
            if (deal != null && analytics != null) {
                saveState()
                favoriteClicked(deal, analytics)
            }
        } else {
            dealClicked(dealView, viewId)
        }
    }

    /**
     * A deal id of -1 is skipped both for the UNDO event and for unhiding. The event is also
     * skipped when the view has no analytics, but unhiding still happens.
     */
    private val innerUndoListener: (HiddenDealView, Deal) -> Unit = { view, deal ->
        val analytics = view.analytics
        if (analytics != null && deal.dealId != -1L) {
            viewModel.tracker.onEvent(DealListEvent(deal, DealListEventType.UNDO, analytics))
        }
        if (deal.dealId != -1L) {
            viewModel.hideOrShowDeal(deal.dealId, false)
        }
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            currentSnapShot = null
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            currentSnapShot = null
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            currentSnapShot = null
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            currentSnapShot = null
        }
    }


    /**
     * The returned value is a layout id that doubles as the view type. A null item, such as a
     * placeholder or an out-of-range position, and any unknown type both fall back to the deal
     * card, whose bind then sets a null deal.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = if (position in 0 until itemCount) peek(position) else null) {
            is DtoAd -> R.layout.layout_jane_ad
            is InstantAppInstall -> R.layout.layout_item_instant_app
            is AdditionalProductsHeader -> R.layout.layout_search_deal_section
            is SectionHeader -> R.layout.layout_list_section_header
            is String -> R.layout.layout_list_title
            is Deal -> if (item.isHidden) R.layout.layout_hidden_deal_item else R.layout.layout_deal_list_item
            else -> R.layout.layout_deal_list_item
        }
    }

    /**
     * An empty snapshot is never kept, because it is retaken on every call until it has items.
     */
    fun getCurrentSnapShot(): ItemSnapshotList<Any>? {
        if (null == currentSnapShot || currentSnapShot?.isEmpty() == true) {
            currentSnapShot = snapshot()
        }
        return currentSnapShot
    }

    /**
     * The item's position is counted among non-header entries. For a snapshot of [String, Deal A,
     * SectionHeader, Deal B], B sits at index 3 with 2 headers seen, giving viewIndex 1. An item
     * that is not found ends at -1 minus the headers and returns null. With no snapshot, viewIndex
     * is 0.
     */
    fun getItemAnalytics(item: Any?): ListItemAnalytics? {
        var listSection = listType.section
        var listSubSection = listType.subsection
        val listId = listType.listId
        val listUrl = listType.url
        val listCategory = listType.category
        val searchTerm = (listType as? AnalyticsList.Search)?.term

        // headers and titles before the item are not counted in its analytics position
        var headerCount = 0
        var viewIndex = getCurrentSnapShot()?.let { snapshot ->
            snapshot.withIndex().firstNotNullOfOrNull { (index, data) ->
                if (data is AdditionalProductsHeader || data is SectionHeader || data is String)
                    headerCount++
                when {
                    // Banner items are matched by membership in a list row rather than by equality
                    // with the row itself.
                    item is DtoBannerListItem && data is List<*> -> {
                        if (data.contains(item)) index else null
                    }

                    else -> {
                        if (data == item) index else null
                    }
                }
            } ?: -1
        } ?: 0
        viewIndex -= headerCount

        if (viewIndex < 0) return null

        // For a search with 30 main results, viewIndex 32 becomes search-recommendations at index
        // 2 with list size 20, while viewIndex 5 stays search-results out of 30.
        var analyticsListSize = getAnalyticsCount()
        val isAdditionalIndex: Boolean
        // items past the main list are reported with a fixed list size
        if (!searchTerm.isNullOrEmpty()) {
            isAdditionalIndex = viewIndex >= analyticsListSize
            listSubSection = if (isAdditionalIndex) "search-recommendations" else "search-results"
            if (isAdditionalIndex) {
                viewIndex -= analyticsListSize
                analyticsListSize = 20
            }
        } else {
            // Non-search lists without both a section and a subsection produce no analytics.
            if (listSection.isEmpty() || listSubSection.isEmpty()) return null
            isAdditionalIndex = viewIndex >= analyticsListSize
            if (isAdditionalIndex) {
                analyticsListSize = 20
                listSubSection += "-additional"
            }
        }

        // Additional-index items keep their raw index, and the rest go through
        // offsetListAnalytics. When no RecyclerView is attached, those items get null.
        return ListItemAnalytics(listSection, listSubSection, sort, viewIndex, analyticsListSize, searchTerm, listId, listUrl, listCategory, analyticsIndex, analyticsQueryId).let { analytics ->
            if (isAdditionalIndex) analytics else recyclerView?.let { offsetListAnalytics(it, this, analytics) }
        }
    }

    override fun getAnalyticsCount(): Int {
        // A total supplied through getTotalListCount takes priority. Otherwise the snapshot is
        // counted without headers and titles, and with neither source the count is 0.
        return getTotalListCount() ?: getCurrentSnapShot()?.count { it !is AdditionalProductsHeader && it !is SectionHeader && it !is String } ?: 0
    }

    /**
     * Returning null makes getAnalyticsCount count from the snapshot instead.
     */
    var getTotalListCount: () -> Int? = { null }

    var adClicked: (View, DtoAd) -> Unit = { _, _ -> }

    var dealClicked: (DealView, Int) -> Unit = { _, _ -> }

    var updateFavoriteAlpha: Boolean = false

    /**
     * Sends the inverse of the deal's current liked state, and the event records that same new
     * state.
     */
    private val favoriteClicked: (Deal, ListItemAnalytics) -> Unit = { deal, analytics ->
        viewModel.favorite(FavoriteRequest(deal, isLiked = !deal.isLiked, event = DealFavoriteEvent(deal, isFavorite = !deal.isLiked, analytics)))
    }

    var promptInstall: () -> Unit = {}

    companion object {
        private const val DEAL_ADAPTER_SAVE_KEY = "DEAL_ADAPTER_SAVE_KEY"
        /**
         * The latest instant representable in epoch milliseconds, passed as the timer argument
         * while timing is on; null is passed otherwise and on detach.
         */
        val TIMER_MAX: Instant = Instant.ofEpochMilli(Long.MAX_VALUE)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // recyclerView must be set before the next line first touches preLoader, so its lazy
        // span-count lookup sees this layout manager.
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(preLoader)
        with(touchHelper) {
            touchSlop = ViewConfiguration.get(recyclerView.context).scaledTouchSlop
            recyclerView.addOnItemTouchListener(touchListener)
            recyclerView.addOnScrollListener(scrollListener)
        }
        // Time remaining is shown for home, feed, seller and search lists, and for favourites only
        // when isLive is true. The result is also copied to each deal card on bind.
        isTimerOn = when (listType) {
            is AnalyticsList.Home, is AnalyticsList.Feed, is AnalyticsList.Seller, is AnalyticsList.Search -> true
            else -> listType is AnalyticsList.Favorites && (listType as? AnalyticsList.Favorites)?.isLive == true
        }
        dealTimer.startTimerIfNeeded(if (isTimerOn) TIMER_MAX else null)
        // An existing background is kept; only a missing one gets the theme's surface colour.
        if (recyclerView.background == null) {
            recyclerView.background = ColorDrawable(recyclerView.context.getThemeColor(R.attr.colorSurface, 0))
        }
        zoomHelper.attach(recyclerView)
        with(dataObserver) {
            try {
                // Unregistering first keeps a second attach from registering the observer twice.
                // The IllegalStateException thrown when it was not registered is ignored.
                unregisterAdapterDataObserver(this)
            } catch (e: IllegalStateException) {
            }
            registerAdapterDataObserver(this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Adapter-wide flags and the click listener are copied onto the card on every bind,
            // because the view may have been bound elsewhere before. The stored image index
            // defaults to 0 when no entry exists for this deal.
            R.layout.layout_deal_list_item -> with(holder.itemView as DealListView) {
                showTimeRemaining = isTimerOn
                sneakPeekAsTomorrow = this@DealListPagingAdapter.sneakPeekAsTomorrow
                showEnded = this@DealListPagingAdapter.showEnded
                clickListener = innerDealListener
                val deal = getItem(position) as? Deal
                this.deal = deal
                deal?.let {
                    update(updateFavoriteAlpha)
                    currentImage = stateBundle.getInt(recyclerView?.context?.getString(R.string.deal_list_image_key, it.dealId), 0)
                }
                holder.itemView.analytics = getItemAnalytics(deal)
            }

            R.layout.layout_jane_ad -> with(holder as AdViewHolder) {
                val ad = getItem(position) as? DtoAd
                with(binding) {
                    // On tablets the fixed 1:1 aspect ratio is turned off.
                    janeAdImage.apply {
                        aspectRatioEnabled = !isTablet
                        aspectRatio = 1f
                        loadImage(ad?.imageUrl)
                    }
                    janeAdVideo.apply {
                        // Visibility is set first, so isVisible below reflects whether a video URL
                        // exists.
                        isGone = ad?.videoUrl.isNullOrEmpty()
                        if (isVisible) {
                            videoPath = checkCloudinary(ad?.videoUrl)
                        }
                    }
                    root.apply {
                        tag = ad
                        contentDescription = ad?.altTitle
                        clipToOutline = true
                        background = roundedBg
                        elevation = cardElevation
                    }
                }
                // The click callback is copied onto the holder here and cleared again in
                // onViewRecycled.
                adClicked = this@DealListPagingAdapter.adClicked
                itemView.analytics = getItemAnalytics(ad)
            }

            R.layout.layout_hidden_deal_item -> with(holder.itemView as HiddenDealView) {
                undoListener = innerUndoListener
                val deal = getItem(position) as? Deal
                this.deal = deal
                analytics = getItemAnalytics(deal)
            }

            R.layout.layout_list_section_header -> (holder as? SectionViewHolder)?.binding?.apply {
                val sectionHeader = getItem(position) as? SectionHeader
                // Any status other than LIVE or UPCOMING, including null, reads as ended. A LIVE
                // header with count 5 shows the live text followed by " (5)". A count of 0 adds
                // only the trailing space.
                val count = sectionHeader?.count ?: 0
                sectionTitleText.text = buildString {
                    append(sectionTitleText.context.getString(
                        when (sectionHeader?.status) {
                            DealStatus.LIVE -> R.string.live_products
                            DealStatus.UPCOMING -> R.string.upcoming_products
                            else -> R.string.ended_products
                        }
                    ))
                    append(' ')
                    append(if (count > 0) "(${sectionHeader?.count})" else "")
                }
            }

            R.layout.layout_list_title -> (holder as? TitleViewHolder)?.binding?.apply {
                val title = getItem(position) as? String
                root.text = title
            }
        }
    }

    /**
     * Each view type is the layout id from getItemViewType. Deal cards are built in code, and a
     * view type with no match gets an empty View.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.layout_deal_list_item -> {
                ViewHolder(DealListItemView(parent.context))
            }

            R.layout.layout_jane_ad -> AdViewHolder(parent)

            R.layout.layout_item_instant_app -> ViewHolder(LayoutItemInstantAppBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
                // The click calls promptInstall when tapped, so a later reassignment of
                // promptInstall still takes effect.
                it.appDownloadBtn.setOnClickListener { promptInstall() }
            }.root)

            R.layout.layout_search_deal_section -> ViewHolder(parent.inflate(R.layout.layout_search_deal_section))

            R.layout.layout_list_section_header -> SectionViewHolder(parent)

            R.layout.layout_list_title -> TitleViewHolder(parent)

            R.layout.layout_hidden_deal_item -> ViewHolder(HiddenDealView(parent.context, null).apply {
                val shadowPadding = resources.getDimensionPixelSize(R.dimen.card_shadow_total)
                val hiddenDealBottomMargin = resources.getDimensionPixelSize(R.dimen.hiddenDealBottomMargin)
                val hiddenDealHorizontalMargin = resources.getDimensionPixelSize(R.dimen.hiddenDealHorizontalMargin)
                // The margins come from dimension resources, and the top margin leaves room for
                // the card shadow.
                layoutParams = RecyclerView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        topMargin = shadowPadding
                        bottomMargin = hiddenDealBottomMargin
                        leftMargin = hiddenDealHorizontalMargin
                        rightMargin = hiddenDealHorizontalMargin
                    }
            })

            else -> ViewHolder(View(parent.context))
        }
    }

    /**
     * Reverses onAttachedToRecyclerView. The timer is stopped by passing null, and the zoom
     * helper's listeners, views and animation are released by hand.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(preLoader)
        this.recyclerView = null
        with(touchHelper) {
            recyclerView.removeOnItemTouchListener(touchListener)
            recyclerView.removeOnScrollListener(scrollListener)
        }
        dealTimer.startTimerIfNeeded(null)
        with(zoomHelper) {
            recyclerView.removeOnItemTouchListener(this)
            recyclerView.removeOnChildAttachStateChangeListener(this)
            zoomView?.reset()
            zoomView = null
            zoomDetector = null
            anim?.cleanup()
            anim = null
            interceptTouch = false
            rootViewGroup = null
            imageView = null
        }
        try {
            // Same as on attach: an observer that is not registered throws IllegalStateException,
            // which is ignored.
            unregisterAdapterDataObserver(dataObserver)
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Image positions are saved before the holder is reused for another deal, and listeners are
     * dropped so a recycled view does not call back into this adapter.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ViewHolder) {
            holder.saveState(stateBundle)
        }
        when (holder.itemViewType) {
            R.layout.layout_deal_list_item -> (holder.itemView as DealListView).recycle()
            R.layout.layout_jane_ad -> (holder as AdViewHolder).adClicked = null
            R.layout.layout_hidden_deal_item -> (holder.itemView as HiddenDealView).undoListener = null
        }
    }

    /**
     * The registry calls this when the owner saves state. Positions of attached cards are written
     * into the shared bundle, which is returned directly rather than copied.
     */
    override fun saveState(): Bundle {
        val stateBundle = stateBundle
        recyclerView?.children?.forEach { child ->
            when (val holder = recyclerView?.getChildViewHolder(child)) {
                is ViewHolder -> holder.saveState(stateBundle)
                else -> Unit
            }
        }
        return stateBundle
    }

    override fun setDealImagePos(pos: Int, dealId: Long?) {
        // The key is built from the attached RecyclerView's context in the same format that bind
        // and ViewHolder.saveState use.
        val key = recyclerView?.context?.getString(R.string.deal_list_image_key, dealId)
        stateBundle.putInt(key, pos)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun saveState(bundle: Bundle) {
            (itemView as? DealListView)?.deal?.let { deal ->
                val key = itemView.context.getString(R.string.deal_list_image_key, deal.dealId)
                // An index of 0 removes the key instead of storing it, since a missing key
                // restores as 0 on bind anyway.
                when (val currentImage = (itemView as DealListView).currentImage) {
                    0 -> bundle.remove(key)
                    else -> bundle.putInt(key, currentImage)
                }
            }
        }
    }

    class SectionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_list_section_header)) {
        /**
         * Marked as an accessibility heading so screen readers can jump between sections.
         */
        val binding = LayoutListSectionHeaderBinding.bind(itemView).apply {
            ViewCompat.setAccessibilityHeading(root, true)
        }
    }

    class TitleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_list_title)) {
        val binding = LayoutListTitleBinding.bind(itemView)
    }

    /**
     * Deals count as the same item when their ids match, even if other fields changed. Any two
     * AdditionalProductsHeader items, or any two InstantAppInstall items, always match, and
     * everything else falls back to equals.
     */
    class ItemCallback : DiffCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                oldItem is Deal && newItem is Deal -> oldItem.dealId == newItem.dealId
                oldItem is AdditionalProductsHeader && newItem is AdditionalProductsHeader -> true
                oldItem is InstantAppInstall && newItem is InstantAppInstall -> true
                else -> oldItem == newItem
            }
        }
    }
}
