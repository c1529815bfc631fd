/*
 * Shows a bottom sheet that lists categories, featured collections and a sneak-peek section in one
 * grid RecyclerView, built from five adapters joined by a ConcatAdapter. onViewCreated sets up the
 * list, then collects the view model's combined flow, and each error or done emission runs
 * updateAllData, which fills the category, collection and sneak-peek adapters. Categories are cut
 * to two rows behind a more button until the user taps it, which sets the view model's
 * viewing-more flag and resubmits the full list. Retry, pull-to-refresh and the sneak-peek login
 * result all reload through the view model, and item taps log the click, dismiss the sheet and
 * navigate.
 */
package com.prirotec.android.core.deals.homev2.collections

import com.prirotec.android.ui.ext.applyBottomInset
import com.prirotec.android.api.data.Resource
import android.os.Bundle
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.core.view.marginBottom
import androidx.core.view.marginTop
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.core.data.analytics.events.GenericViewEvent
import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType
import com.prirotec.android.core.databinding.FragmentHomeCollectionsBinding
import com.prirotec.android.core.deals.detail.ScrollFixListener
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.deals.homev2.collections.HomeCollectionsViewModel.HomeCollectionsData
import com.prirotec.android.core.deals.sneak.SneakPeekAction
import com.prirotec.android.core.deals.sneak.SneakPeekData
import com.prirotec.android.core.deals.sneak.SneakPeekEmptyAdapter
import com.prirotec.android.core.fragments.BaseBottomSheetFragment
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.utils.ext.backstackAccessibilityFix
import com.prirotec.android.core.utils.helpers.ErrorAdapter
import com.prirotec.android.core.utils.ui.FixGridLayoutManager
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.defaultConcatConfig
import com.prirotec.android.kotlinx.setViewResultListener
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.views.StickyHeaderItemDecorator
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeCollectionsFragment :
    BaseBottomSheetFragment(R.layout.fragment_home_collections) {

    private val tracker by inject<AnalyticsClient>()
    private val navigationHandler by inject<NavigationHandler>()

    @VisibleForTesting
    public val categoriesAdapter = HomeCollectionsAdapter().apply {
        // Both list adapters send taps through goToAction, so categories and featured collections
        // navigate the same way.
        onItemClick = { goToAction(it) }
    }

    @VisibleForTesting
    public val collectionsAdapter = HomeCollectionsAdapter().apply {
        onItemClick = { goToAction(it) }
    }

    @VisibleForTesting
    public val moreButtonAdapter = HomeCollectionsMoreAdapter().apply {
        // Does nothing until the flow holds categories. The flag must be set before
        // submitCategories, because that method reads it to decide truncation; in the other order
        // the list would be cut again.
        onMoreClick = {
            viewModel.homeCollectionsFlow.value.data?.categories?.let {
                viewModel.isViewingMore = true
                submitCategories(it)
                item = null
            }
        }
    }

    @VisibleForTesting
    public val errorAdapter = ErrorAdapter().apply {
        // Each source is checked on its own, so one tap can reload the collections, the sneak-peek
        // info, both, or neither if neither is in error.
        retryListener = {
            if (viewModel.collectionsFlow.value.status == Resource.Status.ERROR) {
                viewModel.load(true)
            }
            if (viewModel.sneakPeekInfoFlow.value.status == Resource.Status.ERROR) {
                viewModel.loadSneakPeekInfo(true)
            }
        }
    }

    @VisibleForTesting
    public val sneakPeekAdapter = SneakPeekEmptyAdapter(
        fragment = this,
        navigationHandler = navigationHandler,
        registerSectionType = RegisterSectionType.HOME_COLLECTIONS,
        showSubHeader = false,
        showShorterLogInView = true,
    ).apply {
        // invalidate forces a fresh sneak-peek load. onClick closes the sheet before opening the
        // sneak-peek screen.
        invalidate = {
            viewModel.loadSneakPeekInfo(true)
        }
        onClick = {
            dismissAllowingStateLoss()
            navigationHandler.goToSneakPeeks()
        }
    }

    @VisibleForTesting
    public val stickyHeaderItemDecorator = StickyHeaderItemDecorator(this)

    private val viewModel: HomeCollectionsViewModel by viewModel()

    private val dealsCommonViewModel: DealsCommonViewModel by activityViewModel()

    private val binding by viewBinding(FragmentHomeCollectionsBinding::bind)

    /**
     * The click is logged with the item's action specification before the sheet closes. A null
     * specification logs null and passes a null code to the handler, and the other item fields map
     * onto the handler's parameters as written.
     */
    private fun goToAction(item: DtoExploreNavItem) {
        dealsCommonViewModel.logNonFeedClick(item.actionSpecification)
        dismissAllowingStateLoss()
        navigationHandler.goToAction(
            slug = item.code,
            code = item.actionSpecification?.action,
            label = item.url,
            flag = item.title
        )
    }

    /**
     * With null data, only the categories header is submitted, the collections adapter keeps its
     * last list, and the sneak-peek section falls into the no-dates branch.
     */
    private fun updateAllData(data: HomeCollectionsData?) {
        val categories = data?.categories
        val collections = data?.collections

        submitCategories(categories)

        // update collections
        if (!collections.isNullOrEmpty()) {
            // An empty or null collection list leaves the previous list in place. It does not
            // clear it.
            collectionsAdapter.submitList(buildList {
                add(HomeCollectionsListItem.CollectionsHeader(R.string.featured))
                addAll(collections)
            })
        }

        // update sneak peek
        if (data?.sneakPeekDates == null) {
            // Without dates, a logged-out user gets the login prompt and a logged-in user gets the
            // error state.
            if (!viewModel.userSession.isLoggedIn()) {
                sneakPeekAdapter.handleEmptyState(SneakPeekData(SneakPeekAction.SHOW_LOGIN))
            } else {
                sneakPeekAdapter.handleEmptyState(SneakPeekData(SneakPeekAction.SHOW_ERROR))
            }
        } else {
            // A null hasDeals counts as false and gives the countdown state.
            val action = if (data.hasDeals == true) {
                SneakPeekAction.SHOW_DEALS
            } else {
                SneakPeekAction.SHOW_COUNTDOWN_NO_CATEGORIES
            }
            // Here sneakPeekDates is non-null, because the if branch took the null case.
            val sneakPeekDates = data.sneakPeekDates!!
            sneakPeekAdapter.handleEmptyState(
                SneakPeekData(
                    action,
                    sneakPeekDates.launchDate,
                    sneakPeekDates.revealDate
                )
            )
        }
    }

    /**
     * Keeps the refresh spinner below the close button. For example, a 48px button with 8px top
     * and bottom margins gives an offset of 64, and the spinner ends at 64 plus the spacing dimen.
     * The spinner state is then set again from the flow's current status.
     */
    @VisibleForTesting
    public val layoutListener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        binding.collectionsRecyclerView.let {
            val offset = view.height + view.marginTop + view.marginBottom
            if (it.paddingTop != offset) {
                val refreshLayout = binding.collectionsRefreshLayout
                val start = refreshLayout.progressViewStartOffset
                refreshLayout.setProgressViewOffset(false, start, offset + it.resources.getDimensionPixelOffset(R.dimen.spacing))
                refreshLayout.isRefreshing = viewModel.homeCollectionsFlow.value.status == Resource.Status.LOADING
            }
        }
    }

    /**
     * The adapters and the decorator are fragment fields that outlive the view. Clearing the
     * delegate and the adapter detaches them from the destroyed RecyclerView, and the next
     * onViewCreated attaches them again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        stickyHeaderItemDecorator.delegate = null
        binding.collectionsRecyclerView.adapter = null
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so returning to the sheet logs another view event.
        tracker.onEvent(GenericViewEvent(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        backstackAccessibilityFix()

        // Coming back from the sneak-peek login flow under this key forces the sneak-peek info to
        // reload.
        setViewResultListener("sneakPeekLoginKey") { _, _ ->
            viewModel.loadSneakPeekInfo(true)
        }

        binding.closeBtn.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Keeps the spinner offset in line with the close button whenever its layout changes.
        binding.closeBtn.addOnLayoutChangeListener(layoutListener)

        // Pull-to-refresh forces both loads, unlike retry, which reloads only the failed source.
        binding.collectionsRefreshLayout.setOnRefreshListener {
            viewModel.load(true)
            viewModel.loadSneakPeekInfo(true)
        }

        binding.collectionsRecyclerView.let {
            it.setHasFixedSize(true)
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // The span count comes from one HomeCollectionsSpanLookup, and a second one becomes
            // the lookup. submitCategories later casts back to that lookup to read spanCount.
            val layoutManager = FixGridLayoutManager(
                context = it.context,
                spanCount = HomeCollectionsSpanLookup(it).spanCount
            ).apply {
                spanSizeLookup = HomeCollectionsSpanLookup(it)
            }

            it.layoutManager = layoutManager
            // Adapter order is on-screen order: categories, more button, collections, error row,
            // then sneak peek.
            it.adapter = ConcatAdapter(
                defaultConcatConfig,
                categoriesAdapter,
                moreButtonAdapter,
                collectionsAdapter,
                errorAdapter,
                sneakPeekAdapter,
            )

            // setup sticky header decoration and delegate
            val delegate = HomeCollectionsHeaderDelegate(it.adapter as ConcatAdapter, it)
            stickyHeaderItemDecorator.delegate = delegate

            // The error margin clears the close button. For example, a 40px button with an 8px top
            // margin gives 40 + 2 × 8 = 56.
            val offset = it.resources.getDimensionPixelOffset(R.dimen.close_button_size) + (binding.closeBtn.marginTop * 2)
            it.addItemDecoration(HomeCollectionsItemDecorator(
                margin = it.context.resources.getDimensionPixelOffset(R.dimen.spacing),
                errorMargin = offset
            ))

            it.addItemDecoration(stickyHeaderItemDecorator)

            it.addOnItemTouchListener(
                ScrollFixListener()
            )

            it.applyBottomInset()
        }

        // collectLatest drops work for an older emission when a newer one arrives. Loading only
        // toggles the spinner, and the data is redrawn on error and on done.
        viewLifecycleOwner.addRepeatingJob {
            // The loading status only turns on the spinner. The list is redrawn on error and on
            // done.
            viewModel.homeCollectionsFlow.collectLatest { resource ->
                binding.collectionsRefreshLayout.isRefreshing = resource.status == Resource.Status.LOADING

                when (resource.status) {
                    Resource.Status.ERROR -> {
                        updateAllData(resource.data)
                        // On error, any cached data is still shown, together with the error row.
                        // Done clears the error row.
                        errorAdapter.item = requireContext().extract(resource.throwable)
                    }
                    Resource.Status.DONE -> {
                        updateAllData(resource.data)
                        errorAdapter.item = null
                    }
                    Resource.Status.LOADING -> Unit
                }
            }
        }

        // First loads pass false. Refresh, retry and the login result pass true.
        viewModel.load(false)
        viewModel.loadSneakPeekInfo(false)
    }

    /**
     * The list is cut when there are more than two rows of categories and the user has not tapped
     * more; a null flag counts as not viewing more. With 4 spans, 10 categories show 8 plus the
     * button, and 8 categories show all 8 with no button. The header is always added, even for a
     * null list.
     */
    @VisibleForTesting
    public fun submitCategories(categories: List<HomeCollectionsListItem.CollectionsItem>?) {
        (binding.collectionsRecyclerView.layoutManager as GridLayoutManager).let {
            val spanCount = (it.spanSizeLookup as HomeCollectionsSpanLookup).spanCount
            val isTruncated = (categories?.size ?: 0) > spanCount * 2 && viewModel.isViewingMore != true
            categoriesAdapter.submitList(buildList {
                add(HomeCollectionsListItem.CollectionsHeader(R.string.search_categories))
                val items = if (isTruncated) categories?.take(spanCount * 2) else categories
                addAll(items ?: listOf())
            })

            // The button appears only while the list is cut, which requires more than two rows of
            // categories, so an empty list never shows it.
            moreButtonAdapter.item = if (!categories.isNullOrEmpty() && isTruncated) Unit else null
        }
    }
}
