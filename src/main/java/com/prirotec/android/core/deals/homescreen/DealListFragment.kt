/*
 * Shows a paged list of deals in one of two layouts: a home-screen layout when the extra is a home
 * feed or is absent, and otherwise a feed or search layout with a collapsing toolbar and
 * sub-category tabs. onCreateView picks the layout, and whichever binding it sets decides what
 * dealsRecyclerView and dealsRefreshLayout resolve to. onViewCreated sets up the toolbar for the
 * extra type, wraps the paging adapter with header and footer adapters, starts collectors for load
 * state, extras and pages, and then calls viewModel.load. Picking a tab or a navigation item
 * clears the list and loads a new Feed extra. onDestroyView detaches listeners and nulls both
 * bindings, so any member that reads a binding may only run while the view exists.
 */
package com.prirotec.android.core.deals.homescreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.tabs.TabLayout
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.api.services.enums.SortOption
import com.prirotec.android.core.Constants
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.data.analytics.AnalyticsList
import com.prirotec.android.core.data.analytics.events.SurveyEnterScreenEvent
import com.prirotec.android.core.data.analytics.events.SurveyLeaveScreenEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.data.analytics.trackers.DealListTracker
import com.prirotec.android.core.databinding.FragmentFeedDealListBinding
import com.prirotec.android.core.databinding.FragmentHomescreenBinding
import com.prirotec.android.core.deals.DealListPagingAdapter
import com.prirotec.android.core.deals.DealListTransitionHelper
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.deals.homev2.HomeHeaderAdapter
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.utils.ext.backstackAccessibilityFix
import com.prirotec.android.core.utils.ext.ensureMaxWidth
import com.prirotec.android.core.utils.ext.promptInstall
import com.prirotec.android.core.utils.ext.safeWithLoadStateHeaderAndFooter
import com.prirotec.android.core.utils.ui.AnchorAdapter
import com.prirotec.android.core.utils.ui.AppBarHelper
import com.prirotec.android.core.utils.ui.CardItemDecorator
import com.prirotec.android.core.utils.ui.CollapsingAccessibilityListener
import com.prirotec.android.core.utils.ui.JaneGridSpanSize
import com.prirotec.android.core.utils.ui.LoadingAdapter
import com.prirotec.android.kotlinx.addAccessibilityHeaderToTitle
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.getThemeResourceId
import com.prirotec.android.kotlinx.isInPortrait
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.kotlinx.scoped
import com.prirotec.android.ui.ext.adjustScrollFlagsForAccessibility
import com.prirotec.android.ui.ext.applyBottomInset
import com.prirotec.android.ui.ext.enablePool
import com.prirotec.android.ui.ext.setPooledAdapter
import com.prirotec.android.ui.ext.setAllowDrawUnderStatusBar
import com.prirotec.android.ui.menu.BottomFragmentListener
import com.prirotec.android.ui.views.NestingTouchListener
import dev.chrisbanes.insetter.applyInsetter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Serializable
import me.eugeniomarletti.extras.bundle.base.Parcelable
import me.eugeniomarletti.extras.bundle.base.Boolean
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DealListFragment : JaneBaseFragment(), BottomFragmentListener, TabLayout.OnTabSelectedListener, HomeNavigationInterface {

    /**
     * Writes the arguments through the BundleOptions delegates, so the argument keys are defined
     * in one place.
     */
    companion object {
        fun newInstance(
            feedExtra: DealsExtra,
            freeShipping: Boolean,
            sortOption: SortOption?,
        ): DealListFragment {
            return DealListFragment().apply {
                arguments = Bundle().also { bundle ->
                    with(BundleOptions) {
                        bundle.feedExtra = feedExtra
                        bundle.freeShipping = freeShipping
                        bundle.sortOption = sortOption
                    }
                }
            }
        }
    }

    /**
     * Bundle extension properties backed by named extras; freeShipping reads false when its extra
     * was never written, and the other two are typed as nullable.
     */
    object BundleOptions {
        var Bundle.feedExtra: DealsExtra? by BundleExtra.Parcelable(name = "FEED_EXTRA_ARG")
        var Bundle.freeShipping: Boolean by BundleExtra.Boolean(defaultValue = false, name = "FREE_SHIPPING_ARG")
        var Bundle.sortOption: SortOption? by BundleExtra.Serializable(name = "SORT_OPTION_ARG")
    }

    private val internalIntents: InternalIntents by inject()

    /**
     * Recycled view pool obtained through scoped() and handed to the recycler with enablePool in
     * onViewCreated.
     */
    private val listViewPool: RecyclerView.RecycledViewPool by scoped()

    /**
     * onCreateView sets exactly one of these two bindings, and onDestroyView clears both; they are
     * null while no view exists.
     */
    internal var _feedBinding: FragmentFeedDealListBinding? = null
    private var _homeV2Binding: FragmentHomescreenBinding? = null
    internal val viewModel: DealListViewModel by viewModel()
    private val dealsCommonViewModel: DealsCommonViewModel by activityViewModel()

    private val trackerListener: DealListTracker by inject()

    private val subCategoryTrackerListener: DealListTracker by inject()

    /**
     * These adapters belong to the fragment instance, not its view, so they survive view
     * recreation and are reattached in onViewCreated.
     */
    internal val subCategoriesAdapter = SubCategoryAdapter(this)
    internal val loadingUpAdapter = LoadingAdapter().apply {
        // Retry from the top or bottom loading row is forwarded to the paging adapter, which
        // retries its failed load.
        retryCallback = { dealsAdapter.retry() }
    }
    internal val loadingDownAdapter = LoadingAdapter().apply {
        retryCallback = { dealsAdapter.retry() }
    }
    internal val anchorAdapter = AnchorAdapter()
    private val touchListener = NestingTouchListener()
    /**
     * Receives deal clicks so the clicked image view can drive the shared-element transition set
     * up by initTransition.
     */
    private val imageTransitionHelper = DealListTransitionHelper(this, navigationHandler)
    internal val dealsCountAdapter = ProductListCountAdapter()
    internal val dealsAdapter = DealListPagingAdapter(this).apply {
        // A deal click is reported to the tracker first and then starts the image transition.
        dealClicked = { view, position ->
            trackerListener.onDealClicked(view, position)
            imageTransitionHelper.dealClicked(view)
        }
        adClicked = { view, ad ->
            trackerListener.onClick(view)
            navigationHandler.goToAction(null, ad.action, ad.actionKey, null)
        }
        // Total count shown by the adapter comes from the view model's additional data, and is 0
        // before that data arrives or when it has no count.
        getTotalListCount = {
            viewModel.additionalFlow.value?.additional?.totalCount ?: 0
        }
        // Builds a share link from the current feed code and passes an empty string when there is
        // no feed code; nothing happens once the fragment is detached from its activity.
        promptInstall = {
            activity?.also { activity ->
                val url = viewModel.feedCode?.let { feedCode ->
                    internalIntents.run { "https://shop.example/f/$feedCode" }
                } ?: ""
                activity.promptInstall(url)
            }
        }
    }
    /**
     * Header taps log a non-feed click with the item's action specification, then navigate using
     * the item's code, action, url and title.
     */
    internal val homeHeaderAdapter = HomeHeaderAdapter(this).apply {
        navigationClicked = { navigation ->
            val actionSpecification = navigation.actionSpecification
            dealsCommonViewModel.logNonFeedClick(actionSpecification)
            navigationHandler.goToAction(navigation.code, actionSpecification?.action, navigation.url, navigation.title)
        }
        bannerClicked = { view, banner, action ->
            trackerListener.onClick(view)
            navigationHandler.goToAction(action.key, action.action, null, banner.name)
        }
    }

    /**
     * The helper is cached on the app bar's tag, so every access during one view's life returns
     * the same AppBarHelper; it throws when the feed binding is null, as in the home layout or
     * after onDestroyView.
     */
    internal val appBarListener: AppBarHelper
        get() {
            val binding = _feedBinding!!
            val appBar = binding.dealsFeedAppBar
            return appBar.tag as? AppBarHelper
                ?: AppBarHelper(appBar, binding.dealsFeedToolbar).also { appBar.tag = it }
        }

    /**
     * Tries the feed layout first and falls back to the home layout; it throws if neither binding
     * exists.
     */
    internal val dealsRecyclerView
        get() = _feedBinding?.dealListCommon?.dealsRecyclerView ?: _homeV2Binding!!.dealsRecyclerView

    internal val dealsRefreshLayout get() = _feedBinding?.dealListCommon?.dealsRefreshLayout ?: _homeV2Binding!!.dealsRefreshLayout

    /**
     * Maps the current extra to an analytics list, e.g. a Feed with isHome false becomes
     * Feed(feed, parentFeed), a Search carries its query, and a null or unknown extra counts as
     * Home.
     */
    internal val analyticsListType: AnalyticsList
        get() = when (val dealsExtra = viewModel.dealsExtra) {
            is DealsExtra.Feed -> if (dealsExtra.isHome) AnalyticsList.Home else AnalyticsList.Feed(dealsExtra.feed, dealsExtra.parentFeed)
            is DealsExtra.Search -> AnalyticsList.Search(dealsExtra.query)
            is DealsExtra.Ids -> AnalyticsList.Custom(dealsExtra.subsection, section = dealsExtra.section)
            else -> AnalyticsList.Home
        }

    /**
     * Non-null only for search extras; it feeds the toolbar title and the view event's search
     * term.
     */
    internal val query get() = (viewModel.dealsExtra as? DealsExtra.Search)?.query

    /**
     * The login-prompt result listener is registered only for the home screen (isHome true or no
     * extra), and any result refreshes the deals.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dealsExtra = viewModel.dealsExtra
        if (dealsExtra?.isHome != false) {
            parentFragmentManager.setFragmentResultListener(
                "loginPromptRequestKey",
                this
            ) { _, _ -> dealsAdapter.refresh() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // "!= false" sends a null extra to the home layout as well, matching the check in
        // onCreate.
        return if (viewModel.dealsExtra?.isHome != false) {
            FragmentHomescreenBinding.inflate(inflater, container, false).apply { _homeV2Binding = this }.root
        } else {
            FragmentFeedDealListBinding.inflate(inflater, container, false).apply { _feedBinding = this }.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backstackAccessibilityFix()

        val dealsRecyclerView = dealsRecyclerView
        imageTransitionHelper.initTransition(dealsRecyclerView)
        val dealsExtra = viewModel.dealsExtra
        // The smart cast to Ids or Feed makes isHome available; only non-home feeds and id lists
        // get the collapsing toolbar setup.
        if ((dealsExtra is DealsExtra.Ids || dealsExtra is DealsExtra.Feed) && !dealsExtra.isHome) {
            _feedBinding?.also { binding ->
                binding.dealsFeedAppBar.setLiftable(false)
                binding.dealsFeedAppBar.setAllowDrawUnderStatusBar(true)
                // The app bar draws under the status bar, so the collapsing toolbar is padded by
                // the status-bar inset to keep its content visible.
                binding.dealsCollapsingToolbar.applyInsetter {
                    type(statusBars = true) {
                        padding()
                    }
                }
                binding.dealsFeedToolbar.also { toolbar ->
                    toolbar.title = when (dealsExtra) {
                        is DealsExtra.Feed -> dealsExtra.title
                        is DealsExtra.Ids -> dealsExtra.title
                        else -> null
                    }
                    toolbar.addAccessibilityHeaderToTitle()
                    toolbar.setNavigationOnClickListener {
                        activity?.onBackPressed()
                    }
                }
                // Listens to list scrolling so the app bar's collapsed state can be handled for
                // accessibility.
                binding.dealListCommon.dealsRecyclerView.addOnScrollListener(
                    CollapsingAccessibilityListener(
                        binding.dealsFeedAppBar
                    )
                )
                binding.dealsCollapsingToolbar.adjustScrollFlagsForAccessibility()
                // The fragment is the tab listener, so picking a sub-category tab goes to
                // switchToFeed through onTabSelected.
                binding.dealsSubCategoriesTabLayout.addOnTabSelectedListener(this)
                binding.dealsSubCategoryBubbles.setup()
            }
        } else if (dealsExtra is DealsExtra.Search) {
            _feedBinding?.also { binding ->
                val query = query
                binding.dealsFeedToolbar.also { toolbar ->
                    toolbar.title = query
                    toolbar.setNavigationOnClickListener {
                        activity?.onBackPressed()
                    }
                }
            }
        } else {
            // also returns the binding, so the elvis branch runs only when there is no home
            // binding (an extra of another type shown in the feed layout); that branch watches
            // both the category and banner lists.
            _homeV2Binding?.also { binding ->
                binding.homeAppBarLayout.also { appBar ->
                    appBar.ensureMaxWidth(appBar.resources.getDimensionPixelOffset(R.dimen.spacing2))
                    appBar.outlineProvider = ViewOutlineProvider.BACKGROUND
                }

                binding.homeSearchBar.also { block ->
                    block.homeScreenMenuIv.setOnClickListener {
                        dealsCommonViewModel.logNonFeedClick(null)
                        navigationHandler.goToHamburgerMenu()
                    }

                    block.homeScreenSearchBar.setOnClickListener {
                        dealsCommonViewModel.logNonFeedClick(null)
                        navigationHandler.goToAction(Constants.Actions.OPEN_EXPLORE, null)
                    }
                }

                // The touch listener watches the header's category list so nested horizontal
                // scrolling works inside the vertical deals list.
                touchListener.attach(binding.dealsRecyclerView)
                touchListener.addAllToWatchList(HomeHeaderAdapter.CATEGORY_LIST_ID)
            } ?: touchListener.apply {
                attach(dealsRecyclerView)
                addAllToWatchList(HomeHeaderAdapter.CATEGORY_LIST_ID, HomeHeaderAdapter.BANNER_LIST_ID)
            }
        }

        val analyticsListType = analyticsListType
        // Set once here and recomputed on every load-state change, because switchToFeed can
        // replace the extra later.
        dealsAdapter.listType = analyticsListType

        dealsRefreshLayout.setOnRefreshListener {
            dealsAdapter.refresh()
        }

        dealsRecyclerView.also { recyclerView ->
            recyclerView.setHasFixedSize(true)
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Span count: tablets get 2 columns in portrait and 3 in landscape; phones, and a null
            // context, get 1.
            val gridLayoutManager = GridLayoutManager(recyclerView.context, when (recyclerView.context?.isTablet) {
                true -> if (recyclerView.context.isInPortrait) 2 else 3
                else -> 1
            })
            gridLayoutManager.spanSizeLookup = JaneGridSpanSize(recyclerView)
            recyclerView.layoutManager = gridLayoutManager

            trackerListener.attach(recyclerView)

            // The paging adapter is combined with the loading, anchor, header and count adapters
            // into one adapter before it is attached.
            recyclerView.setPooledAdapter(dealsAdapter.safeWithLoadStateHeaderAndFooter(
                loadingUpAdapter,
                loadingDownAdapter,
                anchorAdapter,
                homeHeaderAdapter,
                dealsCountAdapter,
            ))
            recyclerView.addItemDecoration(CardItemDecorator(recyclerView.resources.getDimensionPixelSize(R.dimen.card_shadow_total)))
            recyclerView.applyBottomInset()
            recyclerView.enablePool(listViewPool)
        }

        // Load states are debounced by 50 ms, and collectLatest drops stale work; an empty list
        // forces the footer into end-of-pagination so no spinner shows under nothing, otherwise
        // the footer mirrors the append state.
        viewLifecycleOwner.lifecycleScope.launch {
            dealsAdapter.loadStateFlow
                .debounce(50L)
                .collectLatest { loadState ->
                    val isContentEmpty = dealsAdapter.itemCount == 0
                    if (isContentEmpty) {
                        loadingDownAdapter.loadState = LoadState.NotLoading(true)
                    } else {
                        loadingDownAdapter.loadState = (
                            loadState.append
                        )
                    }
                    this@DealListFragment.analyticsListType.let {
                        dealsAdapter.listType = it
                    }
                }
        }

        // Each of these collectors runs through addRepeatingJob on the view lifecycle owner rather
        // than with a plain launch.
        viewLifecycleOwner.addRepeatingJob {
            subscribeToAdditionalData()
        }
        viewLifecycleOwner.addRepeatingJob { collectDealPages() }
        viewLifecycleOwner.addRepeatingJob { collectLoadStates() }

        viewLifecycleOwner.lifecycleScope.launch {
            // Extras are debounced by 10 ms and only apply to the feed layout; a background color
            // tints both the bubbles and the collapsing toolbar, while a null color clears the
            // toolbar's foreground.
            viewModel.extraFlow.debounce(10L).collectLatest { dealsExtra ->
                _feedBinding?.also { binding ->
                    binding.dealsCollapsingToolbar.foreground = dealsExtra?.backgroundColor?.let { backgroundColor ->
                        binding.dealsSubCategoryBubbles.setBackgroundColor(backgroundColor)
                        backgroundColor.toDrawable()
                    }

                    // Initial sub-categories, when present, are submitted to the sub-category
                    // adapter.
                    dealsExtra?.initialSubCategories
                        ?.submitTo(subCategoriesAdapter)

                    dealsExtra?.title
                        ?.also { binding.dealsFeedToolbar.title = it }

                    // showNavBar, when present, sets whether the app bar shows its lift shadow.
                    dealsExtra?.showNavBar
                        ?.also { appBarListener.updateLiftedState(showLiftShadow = it) }
                }
            }
        }

        // The first load uses the extra read from the view model; only Home and Search send a
        // survey enter-screen event.
        viewModel.load(viewModel.dealsExtra)
        when (analyticsListType) {
            is AnalyticsList.Home -> "Home"
            is AnalyticsList.Search -> "Search Results"
            else -> null
        }?.also { screenName ->
            tracker.onEvent(SurveyEnterScreenEvent(screenName = screenName))
        }
    }

    /**
     * A view event is sent on every start, including returns from the back stack, with the section
     * and subsection of the current list type.
     */
    override fun onStart() {
        super.onStart()
        tracker.onEvent(
            ViewEvent(
                analyticsListType.section,
                analyticsListType.subsection,
                isFeedView = analyticsListType is AnalyticsList.Feed,
                searchTerm = query,
            )
        )
    }

    /**
     * Every step that needs a binding runs before the bindings are nulled, and super is called
     * last.
     */
    override fun onDestroyView() {
        // The same Home/Search mapping as in onViewCreated, so each enter-screen event is paired
        // with a leave event.
        when (analyticsListType) {
            is AnalyticsList.Home -> "Home"
            is AnalyticsList.Search -> "Search Results"
            else -> null
        }?.also { screenName ->
            tracker.onEvent(SurveyLeaveScreenEvent(screenName = screenName))
        }
        // Detaching the adapter lets the fragment-lived adapters drop the recycler whose view is
        // being destroyed.
        dealsRecyclerView.setPooledAdapter(null)
        trackerListener.detach()
        subCategoryTrackerListener.detach()
        // The touch listener's removal is tied to the home binding.
        if (_homeV2Binding != null) {
            dealsRecyclerView.also { dealRecyclerView ->
                touchListener.viewConfiguration = null
                dealRecyclerView.removeOnItemTouchListener(touchListener)
                dealRecyclerView.removeOnChildAttachStateChangeListener(touchListener)
            }
        }

        // The bubbles list is cleared of its adapter, since subCategoriesAdapter lives on with the
        // fragment.
        _feedBinding?.also { feedBinding ->
            feedBinding.dealsSubCategoryBubbles.adapter = null
        }

        _homeV2Binding = null
        _feedBinding = null
        super.onDestroyView()
    }

    /**
     * A tap on the current bottom tab does nothing without a view, fully refreshes when the list
     * is already at the top, and otherwise soft-reloads and scrolls back up.
     */
    override fun onTabClicked() {
        when {
            // the view is gone, nothing to do
            !isViewAlive -> Unit
            // at the top, so reload everything
            !dealsRecyclerView.canScrollVertically(-1) -> {
                dealsAdapter.refresh()
            }
            else -> {
                // soft-reload the current list and jump back to the top
                viewModel.factoryMap[viewModel.extraFlow.value?.code ?: ""]?.factory?.also { factory ->
                    factory.goToTop.set(true)
                    factory.softInvalidate.set(true)
                    factory.currentDataSource?.invalidate()
                }
                dealsRecyclerView.scrollToPosition(0)
                // In the home layout the app bar is expanded again so the header is visible at
                // position 0.
                _homeV2Binding?.homeAppBarLayout?.setExpanded(true, true)
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        onTabClicked()
    }

    /**
     * The tab's tag is used as the feed code; a missing or non-string tag becomes null, which
     * switchToFeed ignores.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        switchToFeed(tab?.tag as? String)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * A navigation item switches feeds in place using its feed code.
     */
    override fun onNavigationClicked(navigation: DtoExploreNavItem) {
        switchToFeed(navigation.feedCode)
    }

    /**
     * Sets up the sub-category bubbles as a horizontal list padded at the top by the theme's
     * action bar height, and attaches the sub-category tracker before the adapter.
     */
    private fun RecyclerView.setup() {
        setHasFixedSize(true)
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        updatePadding(top = resources.getDimensionPixelOffset(context.getThemeResourceId(R.attr.actionBarSize)))
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        subCategoryTrackerListener.attach(this)
        adapter = subCategoriesAdapter
    }

    /**
     * A blank code or the feed already shown is ignored; e.g. selecting the current feed's tab
     * returns at once, and no reload or event follows.
     */
    private fun switchToFeed(feedCode: String?) {
        if (feedCode.isNullOrBlank() || feedCode == viewModel.feedCode) return
        // Before loading, the count header is cleared, the footer is marked as ended and the pages
        // are replaced with empty data, so the old feed's deals disappear at once.
        dealsCountAdapter.item = null
        loadingDownAdapter.loadState = LoadState.NotLoading(true)
        dealsAdapter.submitData(
            viewLifecycleOwner.lifecycle,
            PagingData.empty()
        )
        viewModel.load(DealsExtra.Feed(feedCode))

        // Reported as a feed view; the list type is read after load so it reflects the new extra
        // when the view model has already replaced it.
        tracker.onEvent(
            ViewEvent(
                analyticsListType.section,
                analyticsListType.subsection,
                isFeedView = true,
            )
        )
    }
}
