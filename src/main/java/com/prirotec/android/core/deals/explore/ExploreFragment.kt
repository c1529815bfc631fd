/*
 * Shows the explore screen as a grid list fed by the view model's explore flow, and turns taps on
 * its rows into tracking events and navigation. Click lambdas set on the adapter when the fragment
 * is built send a ClickEvent through tracker and then call navigationHandler. The refresh gesture,
 * the empty-state button, the adapter's refresh callback and a tab re-tap while already at the top
 * all call load(force = true). onViewCreated wires the views, attaches trackerListener and
 * touchListener to the recycler, starts collecting the flow and then asks for a non-forced load;
 * onDestroyView detaches both listeners and clears the adapter.
 */
package com.prirotec.android.core.deals.explore

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prirotec.android.R
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.services.enums.ExploreType
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.data.analytics.trackers.DealListTracker
import com.prirotec.android.core.databinding.FragmentExploreBinding
import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.core.utils.ext.goToAppMarket
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.isInPortrait
import com.prirotec.android.kotlinx.isTablet
import com.prirotec.android.kotlinx.isTabletExtraLarge
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.ext.applyBottomInset
import com.prirotec.android.ui.menu.BottomFragmentListener
import com.prirotec.android.ui.views.NestingTouchListener
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExploreFragment : JaneBaseFragment(R.layout.fragment_explore), BottomFragmentListener {
    private val viewModel: ExploreViewModel by viewModel()
    private val trackerListener: DealListTracker by inject()

    private val touchListener = NestingTouchListener()
    private val binding by viewBinding(FragmentExploreBinding::bind)

    /**
     * The adapter is a fragment property created before any view exists, so its lambdas read
     * navigationHandler, tracker and context only when a click is delivered.
     */
    private val exploreAdapter = ExploreAdapter(this).apply {
        // An empty code gives subSection "homescreen" with no url. A type of "url", in any case,
        // gives a slug of the name as subSection and the code as url. Any other type uses the code
        // as subSection. Example: name "Top Picks", type "URL", code "x" gives subSection
        // "top-picks" and url "x".
        navigationClick = { name, code, type ->
            val (section, subsection) = if (code.isEmpty()) {
                "homescreen" to null
            } else when (type?.lowercase()) {
                "url" -> {
                    // Each whitespace character becomes its own hyphen, so "New  In" turns into
                    // "new--in".
                    name.lowercase().replace("\\s".toRegex(), "-") to code
                }
                else -> code to null
            }
            tracker.onEvent(
                ClickEvent(
                    section = "explore",
                    subSection = section,
                    url = subsection
                )
            )
            when (section) {
                "favorites" -> navigationHandler.goToFavorites()
                else -> if (type == null) {
                    // A null type means the code is opened as a deals feed, titled with the name;
                    // this also happens when the code is empty.
                    navigationHandler.goToDeals(DealsExtra.Feed(code, name))
                } else {
                    navigationHandler.goToAction(code, type, null, null)
                }
            }
        }

        // SNEAK_PEEKS and FAVORITES have their own screens; every other type opens deals with the
        // item's argExtra.
        moreBtnClick = {
            tracker.onEvent(
                ClickEvent(
                    section = "explore",
                    subSection = it.subsection
                )
            )
            when (it.type) {
                ExploreType.SNEAK_PEEKS -> navigationHandler.goToSneakPeeks()
                ExploreType.FAVORITES -> navigationHandler.goToFavorites()
                else -> navigationHandler.goToDeals(it.argExtra)
            }
        }

        // Banner clicks go through trackerListener rather than tracker, and title and subTitle
        // fill the same argument slots that navigationClick uses for code and type.
        bannerClick = { view, title, subTitle ->
            trackerListener.onClick(view)
            navigationHandler.goToAction(title, subTitle, null, null)
        }

        dealClicked = { dealView, position ->
            trackerListener.onDealClicked(dealView)

            navigationHandler.goToDetails(dealView, position)
        }

        // Navigation always happens, passing the collection title as the last argument; only the
        // tracking depends on actionKey.
        collectionClick = { subSection, collection ->
            val actionKey = collection.actionKey
            if (!actionKey.isNullOrBlank()) {
                // Example: subSection "top" with actionKey "summer" sends subSection "top-summer".
                tracker.onEvent(ClickEvent("explore", "$subSection-$actionKey"))
            }
            navigationHandler.goToAction(actionKey, collection.action, null, collection.title)
        }

        viewAllCollectionsClick = {
            tracker.onEvent(
                ClickEvent(
                    section = "explore",
                    subSection = "${it.subsectionCode}-view-all"
                )
            )
            navigationHandler.goToCollections(UiCollections(it))
        }

        // The event is sent even when context is null, in which case no market screen opens.
        missingClick = {
            tracker.onEvent(
                ClickEvent(
                    section = "explore",
                    subSection = "missing-content"
                )
            )
            context?.goToAppMarket()
        }

        refreshListener = {
            viewModel.load(force = true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trackerListener.detach()
        touchListener.detach(binding.exploreRecyclerView)
        // The adapter outlives the view as a property, so the recycler's reference to it is
        // dropped here.
        binding.exploreRecyclerView.adapter = null
    }

    override fun onTabClicked() {
        if (!isViewAlive) return

        // canScrollVertically(-1) is false only at the top, so a first tap scrolls up and a tap at
        // the top reloads.
        if (!binding.exploreRecyclerView.canScrollVertically(-1)) {
            viewModel.load(force = true)
        } else {
            binding.exploreRecyclerView.scrollToPosition(0)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            exploreRefreshLayout.setOnRefreshListener {
                viewModel.load(force = true)
            }
            exploreEmptyContainer.emptyBtn.setOnClickListener {
                viewModel.load(force = true)
            }
        }

        binding.homeSearchBar.run {
            // The menu icon is hidden, so its click listener below only fires if something makes
            // it visible again.
            homeScreenMenuIv.isGone = true
            homeScreenMenuIv.setOnClickListener {
                navigationHandler.goToHomeCollections()
            }

            homeScreenSearchBar.setOnClickListener {
                tracker.onEvent(
                    ClickEvent(
                        section = "explore",
                        subSection = "search"
                    )
                )
                navigationHandler.goToSearch(null)
            }
        }

        with(requireContext()) {
            binding.exploreRecyclerView.run {
                setHasFixedSize(true)
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                // Example: a phone gets 2 columns, a landscape tablet 4, an extra-large tablet 4
                // in either orientation, and a portrait tablet 2.
                val spans = if (isTabletExtraLarge() || (isTablet() && !isInPortrait())) {
                    4
                } else {
                    2
                }
                // SpanLookup gets the recycler itself and reads its adapter and layout manager on
                // each lookup, so it follows the spans chosen here.
                layoutManager = GridLayoutManager(context, spans).also { glm ->
                    glm.spanSizeLookup = SpanLookup(this)
                }
                adapter = exploreAdapter
                trackerListener.attach(this)
                applyBottomInset()
                touchListener.attach(this)

                touchListener.addAllToWatchList(
                    R.id.item_horizontal_recycler,
                    R.id.item_horizontal_collection,
                    -R.id.barrier,
                    R.id.item_small_size_recycler
                )
            }
        }

        viewLifecycleOwner.addRepeatingJob {
            // collectLatest drops handling of an older emission when a newer one arrives, and the
            // job is tied to the view lifecycle.
            viewModel.exploreFlow.collectLatest { resource ->
                binding.exploreRefreshLayout.isRefreshing = resource.status == Resource.Status.LOADING
                // Both views are updated on every emission, so a LOADING or DONE status hides the
                // empty container.
                binding.exploreEmptyContainer.root.isVisible = resource.status == Resource.Status.ERROR
                when (resource.status) {
                    // DONE with null data leaves the current list in place.
                    Resource.Status.DONE -> resource.data?.let { exploreAdapter.submitList(it) }
                    // The list is cleared and the message set only when extract returns a value;
                    // otherwise the empty container shows over the old list and its old text.
                    Resource.Status.ERROR -> activity?.extract(resource.throwable)?.let {
                        exploreAdapter.submitList(null)
                        binding.exploreEmptyContainer.emptyTextView.text = "${it.title}\n\n${it.message}"
                    }
                    else -> Unit
                }
            }
        }

        // Runs after the collector is started, on every view creation.
        viewModel.load(force = false)
    }

    class SpanLookup(private val recyclerView: RecyclerView) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val viewType = recyclerView.adapter?.getItemViewType(position)
            // View types 9 and 3 take one column, 11 takes two, everything else the full row
            return when (viewType) {
                11 -> 2
                // Example: with 4 spans a type 9 row holds four items; with 2 spans a type 11 item
                // fills the row.
                9, 3 -> 1
                else -> (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
            }
        }
    }
}
