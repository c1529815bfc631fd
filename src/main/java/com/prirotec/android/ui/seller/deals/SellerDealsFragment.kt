/*
 * Shows a seller's deals as a paged grid inside a parent fragment, sharing the parent's
 * SellerProfileViewModel. The paging adapter is wrapped with loading header and footer adapters
 * and followed by a seller footer adapter, all shown in one recycler that uses an activity-scoped
 * view pool. Collectors started in onViewCreated pass paging data, the analytics list type, sort
 * and analytics ids from the view model to the adapter, and drive the refresh spinner and the
 * footer from load states. The deal tracker is attached once the recycler is set up, enabled only
 * while resumed, and detached with the view.
 */
package com.prirotec.android.ui.seller.deals

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.AnalyticsList
import com.prirotec.android.core.data.analytics.trackers.DealListTracker
import com.prirotec.android.core.deals.DealListPagingAdapter
import com.prirotec.android.core.deals.DealListTransitionHelper
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.utils.ext.checkForEmptyOrError
import com.prirotec.android.core.utils.ext.safeWithLoadStateHeaderAndFooter
import com.prirotec.android.core.utils.ui.CardItemDecorator
import com.prirotec.android.core.utils.ui.FixGridLayoutManager
import com.prirotec.android.core.utils.ui.JaneGridSpanSize
import com.prirotec.android.core.utils.ui.LoadingAdapter
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.isInPortrait
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.ext.applyBottomInset
import com.prirotec.android.ui.ext.enablePool
import com.prirotec.android.ui.ext.setPooledAdapter
import com.prirotec.android.ui.seller.SellerProfileViewModel
import com.prirotec.android.ui.seller.databinding.FragmentSellerListBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class SellerDealsFragment : JaneBaseFragment(R.layout.fragment_seller_list) {
    /**
     * Scoped to the parent fragment, so this fragment reads the same seller state as its host;
     * requireParentFragment throws if there is no parent.
     */
    private val viewModel: SellerProfileViewModel by viewModel(ownerProducer = ::requireParentFragment)
    /**
     * Fetched from the activity's Koin scope under a named qualifier, so deal lists in the same
     * activity reuse view holders; the activity must implement AndroidScopeComponent or the cast
     * fails.
     */
    private val listViewPool: RecyclerView.RecycledViewPool by lazyFast {
        (requireActivity() as AndroidScopeComponent).scope.get<RecyclerView.RecycledViewPool>(named("DEAL_LIST_POOL"))
    }
    private val trackerListener: DealListTracker by inject()

    private val sellerAdapter = DealListPagingAdapter(this).apply {
        listType = AnalyticsList.Seller()
        // Reports the click to the tracker, then starts the image transition, which relies on
        // imageTransitionHelper having been set in onViewCreated.
        dealClicked = { deal, position ->
            trackerListener.onDealClicked(deal, position)
            imageTransitionHelper.dealClicked(deal)
        }
        // Read on each call, so it reflects the latest additional data and is null until that flow
        // holds a value.
        getTotalListCount = { viewModel.additionalFlow.value?.totalCount }
    }

    /**
     * Header and footer retries both call sellerAdapter.retry, so either one reloads the same
     * paging source.
     */
    private val loadingUpAdapter = LoadingAdapter().apply {
        retryCallback = { sellerAdapter.retry() }
    }

    private val loadingDownAdapter = LoadingAdapter().apply {
        retryCallback = { sellerAdapter.retry() }
    }

    /**
     * Rebuilt on every onViewCreated, so it always refers to the current recycler.
     */
    lateinit var imageTransitionHelper: DealListTransitionHelper

    private val binding by viewBinding(FragmentSellerListBinding::bind)

    override fun onDestroyView() {
        trackerListener.detach()
        binding.sellerProfileRecyclerView.setPooledAdapter(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        trackerListener.enabled = false
    }

    override fun onResume() {
        super.onResume()
        trackerListener.enabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the parent fragment as host when one exists, otherwise this fragment.
        imageTransitionHelper = DealListTransitionHelper(parentFragment ?: this, navigationHandler).apply {
            initTransition(binding.sellerProfileRecyclerView)
        }

        binding.sellerProfileRefreshLayout.setOnRefreshListener { sellerAdapter.refresh() }

        val sellerExtraAdapter = SellerExtraAdapter(this)

        binding.sellerProfileRecyclerView.apply {
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Span count is 2 on a tablet in portrait, 3 on a tablet in landscape, and 1 on other
            // devices.
            layoutManager = FixGridLayoutManager(
                context,
                if (context?.isTablet == true) {
                    when (context.isInPortrait) {
                        true -> 2
                        else -> 3
                    }
                } else {
                    1
                },
                RecyclerView.VERTICAL
            ).apply { spanSizeLookup = JaneGridSpanSize(binding.sellerProfileRecyclerView) }
            addItemDecoration(CardItemDecorator(resources.getDimensionPixelSize(R.dimen.card_shadow_total)))
            enablePool(listViewPool)
            applyBottomInset()

            // The seller footer is appended after the list and its loading footer.
            setPooledAdapter(
                sellerAdapter.safeWithLoadStateHeaderAndFooter(loadingUpAdapter, loadingDownAdapter).apply {
                    // Added after the load-state footer, so the seller footer is always the last
                    // section of the list.
                    addAdapter(sellerExtraAdapter)
                }
            )
        }

        trackerListener.apply {
            // Starts disabled because onResume runs after onViewCreated and is what turns tracking
            // on.
            enabled = false
            attach(binding.sellerProfileRecyclerView)
        }

        viewLifecycleOwner.addRepeatingJob {
            viewModel.sellerFlow.collectLatest {
                // The analytics list type is only replaced once the seller id is known.
                val sellerId = it.sellerId
                if (sellerId != null) {
                    // Takes the flow's current seller id, or else the seller path parsed as a Long
                    // (null if it is not numeric), together with the profile URL.
                    sellerAdapter.listType = AnalyticsList.Seller(
                        viewModel.sellerFlow.value.sellerId
                            ?: viewModel.sellerExtra.sellerPath.orEmpty().toLongOrNull(),
                        it.relativeProfileUrl
                    )
                }
            }
        }

        // collectLatest cancels a pending submitData when newer paging data arrives; this job
        // lasts until the view's scope ends.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.factoryFlow.collectLatest {
                sellerAdapter.submitData(it)
            }
        }

        viewLifecycleOwner.addRepeatingJob {
            sellerAdapter.loadStateFlow.collectLatest {
                tracker.onLoadStateEvent(it, SellerDealsFragment::class.java)
                sellerAdapter.checkForEmptyOrError(it, loadingUpAdapter, loadingDownAdapter)
                // The spinner shows only while a refresh loads and the list is at its top or
                // empty, so a refresh while scrolled down shows no spinner.
                binding.sellerProfileRefreshLayout.isRefreshing = it.refresh is LoadState.Loading &&
                    (!binding.sellerProfileRecyclerView.canScrollVertically(-1) || sellerAdapter.itemCount == 0)
                // Show the seller footer once the last page has loaded
                val append = it.append
                if (append is LoadState.NotLoading && append.endOfPaginationReached) {
                    // Load states emit many times after the end is reached; the flag makes the
                    // footer insert happen just once.
                    if (!sellerExtraAdapter.showFooter) {
                        sellerExtraAdapter.showFooter = true
                        sellerExtraAdapter.notifyItemInserted(0)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.additionalFlow.collectLatest { additionalData ->
                sellerAdapter.sort = additionalData?.dealSort
                sellerAdapter.analyticsIndex = additionalData?.analyticsIndex
                sellerAdapter.analyticsQueryId = additionalData?.analyticsQuery
            }
        }
    }
}
