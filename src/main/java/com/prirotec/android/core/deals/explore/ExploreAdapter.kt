/*
 * Renders the explore feed, a list of ExploreListItem variants, by mapping each item to a view
 * type constant in getItemViewType and then to an inner holder class in onCreateViewHolder.
 * Holders pass user actions to the public callback properties the screen assigns, while favorite
 * toggles go straight to the activity-scoped DealsCommonViewModel. Scroll and pager positions are
 * written into one shared stateBundle when a holder is recycled or when the saved-state registry
 * asks, and they are read back on bind. That bundle is registered under a fixed key in the
 * fragment's SavedStateRegistry, so it is restored along with the fragment's saved state. A
 * lifecycle-bound countdown re-binds the sneak peek row through a payload and calls
 * refreshListener once it reaches zero.
 */
package com.prirotec.android.core.deals.explore

import com.prirotec.android.core.data.analytics.analytics
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoActiveCollection
import com.prirotec.android.api.services.dto.DtoActiveCollectionList
import com.prirotec.android.api.services.dto.DtoBannerListItem
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.api.services.dto.DtoHomeScreenBanner
import com.prirotec.android.api.services.dto.DtoHomeScreenBannerAction
import com.prirotec.android.api.services.enums.ExploreType
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.data.analytics.events.DealFavoriteEvent
import com.prirotec.android.core.databinding.LayoutExploreItemUnknownBinding
import com.prirotec.android.core.databinding.LayoutExploreSneakPeekCountdownBinding
import com.prirotec.android.core.databinding.LayoutItemExploreTitleBinding
import com.prirotec.android.core.databinding.LayoutItemExploreViewMoreBinding
import com.prirotec.android.core.deals.DealAdapter
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.deals.favorite.FavoriteRequest
import com.prirotec.android.core.deals.sneak.SneakPeekViewModel
import com.prirotec.android.core.deals.sneak.SneakPeeksFragment
import com.prirotec.android.core.utils.ui.CardItemDecorator
import com.prirotec.android.core.utils.ui.CountDownLifecycleTimer
import com.prirotec.android.core.views.ActiveCollectionsView
import com.prirotec.android.core.views.BannerView
import com.prirotec.android.core.views.DealListItemLiteView
import com.prirotec.android.core.views.DealListItemView
import com.prirotec.android.core.views.DealListView
import com.prirotec.android.core.views.DealView
import com.prirotec.android.core.views.FirstBannerView
import com.prirotec.android.core.views.NavigationImageView
import com.prirotec.android.core.views.NavigationListView
import com.prirotec.android.kotlinx.checkCloudinary
import com.prirotec.android.kotlinx.inflate
import com.prirotec.android.kotlinx.squareUrl
import com.prirotec.android.ui.general.DiffCallback
import com.prirotec.android.ui.general.ImagePreLoader
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The owner fragment is needed at construction: its lifecycle drives the timer and the state
 * registration, and its activity scopes the view model. Implementing SavedStateProvider lets the
 * registry call saveState when the fragment saves its state.
 */
internal class ExploreAdapter(owner: Fragment) : ListAdapter<ExploreListItem, RecyclerView.ViewHolder>(DIFF_CALLBACK), DealAdapter, SavedStateRegistry.SavedStateProvider {

    /**
     * Set on attach and cleared on detach. saveState walks its children, and the title and
     * view-more holders read its grid span count, so while it is null no holders are walked and
     * the span count falls back to 1.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Resolved lazily from the owner's activity, so the fragment must be attached to an activity
     * before the first favorite tap.
     */
    private val viewModel by owner.activityViewModel<DealsCommonViewModel>()
    /**
     * The tick callback receives the time to the next event. Each tick re-binds only the timer row
     * with a payload, so the row is not rebuilt. Once timeToNext is zero or below, the screen is
     * asked to reload the feed.
     */
    private val sneakPeekTimer = CountDownLifecycleTimer { timeToNext: Long ->

        val index = currentList.indexOfFirst { it is ExploreListItem.SneakPeekTimer }
        if (index >= 0) {
            notifyItemChanged(index, "exploreSneakPeekPayload")
        }
        if (timeToNext <= 0) {
            refreshListener()
        }
    }

    /**
     * Used as the analytics section for every item, and as the subsection fallback for any item
     * that is not an ExploreDeal.
     */
    val section: String = "explore"
    val subSection: String = "explore"

    /**
     * Shared by both deal holders. A tap on the favorite count toggles the favorite through the
     * view model together with an analytics event, and every other action id goes to dealClicked.
     */
    private val innerDealListener: (view: DealListView, actionId: Int) -> Unit = { view, actionId ->
        if (actionId == R.id.dealFavCountView) {
            val still = view.deal
            val analytics = (view as? View)?.analytics
            // The tap is ignored when no deal is bound or no analytics are attached to the view.
            if (still != null && analytics != null) {
                // The request carries the inverse of the current state, so tapping an already
                // favorited deal removes the favorite.
                val isFavorite = !view.isDealFavorite()
                viewModel.favorite(
                    FavoriteRequest(
                        still, isFavorite, DealFavoriteEvent(
                            still, isFavorite, analytics
                        )
                    )
                )
            }
        } else {
            dealClicked(view, actionId)
        }
    }

    /**
     * Portrait banner clicks drop the banner dto and forward only the action's key and action
     * string.
     */
    private val innerBannerListener:
            (view: FirstBannerView, dto: DtoHomeScreenBanner, actionDto: DtoHomeScreenBannerAction) -> Unit =
        { view, _, action ->
            bannerClick(view, action.key, action.action)
        }

    /**
     * Shared by all holders and by the registry. Keys are built per item, for example "nav-" plus
     * the subsection code, so two rows of the same type keep separate entries. Entries are
     * overwritten but never removed here.
     */
    private val stateBundle: Bundle = Bundle()

    /**
     * Passes the nav item's title and feed code to navigationClick, plus its action
     * specification's action when one is present and null otherwise.
     */
    private val navListClick: (item: DtoExploreNavItem) -> Unit = { item ->
        val feedCode = item.feedCode
        navigationClick(item.title, feedCode, item.actionSpecification?.action)
    }

    /**
     * The callbacks below default to no-ops and are replaced by the screen after construction.
     * Most are read at click time through the lambdas that wrap them, so reassigning them takes
     * effect at once.
     */
    var navigationClick: (title: String, feedCode: String, actionSpecification: String?) -> Unit =
        { _, _, _ -> }

    var moreBtnClick: (data: ExploreListItem.MoreBtn) -> Unit = {}

    var bannerClick: (view: View, key: String?, action: String?) -> Unit = { _, _, _ -> }

    var dealClicked: (view: DealView, actionId: Int) -> Unit = { _, _ -> }

    var viewAllCollectionsClick: (collection: DtoActiveCollectionList) -> Unit = {}

    /**
     * Fired by the update button of the unknown-item row.
     */
    var missingClick: () -> Unit = {}

    /**
     * Copied into the collections view on bind, so a new value reaches only rows bound afterwards.
     */
    var collectionClick: (subSectionCode: String, collection: DtoActiveCollection) -> Unit = { _, _ -> }

    /**
     * Called by sneakPeekTimer once the countdown reaches zero.
     */
    var refreshListener: () -> Unit = {}

    /**
     * Registered as a scroll listener on attach and removed on detach.
     */
    private val preLoader = ImagePreLoader(5).apply {
        // Returns null for positions that are out of range or not an ExploreDeal. Otherwise it
        // returns the squareUrl of checkCloudinary's result for the deal's main image url.
        getImageUrl = { pos: Int ->
            (currentList.getOrNull(pos) as? ExploreListItem.ExploreDeal)?.deal
                ?.mainImageUrl
                ?.let {
                    checkCloudinary(it, 690, 690)
                        ?.squareUrl
                }
        }
    }

    /**
     * Adding an observer to a lifecycle that has already passed CREATED still delivers onCreate,
     * so registration happens whether the adapter is built early or late in the fragment's life.
     */
    init {
        owner.lifecycle.addObserver(sneakPeekTimer)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onCreate(owner: LifecycleOwner) {
                // Here owner is the lifecycle's owner, which is the fragment, and a Fragment is a
                // SavedStateRegistryOwner.
                if (owner is SavedStateRegistryOwner) {
                    // Registering a second provider under the same key throws, which is why this
                    // observer removes itself after its single run.
                    owner.savedStateRegistry.registerSavedStateProvider("exploreAdapterTag", this@ExploreAdapter)

                    // Returns null on a fresh start. The restored entries are merged in before any
                    // holder binds and reads them.
                    val remember = owner.savedStateRegistry.consumeRestoredStateForKey("exploreAdapterTag")

                    if (remember != null) {
                        stateBundle.putAll(remember)
                    }
                }
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * Holders still on screen have not been recycled, so their latest state is pulled into
     * stateBundle here first. The live bundle itself is returned, not a copy. With no RecyclerView
     * attached, only what recycled holders wrote earlier is returned.
     */
    override fun saveState(): Bundle {
        val recyclerView = recyclerView
        val stateBundle = stateBundle
        recyclerView?.children?.forEach { list ->
            val invoke = recyclerView.getChildViewHolder(list)
            (invoke as? ViewHolder)?.saveState(stateBundle)
        }
        return stateBundle
    }

    override fun setDealImagePos(position: Int, dealId: Long?) {
    }

    /**
     * Position and count leave out MoreBtn, Title and Nav rows, so they count content rows only.
     * For example, the list [Title, DealA, DealB, MoreBtn] filters to [DealA, DealB], so DealB
     * gets position 1 and count 2. An item that is not found gets position -1. Subsection, sort
     * and the app-exclusive flag come from an ExploreDeal; any other item falls back to the
     * adapter's subsection, a null sort and false.
     */
    private fun getItemAnalytics(last: Any): ListItemAnalytics {
        val filter = currentList
            .filterNot { it is ExploreListItem.MoreBtn || it is ExploreListItem.Title || it is ExploreListItem.Nav }
        val index = filter.indexOfFirst {
            // a banner is found through the list that holds it
            if (last is DtoBannerListItem && it is List<*>) {
                it.contains(last)
            } else {
                it == last
            }
        }

        return ListItemAnalytics(
            section = section,
            subsection = (last as? ExploreListItem.ExploreDeal)?.subsection ?: subSection,
            sort = (last as? ExploreListItem.ExploreDeal)?.sort,
            position = index,
            count = filter.size,
            isAppExclusive = (last as? ExploreListItem.ExploreDeal)?.isAppExclusive ?: false
        )
    }

    /**
     * Any variant without a branch here throws, so a new ExploreListItem subtype needs both a
     * branch here and a holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {

        if (itemCount == 0) {
            return super.getItemViewType(position)
        }

        return when (val current = getItem(position)) {
            is ExploreListItem.Banner -> ITEM_VIEW_TYPE_BANNER
            is ExploreListItem.ExploreDeal -> if (current.isLite) {
                ITEM_VIEW_TYPE_LITE_DEAL
            } else {
                ITEM_VIEW_TYPE_FULL_DEAL
            }
            is ExploreListItem.Title -> ITEM_VIEW_TYPE_TITLE
            is ExploreListItem.MoreBtn -> ITEM_VIEW_TYPE_VIEW_MORE
            is ExploreListItem.Collection -> ITEM_VIEW_TYPE_ACTIVE_COLLECTION
            is ExploreListItem.Nav -> ITEM_VIEW_TYPE_NAV
            is ExploreListItem.Trending -> ITEM_VIEW_TYPE_TRENDING
            is ExploreListItem.TrendingItem -> ITEM_VIEW_TYPE_TRENDING_ITEM
            is ExploreListItem.SneakPeekTimer -> ITEM_VIEW_TYPE_SNEAK_PEEK
            is ExploreListItem.PortraitBanner -> ITEM_VIEW_TYPE_PORTRAIT_BANNER
            else -> throw IllegalArgumentException("Data type not supported $current")
        }
    }

    /**
     * The decorator receives the card_shadow_total spacing and two lists of view types: the lite
     * deal type in the first, and the nav, collection, trending and portrait banner types in the
     * second.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        val spacing = recyclerView.resources.getDimensionPixelSize(R.dimen.card_shadow_total)
        recyclerView.addItemDecoration(
            CardItemDecorator(
                spacing, mutableListOf(
                    ITEM_VIEW_TYPE_LITE_DEAL,
                ), mutableListOf(
                    ITEM_VIEW_TYPE_NAV,
                    ITEM_VIEW_TYPE_ACTIVE_COLLECTION,
                    ITEM_VIEW_TYPE_TRENDING,
                    ITEM_VIEW_TYPE_PORTRAIT_BANNER
                )
            )
        )

        recyclerView.addOnScrollListener(preLoader)
    }

    /**
     * The cast holds because every holder created in onCreateViewHolder extends the inner
     * ViewHolder base.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_BANNER -> BannerHolder(parent)
            ITEM_VIEW_TYPE_LITE_DEAL -> FeaturedDealViewHolder(parent)
            ITEM_VIEW_TYPE_TITLE -> TitleViewHolder(parent)
            ITEM_VIEW_TYPE_VIEW_MORE -> ViewMoreViewHolder(parent)
            ITEM_VIEW_TYPE_ACTIVE_COLLECTION -> ActiveCollectionViewHolder(parent)
            ITEM_VIEW_TYPE_NAV -> NavigationViewHolder(parent)
            ITEM_VIEW_TYPE_SNEAK_PEEK -> SneakPeekHolder(parent)
            ITEM_VIEW_TYPE_TRENDING -> TrendingCollectionViewHolder(parent)
            ITEM_VIEW_TYPE_TRENDING_ITEM -> TrendingItemViewHolder(parent)
            ITEM_VIEW_TYPE_FULL_DEAL -> FullDealHolder(parent)
            ITEM_VIEW_TYPE_PORTRAIT_BANNER -> PortraitBannerHolder(parent)
            ITEM_VIEW_TYPE_UNKNOWN -> UnknownHolder(parent)
            else -> throw IllegalArgumentException("ViewType not supported $viewType")
        }
    }

    /**
     * Runs after each submitted list is applied. The timer gets the sneak peek row's launch date,
     * or null when the list has no such row or the row has no info.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<ExploreListItem>, currentList: MutableList<ExploreListItem>
    ) {

        val item = currentList.firstOrNull { it is ExploreListItem.SneakPeekTimer } as? ExploreListItem.SneakPeekTimer

        sneakPeekTimer.startTimerIfNeeded(item?.info?.launchDate)
    }

    /**
     * Clearing the reference stops saveState and the span-count lookups from touching a
     * RecyclerView that no longer shows this adapter.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(preLoader)
        this.recyclerView = null
    }

    /**
     * Saving before recycling captures the scroll or pager position while the views still hold it,
     * so rebinding the same item later restores that position.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as ViewHolder
        holder.saveState(stateBundle)
        holder.recycle()
    }

    /**
     * An empty payload list falls through to a full bind. The timer payload updates only the
     * countdown, in whole seconds, so 90500 ms remaining shows 90. The favorite payload re-reads
     * isFavorite from the item at the holder's current adapter position.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        holder as ViewHolder

        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {

            if (payloads.contains("exploreSneakPeekPayload") && holder is SneakPeekHolder) {
                holder.binding.sneakPeekExploreTimer.update((sneakPeekTimer.millisRemaining / 1000).toInt(), true)
            }
            if (payloads.contains("exploreFavoritePayload") && holder is DealViewHolder) {

                // Skipped when the deal view has nothing bound.
                if (holder.dealView.deal != null) {
                    val item = getItem(holder.bindingAdapterPosition)
                    holder.dealView.update((item as? ExploreListItem.ExploreDeal)?.isFavorite ?: false)
                }
            }
        }
    }

    /**
     * A common base lets the favorite payload reach either deal view through the DealListView
     * interface. Subclasses narrow dealView to their concrete view type.
     */
    abstract inner class DealViewHolder(open val dealView: DealListView) : ViewHolder(dealView as View)

    /**
     * Its button calls missingClick. Making the row screen-reader focusable lets it be read as a
     * single unit.
     */
    inner class UnknownHolder(parent: ViewGroup) : ViewHolder(parent.inflate(R.layout.layout_explore_item_unknown)) {
        val binding = LayoutExploreItemUnknownBinding.bind(itemView)

        init {

            binding.exploreUnknownUpdateBtn.setOnClickListener { missingClick() }
            ViewCompat.setScreenReaderFocusable(itemView, true)
        }
    }

    /**
     * Compact deal row. The listener, deal and title flag are set again on every bind because
     * views are reused across items.
     */
    inner class FeaturedDealViewHolder(parent: ViewGroup) :
        DealViewHolder(DealListItemLiteView(parent.context, null)) {
        override val dealView: DealListItemLiteView = itemView as DealListItemLiteView

        override fun bind(item: ExploreListItem) {
            (item as ExploreListItem.ExploreDeal).let {
                val showTitle = it.deal.isSneakPeek()
                dealView.clickListener = innerDealListener
                dealView.deal = it.deal
                dealView.showTitle = showTitle

                // Only sneak peek deals show a title, and it is the fixed available_tomorrow text.
                if (showTitle) {
                    dealView.binding.dealTitle.setText(R.string.available_tomorrow)
                }

                // Recomputed on each bind because the item's position and the list size change
                // whenever a new list is submitted.
                dealView.analytics = getItemAnalytics(item)
            }
        }

        override fun recycle() {
            dealView.recycle()
        }
    }

    /**
     * Full deal row whose image pager position is kept per deal id.
     */
    inner class FullDealHolder(parent: ViewGroup) : DealViewHolder(DealListItemView(parent.context)) {
        override val dealView: DealListItemView = itemView as DealListItemView

        override fun bind(item: ExploreListItem) {
            (item as ExploreListItem.ExploreDeal).let {
                dealView.clickListener = innerDealListener
                dealView.deal = it.deal
                dealView.update(it.isFavorite)
                // Reads the same key that saveState writes, and defaults to the first image when
                // nothing is stored.
                dealView.currentImage = stateBundle.getInt("deal-view-full-image-${it.deal.dealId}", 0)

                dealView.analytics = getItemAnalytics(item)
            }
        }

        override fun recycle() {
            dealView.recycle()
        }

        /**
         * Writes into stateBundle instead of the parameter. Both callers pass stateBundle, so
         * these are the same object.
         */
        override fun saveState(bundle: Bundle) {
            val dealView = dealView
            val deal = dealView.deal
            if (deal != null) {
                val currentImage = dealView.currentImage
                stateBundle.putInt("deal-view-full-image-${deal.dealId}", currentImage)
            }
        }
    }

    /**
     * Trending item row built around an outlined NavigationImageView. recycle clears its click
     * listener.
     */
    inner class TrendingItemViewHolder(parent: ViewGroup) : ViewHolder(NavigationImageView(parent.context)) {
        val navigationView: NavigationImageView = itemView as NavigationImageView

        init {
            val colors = NavigationImageView.COLORS
            navigationView.hasOutline = true
        }

        override fun bind(item: ExploreListItem) {
            item as ExploreListItem.TrendingItem
            throw NullPointerException()
        }

        override fun recycle() {
            navigationView.setOnClickListener(null)
        }
    }

    /**
     * Outlined horizontal list of trending categories. Its image width comes from
     * trending_selection_width, and a bottom margin of spacing6 is set.
     */
    inner class TrendingCollectionViewHolder(parent: ViewGroup) :
        ViewHolder(NavigationListView(parent.context).apply { hasOutline = true }) {

        val navigationList: NavigationListView? = itemView as? NavigationListView
        private var code = ""

        init {
            navigationList?.apply {
                id = 1236
                imageWidth = parent.resources.getDimensionPixelOffset(R.dimen.trending_selection_width)

                layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    bottomMargin = resources.getDimensionPixelSize(R.dimen.spacing6)
                }
            }
        }

        // Categories are converted to nav items and share navListClick. Scroll state is restored
        // from the "trending-" key for this subsection.
        override fun bind(item: ExploreListItem) {
            (item as ExploreListItem.Trending).let {
                val data = it.data
                code = "trending-${data.subsectionCode}"

                navigationList?.apply {
                    items = data.categories.map { item -> item.asNavItem }
                    navigationClick = this@ExploreAdapter.navListClick
                    restoreListState(BundleCompat.getParcelable(stateBundle, code, Parcelable::class.java))
                }
            }
        }

        override fun saveState(bundle: Bundle) {
            stateBundle.putParcelable(code, navigationList?.savedState)
        }
    }

    /**
     * Horizontal category list whose image width comes from category_selection_width.
     */
    inner class NavigationViewHolder(parent: ViewGroup) : ViewHolder(NavigationListView(parent.context)) {

        val navigationList: NavigationListView = itemView as NavigationListView
        private var code: String = ""

        init {
            navigationList.id = 1234
            navigationList.imageWidth = navigationList.resources.getDimensionPixelOffset(R.dimen.category_selection_width)
        }

        override fun bind(item: ExploreListItem) {
            (item as ExploreListItem.Nav).let {
                val data = it.data
                code = "nav-${data.subsectionCode}"
                val firstOrNull = data.nav.firstOrNull()

                navigationList.apply {
                    // Extra vertical padding of spacing3 is applied only when the first nav entry
                    // has a url.
                    if (firstOrNull != null && firstOrNull.url != null) {
                        val spacing3 = navigationList.resources.getDimensionPixelOffset(R.dimen.spacing3)
                        navigationList.setPadding(paddingLeft, spacing3, paddingRight, spacing3)
                    }

                    items = data.nav
                    navigationClick = navListClick
                    // Restores the list's scroll state from the key built above, which is the key
                    // saveState writes.
                    restoreListState(BundleCompat.getParcelable(stateBundle, code, Parcelable::class.java))
                }
            }
        }

        override fun saveState(bundle: Bundle) {
            stateBundle.putParcelable(code, navigationList.savedState)
        }
    }

    /**
     * Every portrait banner row uses the single "portraitBanner" key, so two such rows would
     * restore the same pager position.
     */
    inner class PortraitBannerHolder(parent: ViewGroup) : ViewHolder(FirstBannerView(parent.context, null)) {
        val bannerView = itemView as FirstBannerView

        init {
            bannerView.layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomMargin = parent.resources.getDimensionPixelSize(R.dimen.spacing6)
            }
        }

        override fun bind(item: ExploreListItem) {
            (item as ExploreListItem.PortraitBanner).let {
                bannerView.apply {
                    bannerClickListener = innerBannerListener
                    bannerItems = emptyList()
                    currentPosition = stateBundle.getInt("portraitBanner", 0)
                }
            }
        }

        override fun recycle() {
            bannerView.bannerClickListener = null
        }

        /**
         * The bundle passed in is stateBundle, the same bundle bind reads from.
         */
        override fun saveState(bundle: Bundle) {
            bundle.putInt("portraitBanner", bannerView.currentPosition)
        }
    }

    /**
     * The layout is inflated against the RecyclerView, which takes its layout params from the
     * layout manager. The cast below therefore requires a GridLayoutManager, and any other manager
     * would make it fail.
     */
    inner class BannerHolder(parent: ViewGroup) :
        ViewHolder(parent.inflate(R.layout.layout_explore_banner_view)) {
        private var code: String = ""
        private val bannerView: BannerView = itemView as BannerView

        init {
            // Top and start/end margins keep their inflated values; only the bottom margin becomes
            // spacing.
            bannerView.bannerClickListener = { view, dto -> bannerClick(view, dto.key, dto.action) }
            (bannerView.layoutParams as GridLayoutManager.LayoutParams).run {
                val space = bannerView.context.resources.getDimensionPixelSize(R.dimen.spacing)
                topMargin = topMargin
                marginStart = marginStart
                marginEnd = marginEnd
                bottomMargin = space
                bannerView.layoutParams = this
            }
        }

        /**
         * Binds the banners together with the pager state saved under "banner-" plus the
         * subsection code, and attaches analytics for the row.
         */
        override fun bind(item: ExploreListItem) {
            (item as ExploreListItem.Banner).let {
                val data = it.data
                code = "banner-${data.subsectionCode}"
                bannerView.bind(data.banners, BundleCompat.getParcelable(stateBundle, code, Parcelable::class.java))
                bannerView.analytics = getItemAnalytics(item)
            }
        }

        override fun saveState(bundle: Bundle) {
            stateBundle.putParcelable(code, bannerView.savedState)
        }
    }

    /**
     * Section header. preview is assigned in bind and read at click time, so both buttons act for
     * the currently bound title.
     */
    inner class TitleViewHolder(parent: ViewGroup) :
        ViewHolder(parent.inflate(R.layout.layout_item_explore_title)) {
        private val binding = LayoutItemExploreTitleBinding.bind(itemView)

        lateinit var preview: ExploreListItem.Title
        private val spacing1 = parent.resources.getDimensionPixelSize(R.dimen.spacing1)

        init {
            val onClick = View.OnClickListener { preview.moreBtn?.let { moreBtnClick(it) } }

            binding.exploreItemTitleBtn.setOnClickListener(
                onClick
            )
            binding.exploreItemTopMoreBtn.setOnClickListener(onClick)
        }

        override fun bind(item: ExploreListItem) {
            preview = item as ExploreListItem.Title

            binding.apply {
                exploreItemTitle.text = preview.title
                val subTitle = preview.subtitle
                val hasSubTitle = !subTitle.isNullOrBlank()

                // The side button appears only on a 4-span grid, when the row has a moreBtn and is
                // not one of the two trending category types.
                val showMoreBtn =
                    ((recyclerView?.layoutManager as? GridLayoutManager)?.spanCount ?: 1) == 4 &&
                            (preview.moreBtn != null) &&
                            (preview.type != ExploreType.TRENDING_CATEGORIES && preview.type != ExploreType.TRENDING_CATEGORIES_V2)

                exploreItemSubTitle.isVisible = hasSubTitle
                // The title is marked as an accessibility heading only when no subtitle follows
                // it.
                ViewCompat.setAccessibilityHeading(exploreItemTitle, !hasSubTitle)
                exploreItemSubTitle.text = preview.subtitle

                exploreItemTitleBtn.isVisible = showMoreBtn
                // The top link never shows together with the side button. When the side button is
                // hidden, the top link follows hasLinkAtTop.
                exploreItemTopMoreBtn.isVisible = if (showMoreBtn) {
                    false
                } else {
                    preview.hasLinkAtTop
                }

                (preview.moreBtn?.seeMoreText ?: itemView.context.getString(R.string.view_variable, preview.title)).let {
                    exploreItemTopMoreBtn.text = it
                    exploreItemTitleBtn.text = it
                }

                exploreItemTitleNewBadge.isVisible = preview.showNewBadge
                (exploreItemTitleNewBadge.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // With a subtitle the badge sits flush, with a bottom margin of 0; without one
                    // it gets spacing1.
                    bottomMargin = if (hasSubTitle) 0 else spacing1
                    exploreItemTitleNewBadge.layoutParams = this
                }
            }
        }
    }

    /**
     * Countdown row. It reads the shared sneakPeekTimer for the remaining seconds, and the payload
     * path in onBindViewHolder updates only the timer view on each tick.
     */
    inner class SneakPeekHolder(parent: ViewGroup) : ViewHolder(parent.inflate(R.layout.layout_explore_sneak_peek_countdown)) {
        val binding = LayoutExploreSneakPeekCountdownBinding.bind(itemView)
        init {
            // Opens the intro dialog, passing the tapped help button.
            binding.sneakPeekExploreHelpBtn.setOnClickListener {
                SneakPeeksFragment.showIntroDialog(it)
            }
        }

        override fun bind(item: ExploreListItem) {
            binding.run {
                sneakPeekExploreDesc.text = itemView.context.getString(
                    R.string.sneak_peeks_countdown_desc_item, SneakPeekViewModel.sneakPeekTime
                )
                sneakPeekExploreTimer.update((sneakPeekTimer.millisRemaining / 1000).toInt(), false)
            }
        }
    }

    /**
     * Active collections row whose state is kept under "collections-" plus the subsection code.
     */
    inner class ActiveCollectionViewHolder(parent: ViewGroup) :
        ViewHolder(ActiveCollectionsView(parent.context)) {

        val collectionList: ActiveCollectionsView = itemView as ActiveCollectionsView
        private var code: String = ""

        init {
            collectionList.id = 1235
        }

        override fun bind(item: ExploreListItem) {
            (item as ExploreListItem.Collection).let {
                val data = it.data
                code = "collections-${data.subsectionCode}"

                collectionList.bind(data, BundleCompat.getParcelable(stateBundle, code, Parcelable::class.java))
                // The view-all callback is wrapped, so it reads the adapter property at click
                // time. collectionClick is copied by value instead.
                collectionList.viewAllClick = { list -> viewAllCollectionsClick(list) }
                collectionList.collectionClick = collectionClick
            }
        }

        override fun recycle() {
            collectionList.recycle()
        }

        override fun saveState(bundle: Bundle) {
            stateBundle.putParcelable(code, collectionList.getSavedState())
        }
    }

    /**
     * Bottom "view more" row. Its text falls back to the view_variable string formatted with the
     * title when seeMoreText is null.
     */
    inner class ViewMoreViewHolder(parent: ViewGroup) :
        ViewHolder(parent.inflate(R.layout.layout_item_explore_view_more)) {
        private val binding = LayoutItemExploreViewMoreBinding.bind(itemView)

        private lateinit var btnData: ExploreListItem.MoreBtn

        init {
            binding.exploreViewMore.setOnClickListener { moreBtnClick(btnData) }
        }

        override fun bind(item: ExploreListItem) {
            (item as ExploreListItem.MoreBtn).let {
                btnData = it

                binding.exploreViewMore.apply {
                    text = btnData.seeMoreText
                        ?: itemView.context.getString(
                            R.string.view_variable, btnData.title
                        )
                    val spanCount = ((recyclerView?.layoutManager as? GridLayoutManager)?.spanCount ?: 1)
                    // Shown only when the span count equals TRENDING_ROW_COUNT (2). On a 4-span
                    // grid the title's side button is used instead, and with no grid the span
                    // count falls back to 1, so both are hidden.
                    isVisible = spanCount == TRENDING_ROW_COUNT
                }
            }
        }
    }

    /**
     * Defaults are no-ops, so each holder overrides only what it needs. onViewRecycled calls
     * saveState before recycle.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(item: ExploreListItem) {}
        open fun recycle() {}
        open fun saveState(bundle: Bundle) {}
    }

    /**
     * These view type values link getItemViewType, onCreateViewHolder and the decorator lists, so
     * each must stay unique.
     */
    companion object {

        internal const val ITEM_VIEW_TYPE_NAV = 1
        internal const val ITEM_VIEW_TYPE_BANNER = 2
        internal const val ITEM_VIEW_TYPE_LITE_DEAL = 3
        internal const val ITEM_VIEW_TYPE_TITLE = 4
        internal const val ITEM_VIEW_TYPE_VIEW_MORE = 5
        internal const val ITEM_VIEW_TYPE_ACTIVE_COLLECTION = 6
        internal const val ITEM_VIEW_TYPE_UNKNOWN = 7
        internal const val ITEM_VIEW_TYPE_SNEAK_PEEK = 8
        internal const val ITEM_VIEW_TYPE_TRENDING_ITEM = 9
        internal const val ITEM_VIEW_TYPE_TRENDING = 10
        internal const val ITEM_VIEW_TYPE_FULL_DEAL = 11
        internal const val ITEM_VIEW_TYPE_PORTRAIT_BANNER = 12

        const val TRENDING_ROW_COUNT = 2

        /**
         * Titles match by subsection, and deals match by id plus the lite flag. A deal that
         * switches between lite and full therefore counts as a new item and gets a holder of the
         * other type. All other variants use DiffCallback's default.
         */
        val DIFF_CALLBACK = object : DiffCallback<ExploreListItem>() {
            override fun areItemsTheSame(oldItem: ExploreListItem, newItem: ExploreListItem): Boolean {
                val older = oldItem
                val newer = newItem
                return when {
                    older is ExploreListItem.Title && newer is ExploreListItem.Title -> {
                        older.subsection == newer.subsection
                    }
                    older is ExploreListItem.ExploreDeal && newer is ExploreListItem.ExploreDeal -> {
                        older.deal.dealId == newer.deal.dealId && older.isLite == newer.isLite
                    }
                    else -> super.areItemsTheSame(oldItem, newItem)
                }
            }
        }
    }
}
