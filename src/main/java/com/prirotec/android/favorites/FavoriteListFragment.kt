/*
 * Shows one favorites tab (live, history or sneak peeks, read from the arguments) as a paged grid
 * of deals with a title header, load-state rows and, when the list is empty, empty-state cards.
 * onViewCreated builds the RecyclerView around a combined adapter and starts several collectors:
 * one feeding paged data, one applying sort and analytics metadata, and one reacting to paging
 * load states to switch between the title header and an empty state. For LIVE only, a fourth
 * collector follows emptyFlow for suggestion content. The view model is activity-scoped, so every
 * tab fragment shares it and indexes per-tab state by FavoriteTab. The tracker listener counts
 * only while the fragment is resumed and is detached with the view.
 */
package com.prirotec.android.favorites

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.api.data.Resource.Status as RefreshStatus
import com.prirotec.android.api.services.dto.DtoActiveCollection
import com.prirotec.android.core.data.analytics.AnalyticsList
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.data.analytics.trackers.DealListTracker
import com.prirotec.android.core.deals.DealListPagingAdapter
import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.utils.ext.safeWithLoadStateHeaderAndFooter
import com.prirotec.android.core.utils.ui.CardItemDecorator
import com.prirotec.android.core.utils.ui.FixGridLayoutManager
import com.prirotec.android.core.utils.ui.JaneGridSpanSize
import com.prirotec.android.core.utils.ui.LoadingAdapter
import com.prirotec.android.core.views.DealView
import com.prirotec.android.core.views.empty.EmptyAdapter
import com.prirotec.android.core.views.empty.EmptyDealHolder
import com.prirotec.android.core.views.empty.EmptyDecorator
import com.prirotec.android.core.views.empty.EmptyListener
import com.prirotec.android.core.views.empty.EmptySpanLookup
import com.prirotec.android.core.views.empty.EmptyTop
import com.prirotec.android.favorites.databinding.FragmentFavoriteListBinding
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.asList
import com.prirotec.android.kotlinx.isInPortrait
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.ext.applyBottomInset
import com.prirotec.android.ui.ext.enablePool
import com.prirotec.android.ui.ext.setPooledAdapter
import com.prirotec.android.ui.menu.BottomFragmentListener
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Serializable
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.qualifier.named

class FavoriteListFragment :
    JaneBaseFragment(R.layout.fragment_favorite_list),
    EmptyListener,
    BottomFragmentListener {

    /**
     * Adds a tab property to Bundle that stores the tab as a Serializable extra and yields LIVE
     * when the key is absent.
     */
    object BundleOptions {
        var Bundle.tab by BundleExtra.Serializable(FavoriteTab.LIVE)
    }

    /**
     * The click is tracked only for a non-blank action key, but navigation runs either way,
     * passing the key even when it is null or blank.
     */
    override fun viewCollection(collection: DtoActiveCollection) {
        val ak = collection.actionKey
        if (!ak.isNullOrBlank()) {
            tracker.onEvent(ClickEvent("favorites", ak))
        }
        navigationHandler.goToAction(ak, collection.action, null, collection.title)
    }

    /**
     * Empty: asking for favorites causes no navigation from this screen.
     */
    override fun viewFavorites() {
    }

    /**
     * A null or empty key opens the default deals screen without tracking; any other key is
     * tracked and opens that feed.
     */
    override fun viewFeed(feedKey: String?) {
        if (feedKey.isNullOrEmpty()) {
            navigationHandler.goToDeals()
        } else {
            tracker.onEvent(ClickEvent("favorites", feedKey))
            navigationHandler.goToDeals(
                DealsExtra.Feed(feedKey)
            )
        }
    }

    override fun handleTopExtra() {
        navigationHandler.goToSneakPeeks()
    }

    /**
     * Activity-scoped, so all favorites tab fragments in one activity read and write the same
     * tabStates, flows and deal counts.
     */
    val viewModel by activityViewModel<FavoriteListViewModel>()

    override fun getFragmentInfo(): String {
        return "Fragment: FavoriteListFragment, tab: $tab"
    }

    /**
     * Resolved lazily from the activity's Koin scope by qualifier, so lists using this pool share
     * recycled views; it throws if the activity is not an AndroidScopeComponent.
     */
    private val listViewPool by lazyFast {
        (requireActivity() as AndroidScopeComponent).scope.get<RecyclerView.RecycledViewPool>(named("DEAL_LIST_POOL"))
    }

    /**
     * Read from the arguments on every access, so a fragment without arguments or without the key
     * behaves as LIVE.
     */
    private val tab: FavoriteTab
        get() = arguments?.let { with(BundleOptions) { it.tab } } ?: FavoriteTab.LIVE

    private val extraAdapter: FavoritesExtraAdapter = FavoritesExtraAdapter(this)

    /**
     * On a repeated tab tap, a list already at the top (cannot scroll up) is reloaded, otherwise
     * it only scrolls to the top; with no view there is nothing to act on.
     */
    override fun onTabClicked() {
        if (!isViewAlive) {
            return
        }

        binding.let { b ->
            if (!b.favoritesListView.canScrollVertically(-1)) {
                viewModel.reset(tab, favoriteAdapter)
            } else {
                b.favoritesListView.scrollToPosition(0)
            }
        }
    }

    /**
     * The header and footer load-state rows both retry the paging adapter itself.
     */
    private val loadingUpAdapter: LoadingAdapter = LoadingAdapter().apply {
        retryCallback = {
            favoriteAdapter.retry()
        }
    }

    private val loadingDownAdapter: LoadingAdapter = LoadingAdapter().apply {
        retryCallback = {
            favoriteAdapter.retry()
        }
    }

    /**
     * Unlike the two above, retrying here reloads the empty-state content through the view model,
     * not the paged list.
     */
    private val emptyErrorAdapter: LoadingAdapter = LoadingAdapter().apply {
        retryCallback = {
            viewModel.loadEmptyData()
        }
    }

    /**
     * Created with the fragment, so it outlives each view; a click is reported to the tracker
     * before navigating, and the total count always comes from the view model for the current tab.
     */
    private val favoriteAdapter: DealListPagingAdapter = DealListPagingAdapter(this).also {
        it.updateFavoriteAlpha = true
        it.dealClicked = { dealView, position ->
            trackerListener.onDealClicked(dealView)
            navigationHandler.goToDetails(dealView, position, true)
        }
        it.getTotalListCount = { viewModel.getDealCount(tab) }
    }

    private val emptyAdapter = EmptyAdapter(
        this,
        "favorites",
        "favorites-empty",
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tag is stored only the first time a tab is seen, so an existing mapping for that tab
        // is never overwritten.
        tag?.let { tag ->
            if (tab !in viewModel.tabStates.keys) {
                viewModel.tabStates[tab] = tag
            }
        }

        // Each tab reports under its own analytics list name.
        favoriteAdapter.listType = AnalyticsList.Favorites(
            when (tab) {
                FavoriteTab.LIVE -> "favorites-live-deals"
                FavoriteTab.HISTORY -> "favorites-history"
                FavoriteTab.SNEAK_PEEKS -> "favorites-sneak-peek"
            }
        )

        binding.favoritesListView.let { rv ->
            rv.setHasFixedSize(true)
            rv.itemAnimator = FavoriteFadeItemAnimator()
            // One column on phones; tablets use 2 in portrait and 3 in landscape, and a null
            // context counts as a phone.
            val spanCount = if (rv.context?.isTablet == true) {
                if (rv.context.isInPortrait) 2 else 3
            } else {
                1
            }
            rv.layoutManager = FixGridLayoutManager(rv.context, spanCount).also {
                it.spanSizeLookup = EmptySpanLookup(rv)
            }

            rv.addItemDecoration(CardItemDecorator(rv.resources.getDimensionPixelSize(R.dimen.card_shadow_total)))
            rv.addItemDecoration(FavoriteDecorator(rv.context))
            rv.enablePool(listViewPool)
            rv.applyBottomInset()
            // Paged deals go between the two load-state adapters, with extraAdapter supplying the
            // title row.
            rv.setPooledAdapter(
                favoriteAdapter.safeWithLoadStateHeaderAndFooter(
                    loadingUpAdapter,
                    loadingDownAdapter,
                    extraAdapter
                ).also {
                    // Each insert goes just before whatever adapter is currently last: with n
                    // adapters, emptyAdapter lands at n-1, then emptyErrorAdapter at n, so the
                    // empty adapters sit in that order ahead of the final adapter. HISTORY gets
                    // neither and shows its empty state through extraAdapter instead.
                    if (tab != FavoriteTab.HISTORY) {
                        it.addAdapter(it.adapters.size - 1, emptyAdapter)
                        it.addAdapter(it.adapters.size - 1, emptyErrorAdapter)
                    }
                }
            )

            // Tracking stays off until onResume turns it on.
            trackerListener.enabled = false
            trackerListener.attach(rv)
        }

        binding.favoritesRefreshLayout.setOnRefreshListener {
            viewModel.reset(tab, favoriteAdapter)
        }

        // LIVE only: emptyFlow drives the spinner and the empty cards, but only while the paged
        // list has no items, so suggestions never mix with real deals; a null state is skipped.
        if (tab == FavoriteTab.LIVE) {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.emptyFlow.collectLatest { state ->
                    state ?: return@collectLatest
                    if (favoriteAdapter.itemCount == 0) { // только если список пустой
                        binding.favoritesRefreshLayout.isRefreshing = state.status == RefreshStatus.LOADING
                        when (state.status) {
                            RefreshStatus.DONE -> {
                                val data = state.data ?: emptyList()
                                // The span count is set in the commit callback because the grid
                                // for empty cards depends on the submitted data, and the view may
                                // already be destroyed when the diff finishes.
                                emptyAdapter.submitList(data) {
                                    if (isViewAlive) {
                                        (binding.favoritesListView.layoutManager as? GridLayoutManager)?.let {
                                            it.spanCount = JaneGridSpanSize.getEmptyListSpanCount(requireContext(), data)
                                        }
                                    }
                                }
                                binding.favoritesListView.scrollToPosition(0)
                                extraAdapter.item = null
                                // Marks the empty-data load as finished with end of pagination
                                // reached, replacing any earlier error.
                                emptyErrorAdapter.loadState = LoadState.NotLoading(true)
                            }
                            RefreshStatus.ERROR -> {
                                // A missing throwable is replaced so the Error state always
                                // carries one.
                                emptyErrorAdapter.loadState = LoadState.Error(state.throwable ?: Throwable())
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }

        // collectLatest cancels a still-running submitData when the view model emits new
        // PagingData for this tab.
        viewLifecycleOwner.lifecycleScope.launch {
            (
                when (tab) {
                    FavoriteTab.LIVE -> viewModel.liveFlow
                    FavoriteTab.HISTORY -> viewModel.historyFlow
                    FavoriteTab.SNEAK_PEEKS -> viewModel.upcomingFlow
                }
                ).collectLatest {
                favoriteAdapter.submitData(it)
            }
        }

        viewLifecycleOwner.addRepeatingJob {
            // The three checks below run on every load-state change: items present, empty list
            // confirmed by the view model, and refresh failure with no items.
            favoriteAdapter.loadStateFlow.collectLatest { loadState ->
                tracker.onLoadStateEvent(loadState, javaClass)

                val refreshState = loadState.refresh
                // Once a refresh finishes with items, the normal column count is restored because
                // the empty state may have changed it, the tab title is shown and empty cards are
                // cleared.
                if (refreshState is LoadState.NotLoading && favoriteAdapter.itemCount > 0) {
                    if (isViewAlive) {
                        (binding.favoritesListView.layoutManager as? GridLayoutManager)?.let {
                            val ctx = context
                            it.spanCount = if (ctx?.isTablet == true) {
                                if (ctx.isInPortrait) 2 else 3
                            } else {
                                1
                            }
                        }
                    }

                    @StringRes val titleRes = when (tab) {
                        FavoriteTab.LIVE -> R.string.favorite_live_header_product
                        FavoriteTab.HISTORY -> R.string.favorite_history_header_product
                        FavoriteTab.SNEAK_PEEKS -> R.string.favorite_sneak_peeks_header_product
                    }

                    extraAdapter.item = getString(titleRes)

                    // EmptyCard adapters (LIVE, UPCOMING)
                    emptyAdapter.submitList(null)
                }

                // Если данных нет, показываем пустое состояние для текущего таба
                if (
                    refreshState is LoadState.NotLoading &&
                    favoriteAdapter.itemCount == 0 &&
                    viewModel.getDealCount(tab) == 0
                ) {
                    // The empty state needs both an empty adapter and a zero count from the view
                    // model, so a refresh that yields nothing while the view model still reports
                    // deals shows no empty state.
                    when (tab) {
                        FavoriteTab.LIVE -> {
                            // Only a false result from loadEmptyData leads to showing the content
                            // already held in emptyFlow; on true nothing more happens here.
                            if (!viewModel.loadEmptyData()) {
                                extraAdapter.item = null
                                val data =
                                    viewModel.emptyFlow.value?.data ?: emptyList()
                                emptyAdapter.submitList(data) {
                                    if (isViewAlive) {
                                        (binding.favoritesListView.layoutManager as? GridLayoutManager)?.let {
                                            it.spanCount =
                                                JaneGridSpanSize.getEmptyListSpanCount(requireContext(), data)
                                        }
                                    }
                                }
                                binding.favoritesListView.scrollToPosition(0)
                            }
                        }

                        FavoriteTab.SNEAK_PEEKS -> {
                            extraAdapter.item = null
                            emptyAdapter.submitList(
                                EmptyTop(
                                    R.drawable.ic_favorites,
                                    R.string.favorites_empty_sometimes,
                                    R.string.favorites_empty_sneak_peeks,
                                    R.string.sneak_peeks_view
                                ).asList
                            )
                        }

                        // HISTORY has no empty adapters, so its empty state is the special item in
                        // the header adapter.
                        FavoriteTab.HISTORY -> {
                            extraAdapter.item = FavoritesExtraAdapter.EMPTY_STATE
                            // EmptyCard adapters (HISTORY)
                            emptyAdapter.submitList(null)
                        }
                    }
                }

                // With no items there is nothing to page after, so a refresh error is shown in the
                // footer row, whose retry calls favoriteAdapter.retry().
                if (refreshState is LoadState.Error && favoriteAdapter.itemCount == 0) {
                    loadingDownAdapter.loadState = refreshState
                }

                // refresh data for LIVE
                val isDataEmptyRefreshing =
                    tab == FavoriteTab.LIVE &&
                        viewModel.emptyFlow.value?.status == RefreshStatus.LOADING

                // On LIVE, loading empty-state content counts as Loading so the spinner stays up
                // while suggestions load.
                val refresh = if (isDataEmptyRefreshing) LoadState.Loading else refreshState

                // The spinner shows only while loading and not while a non-empty list is scrolled
                // down: 20 items scrolled away from the top gives no spinner, the same list at the
                // top gives one.
                binding.favoritesRefreshLayout.isRefreshing =
                    refresh is LoadState.Loading &&
                    !(binding.favoritesListView.canScrollVertically(-1) && favoriteAdapter.itemCount != 0)
            }
        }

        // A null value clears the sort and both analytics fields instead of keeping the previous
        // ones.
        viewLifecycleOwner.lifecycleScope.launch {
            (
                when (tab) {
                    FavoriteTab.LIVE -> viewModel.additionalLiveFlow
                    FavoriteTab.HISTORY -> viewModel.additionalHistoryFlow
                    FavoriteTab.SNEAK_PEEKS -> viewModel.additionalUpcomingFlow
                }
                ).collectLatest {
                favoriteAdapter.sort = it?.dealSort
                favoriteAdapter.analyticsQueryId = it?.analyticsQuery
                favoriteAdapter.analyticsIndex = it?.analyticsIndex
            }
        }
    }

    /**
     * Tracking is active only between onResume and onPause.
     */
    override fun onResume() {
        super.onResume()

        trackerListener.enabled = true
    }

    override fun onPause() {
        super.onPause()

        trackerListener.enabled = false
    }

    /**
     * The click is tracked even when the view has no deal, but navigation happens only with a
     * deal.
     */
    override fun viewDealDetails(view: DealView) {
        trackerListener.onDealClicked(view)

        view.deal?.let {
            navigationHandler.goToDealDetails(
                DetailsExtra(it.dealId),
                null
            )
        }
    }

    /**
     * The tracker is detached and the adapter unset before super so the binding is still usable,
     * and the list no longer holds the fragment-level adapters that outlive the view.
     */
    override fun onDestroyView() {
        trackerListener.detach()

        binding.favoritesListView.setPooledAdapter(null)
        super.onDestroyView()
    }

    /**
     * Spacing for the favorites grid comes from EmptyDecorator, with grid offsets turned off and
     * card spacing equal to the card shadow size also used by CardItemDecorator.
     */
    class FavoriteDecorator(context: Context) :
        EmptyDecorator(context) {
        override val offSetForGrid: Boolean = false

        override val cardSpacing = context.resources.getDimensionPixelSize(R.dimen.card_shadow_total)

        // Пустые карточки не получают отступов
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildViewHolder(view) !is EmptyDealHolder) {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }

    companion object

    /**
     * Used only while the view exists; code that can run after teardown, such as diff callbacks
     * and onTabClicked, checks isViewAlive first.
     */
    private val binding by viewBinding(FragmentFavoriteListBinding::bind)

    /**
     * Enabled and disabled by the lifecycle callbacks above and attached to the list in
     * onViewCreated.
     */
    private val trackerListener: DealListTracker by inject()
}
