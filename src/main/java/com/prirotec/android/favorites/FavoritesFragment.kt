/*
 * Shows the favorites screen as a ViewPager2 with one page per FavoriteTab, tied to a TabLayout
 * through a TabLayoutMediator. The selected tab lives in an activity-scoped FavoriteListViewModel:
 * onCreate seeds it from the arguments, and the page callback updates it and reports a view event.
 * Each tab title is a count above a label, and counts from the view model's tabCountFlow are
 * rewritten into every tab. onStart refreshes any list whose invalidated flag is set.
 * onDestroyView detaches the mediator, the callback and the adapter before the view goes away.
 */
package com.prirotec.android.favorites

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.SurveyEnterScreenEvent
import com.prirotec.android.core.data.analytics.events.SurveyLeaveScreenEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.fragments.JaneBaseFragment
import com.prirotec.android.favorites.databinding.FragmentFavoritesBinding
import com.prirotec.android.kotlinx.addAccessibilityHeaderToTitle
import com.prirotec.android.kotlinx.addRepeatingJob
import com.prirotec.android.kotlinx.viewBinding
import com.prirotec.android.ui.menu.BottomFragmentListener
import com.prirotec.android.ui.spans.FixTextAppearanceSpan
import java.time.Instant
import me.eugeniomarletti.extras.bundle.BundleExtra
import me.eugeniomarletti.extras.bundle.base.Serializable
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FavoritesFragment : JaneBaseFragment(R.layout.fragment_favorites), BottomFragmentListener {
    
    /**
     * Passes a bottom-menu click on to the child fragment of the current page. The fragment is
     * found by the tag kept in viewModel.tabStates. Nothing happens when the view is gone, no tag
     * is stored, or the fragment does not implement the listener.
     */
    override fun onTabClicked() {
        if (!isViewAlive) return
        val adapter = binding.favoritesViewpager.adapter as FavoritesPagerAdapter
        val tab = adapter.items[binding.favoritesViewpager.currentItem]
        val fragmentTag = viewModel.tabStates[tab] ?: return
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag)
        if (fragment is BottomFragmentListener) {
            fragment.onTabClicked()
        }
    }
    
    private val binding by viewBinding(FragmentFavoritesBinding::bind)
    /**
     * Scoped to the activity, so the selected tab, the invalidation flags and the stored fragment
     * tags outlive this fragment's view.
     */
    private val viewModel: FavoriteListViewModel by activityViewModel()
    
    private val adapter: FavoritesPagerAdapter
        get() = binding.favoritesViewpager.adapter as FavoritesPagerAdapter
    
    // Keeps the TabLayout as tall as its tallest custom tab view.
    private class FixTabLayoutHeightListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            val tabLayout = (v as? TabLayout)?.takeIf { it.tabCount > 0 } ?: return
            var biggestTabHeight = 0
            for (i in 0..tabLayout.tabCount) {
                // Tabs without a custom view add nothing to the height.
                val customView = tabLayout.getTabAt(i)?.customView ?: continue
                val height = customView.height
                if (biggestTabHeight < height) {
                    biggestTabHeight = height
                }
            }
            // Zero means no custom view has been measured yet, so the height is left alone. The
            // inequality check keeps an already matching height from being set again on each
            // layout pass.
            if (biggestTabHeight != 0 && tabLayout.height != biggestTabHeight) {
                tabLayout.updateLayoutParams {
                    height = biggestTabHeight
                }
            }
        }
    }
    
    private var tabMediator: TabLayoutMediator? = null
    
    /**
     * Updates and reports only when the page's tab differs from the stored one, so reselecting the
     * stored tab sends no duplicate view event.
     */
    private val pageListener: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val adapter = binding.favoritesViewpager.adapter as FavoritesPagerAdapter
                val tab = adapter.items[position]
                if (viewModel.selectedTab != tab) {
                    viewModel.selectedTab = tab
                    reportTabView(position)
                }
            }
        }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation and overwrites whatever the shared view model held. Null
        // arguments also fall back to LIVE.
        viewModel.selectedTab = with(BundleOptions) { arguments?.tab } ?: FavoriteTab.LIVE
    }
    
    override fun onDestroyView() {
        // Pairs with the enter event sent at the end of onViewCreated.
        tracker.onEvent(SurveyLeaveScreenEvent("Favorites"))
        // The mediator is detached while the pager still has its adapter and callback, and only
        // then are those removed.
        tabMediator?.detach()
        tabMediator = null
        with(binding) {
            favoritesViewpager.unregisterOnPageChangeCallback(pageListener)
            favoritesViewpager.adapter = null
        }
        super.onDestroyView()
    }
    
    override fun onStart() {
        super.onStart()
        // compareAndSet reads and clears the flag in one step, so each invalidation is handled
        // once. The timestamp is set before the factory invalidates.
        if (viewModel.favoritesLiveInvalidated.compareAndSet(true, false)) {
            viewModel.liveTimestamp = Instant.now()
            viewModel.liveFactory.invalidate()
        }
        
        if (viewModel.favoritesHistoryInvalidated.compareAndSet(true, false)) {
            viewModel.historyTimestamp = Instant.now()
            viewModel.historyFactory.invalidate()
        }
        
        if (viewModel.favoritesUpcomingInvalidated.compareAndSet(true, false)) {
            viewModel.upcomingTimestamp = Instant.now()
            viewModel.upcomingFactory.invalidate()
        }
        
        // Reports the visible page each time the screen starts, not just when the page changes.
        val selectedPos = binding.favoritesViewpager.currentItem
        reportTabView(selectedPos)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        with(binding) {
            favoritesToolbar.addAccessibilityHeaderToTitle()
            favoritesAppBar.setExpanded(true, false)
        }
        val items = FavoriteTab.values().toMutableList()
        with(binding.favoritesViewpager) {
            // Keeps every other page alive. With three tabs the limit is 2, so no page is
            // destroyed while swiping.
            offscreenPageLimit = items.size - 1
            adapter = FavoritesPagerAdapter(childFragmentManager, lifecycle).apply {
                this.items = items
            }
            // The list holds every enum value, so indexOf finds the stored tab.
            setCurrentItem(items.indexOf(viewModel.selectedTab), false)
            registerOnPageChangeCallback(pageListener)
        }
        
        binding.favoritesTabLayout.addOnLayoutChangeListener(FixTabLayoutHeightListener())
        
        // The custom view is inflated only once per tab. Its first title uses null counts, so it
        // shows "0" until the flow emits.
        tabMediator = TabLayoutMediator(
            binding.favoritesTabLayout,
            binding.favoritesViewpager
        ) { tab: TabLayout.Tab, position: Int ->
            if (tab.customView == null) {
                tab.customView = LayoutInflater.from(tab.view.context).inflate(
                    R.layout.layout_favorite_tab_textview, tab.view, false
                )
            }
            val adapter = binding.favoritesViewpager.adapter as FavoritesPagerAdapter
            tab.text = getTabTitle(adapter.items[position], null)
        }.apply {
            this.attach()
        }
        
        // Each emission replaces the text and content description of every tab. collectLatest
        // drops an update still running when newer counts arrive.
        viewLifecycleOwner.addRepeatingJob {
            viewModel.tabCountFlow.collectLatest { counts ->
                with(binding) {
                    for (i in 0 until favoritesTabLayout.tabCount) {
                        val adapter = favoritesViewpager.adapter as FavoritesPagerAdapter
                        val text = getTabTitle(adapter.items[i], counts)
                        val tab = favoritesTabLayout.getTabAt(i)
                        if (tab != null) {
                            tab.text = text
                            tab.contentDescription = getString(R.string.tab_desc, text)
                        }
                    }
                }
            }
        }
        tracker.onEvent(SurveyEnterScreenEvent("Favorites"))
    }
    
    private fun reportTabView(position: Int) {
        val adapter = binding.favoritesViewpager.adapter as FavoritesPagerAdapter
        // Maps the tab at the given page to the page name used in view events.
        val pageName = when (adapter.items[position]) {
            FavoriteTab.LIVE -> "favorites-live-deals"
            FavoriteTab.SNEAK_PEEKS -> "favorites-sneak-peek"
            FavoriteTab.HISTORY -> "favorites-history"
        }
        tracker.onEvent(ViewEvent("favorites", pageName))
    }
    
    /**
     * Builds a two-line title: the count, then a newline and the tab label. For example, counts
     * (3, 0, 5) on HISTORY give "5" over the history label, and a null Triple gives "0".
     */
    private fun getTabTitle(favoriteTab: FavoriteTab, tabCounts: Triple<Int, Int, Int>?) =
        SpannedString(SpannableStringBuilder().apply {
            append(
                (
                        when (favoriteTab) {
                            FavoriteTab.LIVE -> tabCounts?.first
                            FavoriteTab.SNEAK_PEEKS -> tabCounts?.second
                            FavoriteTab.HISTORY -> tabCounts?.third
                        } ?: 0).toString()
            )
            // The span is set before the newline is appended, so 0..length covers only the count
            // digits. The exclusive flags keep the label from inheriting the Body2 style.
            setSpan(
                FixTextAppearanceSpan(requireContext(), R.style.Body2, 0), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append('\n')
            append(
                getString(
                    when (favoriteTab) {
                        FavoriteTab.LIVE -> R.string.live
                        FavoriteTab.SNEAK_PEEKS -> R.string.fav_sneak_peeks
                        FavoriteTab.HISTORY -> R.string.fav_history
                    }
                )
            )
        })
    
    /**
     * Stores and reads the tab in a Bundle as a Serializable extra, defaulting to LIVE.
     */
    object BundleOptions {
        var Bundle.tab by BundleExtra.Serializable(FavoriteTab.LIVE)
    }
    
    companion object
}
