/*
 * Shows the sneak-peek deal list, a paged grid that can switch to a login prompt, countdown, error
 * or deals view. Paged data from SneakPeekViewModel.pagerFlow goes into sneakPeeksAdapter, and the
 * adapter's load states are combined with additionalFlow's count and sneak-peek info to pick a
 * SneakPeekAction. setSneakPeekData applies that action to the RecyclerView and emptyAdapter, and
 * lastState keeps it from being applied twice in a row. Pull to refresh, a login result and the
 * empty adapter's callback all call viewModel.invalidate(), so the whole cycle runs again.
 */
package com.prirotec.android.core.deals.sneak

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.AnalyticsList
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.data.analytics.trackers.DealListTracker
import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType
import com.prirotec.android.core.databinding.FragmentDealsBinding
import com.prirotec.android.core.deals.DealListPagingAdapter
import com.prirotec.android.core.deals.DealListTransitionHelper
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.utils.ext.checkForEmptyOrError
import com.prirotec.android.core.utils.ext.safeWithLoadStateHeaderAndFooter
import com.prirotec.android.core.utils.ui.LoadingAdapter
import com.prirotec.android.kotlinx.addAccessibilityHeaderToTitle
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.getThemeResourceId
import com.prirotec.android.kotlinx.isInPortrait
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.kotlinx.lazyFast
import com.prirotec.android.kotlinx.setViewResultListener
import com.prirotec.android.kotlinx.viewBinding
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

class SneakPeeksFragment : JaneBaseFragment(R.layout.fragment_deals) {

    /**
     * Lazy, so the activity is only looked up on first use after attach; the activity must be an
     * AndroidScopeComponent whose scope holds a pool named DEAL_LIST_POOL, or the cast or lookup
     * fails.
     */
    private val listViewPool: RecyclerView.RecycledViewPool by lazyFast {
        (requireActivity() as AndroidScopeComponent).scope.get(named("DEAL_LIST_POOL"))
    }

    private val trackerListener: DealListTracker by inject()
    private val viewModel: SneakPeekViewModel by viewModel()
    /**
     * Last action handed to setSneakPeekData; null means nothing has been applied to the current
     * view yet.
     */
    private var lastState: SneakPeekAction? = null
    private val imageTransitionHelper = DealListTransitionHelper(this, navigationHandler)
    /**
     * The empty adapter shows the login, countdown and error states, and can ask for a reload
     * through invalidate.
     */
    private val emptyAdapter = SneakPeekEmptyAdapter(this, navigationHandler, RegisterSectionType.SNEAK_PEEK, true, false).apply {
        invalidate = { viewModel.invalidate() }
    }
    /**
     * Header and footer load adapters both retry through the paging adapter, so a retry reloads
     * the page that failed.
     */
    private val loadingUpAdapter = LoadingAdapter().apply {
        retryCallback = { sneakPeeksAdapter.retry() }
    }
    private val loadingDownAdapter = LoadingAdapter().apply {
        retryCallback = { sneakPeeksAdapter.retry() }
    }

    private val sneakPeeksAdapter = DealListPagingAdapter(this).apply {
        listType = AnalyticsList.SneakPeeks
        sneakPeekAsTomorrow = false
        dealClicked = { dealView, item ->
            trackerListener.onDealClicked(dealView, item)
            imageTransitionHelper.dealClicked(dealView)
        }
        // Gives the adapter the full deal count from the view model, or 0 while additionalFlow
        // holds no value.
        getTotalListCount = { viewModel.additionalFlow.value?.totalCount ?: 0 }
    }

    private val binding: FragmentDealsBinding by viewBinding(FragmentDealsBinding::bind)
    private val sneakPeeksRecyclerView get() = binding.dealListCommon.dealsRecyclerView

    override fun onDestroyView() {
        trackerListener.detach()
        // The next view starts with a fresh layout, so the action is applied again to it.
        lastState = null
        // Runs before super.onDestroyView() so the binding and its RecyclerView can still be
        // reached when the adapter is cleared.
        sneakPeeksRecyclerView.setPooledAdapter(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Sends the view event each time the fragment starts, not only the first time.
        tracker.onEvent(ViewEvent(SCREEN_NAME, SCREEN_NAME))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imageTransitionHelper.initTransition(sneakPeeksRecyclerView)

        // The result's contents are ignored; any result for this key reloads the list, so state
        // such as login is read again.
        setViewResultListener("sneakPeekLoginKey") { _, _ ->
            viewModel.invalidate()
        }

        with(binding.appbar) {
            rootView.allowAppBarScroll(true, false)
            // Expands the app bar straight away, without animation.
            rootView.setExpanded(true, false)

            // Setup Toolbar
            with(mainToolbar) {
                setTitle(R.string.sneak_peeks_title)
                addAccessibilityHeaderToTitle()
                setNavigationOnClickListener {
                    navigationHandler.goBack()
                }

                setNavigationIcon(requireContext().getThemeResourceId(R.attr.homeAsUpIndicator))
            }
        }

        val dealListCommon = binding.dealListCommon

        // Setup pull to refresh
        dealListCommon.dealsRefreshLayout.setOnRefreshListener {
            viewModel.invalidate()
        }

        // Setup RecyclerView Stuff
        dealListCommon.dealsRecyclerView.apply {
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).apply {
                // Disable change animations
                supportsChangeAnimations = false
            }
            // Starts with one span; setSneakPeekData sets the real span count once an action is
            // known.
            layoutManager = GridLayoutManager(context, 1).apply {
                spanSizeLookup = SneakPeekSpanLookup(dealListCommon.dealsRecyclerView)
            }
            addItemDecoration(SneakPeekDecorator(context))

            // Stays off until setSneakPeekData turns it on for the deals or countdown state.
            isNestedScrollingEnabled = false

            // Use the shared deal list view pool
            enablePool(listViewPool)
            applyBottomInset()

            trackerListener.attach(this)

            // The empty adapter is added at index 0, so its state view comes before the loading
            // header and the deals.
            setPooledAdapter(sneakPeeksAdapter.safeWithLoadStateHeaderAndFooter(loadingUpAdapter, loadingDownAdapter).apply {
                addAdapter(0, emptyAdapter)
            })
        }

        with(viewModel) {
            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest drops a submit still waiting when newer PagingData arrives.
                pagerFlow.collectLatest {
                    sneakPeeksAdapter.submitData(it)
                }
            }

            // Setup our load state handlers
            viewLifecycleOwner.addRepeatingJob {
                // Each load state change picks the screen state again from the refresh state and
                // the latest additionalFlow value.
                sneakPeeksAdapter.loadStateFlow.collectLatest { state ->
                    tracker.onLoadStateEvent(state, SneakPeeksFragment::class.java)
                    val data = viewModel.additionalFlow.value
                    val sneakPeekInfo = data?.sneakPeekInfo

                    // The shared empty/error handling only runs when there is no sneak-peek info
                    // to choose an action from.
                    if (sneakPeekInfo == null) {
                        sneakPeeksAdapter.checkForEmptyOrError(state, loadingUpAdapter, loadingDownAdapter)
                    }

                    with(binding.dealListCommon) {
                        // The spinner shows only while a refresh is loading and the list is either
                        // scrolled to the top or empty, so a reload mid-list stays quiet.
                        dealsRefreshLayout.isRefreshing =
                                (!sneakPeeksRecyclerView.canScrollVertically(-1) || sneakPeeksAdapter.itemCount == 0) &&
                                        state.refresh is LoadState.Loading

                        val dealCount = additionalFlow.value?.totalCount ?: 0
                        when {
                            // An error counts only when no deals are known. For example, with
                            // totalCount 5 a failed refresh falls through and keeps SHOW_DEALS.
                            state.refresh is LoadState.Error && dealCount <= 0 -> {
                                (state.refresh as LoadState.Error).error.also { ex ->
                                    setSneakPeekData(SneakPeekData(SneakPeekAction.SHOW_ERROR, throwable = ex))
                                }
                            }
                            else -> {
                                val info = additionalFlow.value?.sneakPeekInfo
                                if (info != null) {
                                    // Order matters: known deals win, then a running load leaves
                                    // the state alone, then a logged-out user gets SHOW_LOGIN. For
                                    // example, totalCount 0, refresh not loading and logged in
                                    // gives SHOW_COUNTDOWN.
                                    when {
                                        dealCount > 0 -> {
                                            setSneakPeekData(SneakPeekData(SneakPeekAction.SHOW_DEALS, info.launchDate, info.revealDate))
                                        }
                                        state.refresh is LoadState.Loading -> {
                                            // Ignore, loading is already happening
                                        }
                                        !viewModel.isLoggedIn -> {
                                            setSneakPeekData(SneakPeekData(SneakPeekAction.SHOW_LOGIN))
                                        }
                                        else -> {
                                            setSneakPeekData(SneakPeekData(SneakPeekAction.SHOW_COUNTDOWN, info.launchDate, info.revealDate))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // A null value clears sort and analytics fields on the adapter rather than keeping
                // the old ones.
                additionalFlow.collectLatest {
                    sneakPeeksAdapter.apply {
                        sort = it?.dealSort
                        analyticsQueryId = it?.analyticsQuery
                        analyticsIndex = it?.analyticsIndex
                    }
                }
            }
        }
    }

    /**
     * Applies a screen action once. A repeat of the same action, which each load state emission
     * can produce, does nothing until the action changes or the view is rebuilt.
     */
    private fun setSneakPeekData(data: SneakPeekData) {
        val currentState = data.action
        if (lastState != currentState) {
            lastState = currentState

            val recyclerView = sneakPeeksRecyclerView

            // The list scrolls with the app bar only when it shows deals or a countdown; login and
            // error keep it fixed.
            recyclerView.isNestedScrollingEnabled =
                    (currentState == SneakPeekAction.SHOW_DEALS || currentState == SneakPeekAction.SHOW_COUNTDOWN)

            when (currentState) {
                SneakPeekAction.SHOW_DEALS, SneakPeekAction.SHOW_ERROR -> {
                    // Span count for deals or error: 2 on a tablet in portrait, 3 on a tablet in
                    // landscape, otherwise 1.
                    if (lastState == SneakPeekAction.SHOW_ERROR || lastState == SneakPeekAction.SHOW_DEALS) {
                        (recyclerView.layoutManager as GridLayoutManager).spanCount = context?.takeIf { it.isTablet() }?.let {
                            if (it.isInPortrait()) 2 else 3
                        } ?: 1
                    }
                }
                else -> {
                    // Login and countdown show no deals, so the paged data is replaced with an
                    // empty list and only the empty adapter's view stays.
                    sneakPeeksAdapter.submitData(viewLifecycleOwner.lifecycle, PagingData.empty())

                    recyclerView.background = null
                    (recyclerView.layoutManager as GridLayoutManager).spanCount = if (recyclerView.context.isTablet()) 2 else 1
                }
            }
            // Each new action is passed on so the empty adapter can show or hide its state view.
            emptyAdapter.handleEmptyState(data)
        }
    }

    companion object {
        private const val SCREEN_NAME = "sneak-peek"
        private const val TAG_HELP_DIALOG = "sneakPeekHelpDialogTag"

        /**
         * Shows the intro dialog at once in the child fragment manager of the fragment that holds
         * v; findFragment throws if v does not belong to a fragment's view.
         */
        fun showIntroDialog(v: View) {
            SneakPeekIntroFragment().showNow(v.findFragment<Fragment>().childFragmentManager, TAG_HELP_DIALOG)
        }
    }
}
