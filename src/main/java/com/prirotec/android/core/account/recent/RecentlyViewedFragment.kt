/*
 * Shows the user's recently viewed deals as a paged grid and lets them clear that history. Paging
 * data from the view model is submitted to a paging adapter, which is wrapped with loading header
 * and footer adapters plus an anchor adapter. The adapter's load-state flow then drives the retry
 * rows, the swipe-refresh spinner, the anchor item and whether the clear menu item is shown.
 * Clearing opens a confirmation dialog whose result comes back through a fragment result listener
 * on "janeDialogRequestKey". The recycler's view pool is taken from the activity's Koin scope
 * rather than created here.
 */
package com.prirotec.android.core.account.recent

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.AnalyticsList
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.data.analytics.trackers.DealListTracker
import com.prirotec.android.core.databinding.FragmentDealsBinding
import com.prirotec.android.core.deals.DealListPagingAdapter
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.utils.ext.checkForEmptyOrError
import com.prirotec.android.core.utils.ext.safeWithLoadStateHeaderAndFooter
import com.prirotec.android.core.utils.ui.AnchorAdapter
import com.prirotec.android.core.utils.ui.CardItemDecorator
import com.prirotec.android.core.utils.ui.FixGridLayoutManager
import com.prirotec.android.core.utils.ui.JaneGridSpanSize
import com.prirotec.android.core.utils.ui.LoadingAdapter
import com.prirotec.android.kotlinx.addAccessibilityHeaderToTitle
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.getThemeResourceId
import com.prirotec.android.kotlinx.isInPortrait
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.kotlinx.setViewResultListener
import com.prirotec.android.kotlinx.showAndReplace
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.dialog.DialogButton
import com.prirotec.android.ui.dialog.JaneDialogBuilder
import com.prirotec.android.ui.ext.allowAppBarScroll
import com.prirotec.android.ui.ext.applyBottomInset
import com.prirotec.android.ui.ext.enablePool
import com.prirotec.android.ui.ext.setPooledAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class RecentlyViewedFragment : JaneBaseFragment(R.layout.fragment_deals) {
    private val viewModel: RecentlyViewModel by viewModel()
    /**
     * Lazy because requireActivity() only works once the fragment is attached, not while its
     * fields are being initialised.
     */
    private val listViewPool: RecyclerView.RecycledViewPool by lazyFast {
        (requireActivity() as AndroidScopeComponent).scope.get<RecyclerView.RecycledViewPool>(named("DEAL_LIST_POOL"))
    }
    private val trackerListener: DealListTracker by inject()
    /**
     * The retry lambda reads dealsAdapter only when it is invoked, which is after construction, so
     * referring to a field declared further down is fine.
     */
    private val loadingUpAdapter = LoadingAdapter().apply { retryCallback = { dealsAdapter.retry() } }
    private val loadingDownAdapter = LoadingAdapter().apply { retryCallback = { dealsAdapter.retry() } }
    private val anchorAdapter = AnchorAdapter()
    /**
     * A deal click is first reported to the list tracker and then navigates to the detail screen.
     */
    private val dealsAdapter: DealListPagingAdapter = DealListPagingAdapter(this).apply {
        listType = AnalyticsList.RecentlyViewed
        showEnded = true
        dealClicked = { view, item ->
            trackerListener.onDealClicked(view, item)
            navigationHandler.goToDetails(view, item)
        }
    }
    private val binding by viewBinding(FragmentDealsBinding::bind)
    /**
     * Starts true so the clear menu item stays hidden until a finished load shows that the list
     * has items.
     */
    private var emptyList = true

    /**
     * Detaching the tracker and the adapter happens before super, while the binding still points
     * at the current view.
     */
    override fun onDestroyView() {
        trackerListener.detach()
        binding.dealListCommon.dealsRecyclerView.setPooledAdapter(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        tracker.onEvent(ViewEvent("settings", "recently-viewed"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Button id 0 is the destructive "clear list" button added below, and the cancel button
        // has id 1, so only the clear choice wipes the history.
        setViewResultListener("janeDialogRequestKey") { _, bundle ->
            if (bundle.getInt("janeDialogResult", 0) == 0) {
                viewModel.clearHistory()
            }
        }

        binding.appbar.apply {
            root.allowAppBarScroll(true, false)
            root.setExpanded(true, false)
            val toolbar = mainToolbar
            toolbar.setTitle(R.string.recently_viewed)
            toolbar.addAccessibilityHeaderToTitle()
            toolbar.setNavigationOnClickListener { navigationHandler.goBack() }

            toolbar.apply {
                setNavigationIcon(requireContext().getThemeResourceId(R.attr.homeAsUpIndicator))
                inflateMenu(R.menu.clear_menu)
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.menu_item_clear -> {
                            val dialogContext = requireContext()
                            JaneDialogBuilder(dialogContext).apply {
                                title = dialogContext.getString(R.string.clear_recently_viewed)
                                content = dialogContext.getString(R.string.clear_recently_viewed_prompt)
                                buttonList.add(
                                    DialogButton(0, true, getString(R.string.clear_list), R.attr.appBtnDestructive)
                                )
                                // Cancel gets id 1 so that it never matches the clear check in the
                                // result listener.
                                withButton(1, R.string.cancel, false)
                                requestKey = "janeDialogRequestKey"
                            }
                                .createFragment()
                                .showAndReplace(parentFragmentManager, "clearRecentlyDialogFragment")
                            true
                        }

                        else -> false
                    }
                }
            }
            // Applies the initial emptyList value, which hides the clear item until data says
            // otherwise.
            updateClearMenuVisibility()
        }

        binding.dealListCommon.apply {
            dealsRefreshLayout.setOnRefreshListener { dealsAdapter.refresh() }

            // Tablets get 2 columns in portrait and 3 in landscape, and every other device gets 1.
            val columns = if (context != null && context!!.isTablet()) {
                if (requireContext().isInPortrait()) 2 else 3
            } else {
                1
            }

            dealsRecyclerView.apply {
                setHasFixedSize(true)
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                layoutManager = FixGridLayoutManager(context, columns).apply {
                    spanSizeLookup = JaneGridSpanSize(dealsRecyclerView)
                }
                val padding = resources.getDimensionPixelSize(R.dimen.card_shadow_total)
                addItemDecoration(CardItemDecorator(padding))
                enablePool(listViewPool)
                applyBottomInset()
                // The anchor adapter is passed along with the deal list so that its single item
                // can be shown or hidden on its own.
                setPooledAdapter(
                    dealsAdapter.safeWithLoadStateHeaderAndFooter(
                        footer = loadingDownAdapter,
                        header = loadingUpAdapter,
                        adapters = *arrayOf(anchorAdapter),
                    )
                )
            }
            trackerListener.attach(dealsRecyclerView)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a pending submitData as soon as a newer PagingData arrives.
            viewModel.flow.collectLatest(dealsAdapter::submitData)
        }

        viewLifecycleOwner.addRepeatingJob {
            dealsAdapter.loadStateFlow.collectLatest {
                dealsAdapter.checkForEmptyOrError(it, loadingUpAdapter, loadingDownAdapter)
                tracker.onLoadStateEvent(it, RecentlyViewedFragment::class.java)
                // Refresh states are skipped because the item count can briefly be zero
                // mid-refresh. For example, after clearing, the refresh ends with append at its
                // end and 0 items, so emptyList becomes true and the menu item is hidden.
                if (it.refresh != LoadState.Loading) {
                    val newEmptyList = it.append.endOfPaginationReached && dealsAdapter.itemCount == 0
                    // The menu is only touched when the empty state actually flips.
                    if (emptyList != newEmptyList) {
                        emptyList = newEmptyList
                        updateClearMenuVisibility()
                    }
                }
                // When the prepend end is reached the item becomes Unit (the result of the empty
                // let), otherwise it becomes null, which shows or hides the anchor row.
                anchorAdapter.item = it.prepend.endOfPaginationReached.takeIf { end -> end }?.let { }
                // The spinner shows only while a refresh is loading and the list is at its top or
                // empty, so a refresh started while scrolled down shows no spinner.
                binding.dealListCommon.dealsRefreshLayout.isRefreshing = it.refresh is LoadState.Loading &&
                    (!binding.dealListCommon.dealsRecyclerView.canScrollVertically(-1) || dealsAdapter.itemCount == 0)
            }
        }
    }

    private fun updateClearMenuVisibility() {
        // It is called from load-state callbacks and setup, so it returns early when the view is
        // gone rather than touching the binding.
        if (!isViewAlive) return
        binding.appbar.mainToolbar.menu.findItem(R.id.menu_item_clear)?.isVisible = !emptyList
    }
}
