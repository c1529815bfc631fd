/*
 * Shows the home header as a list of categories and banner items, and keeps each row's scroll or
 * banner position across view recycling and across recreation of the owner. Each holder writes its
 * state into the shared stateBundle when it is recycled or when the registry calls saveState, and
 * reads it back in bind. The bundle is registered with the owner's SavedStateRegistry once, in
 * onCreate, where any restored state is merged in before holders bind. Clicks reach the screen
 * through the adapter's mutable callback properties.
 */
package com.prirotec.android.core.deals.homev2

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.os.BundleCompat
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import com.prirotec.android.R
import com.prirotec.android.api.repository.FeatureFlags
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.api.services.dto.DtoHomeScreenBanner
import com.prirotec.android.api.services.dto.DtoHomeScreenBannerAction
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.ui.CommerceFeatureFlag
import com.prirotec.android.core.utils.AnalyticsAdapter
import com.prirotec.android.core.utils.ext.offsetListAnalytics
import com.prirotec.android.core.data.analytics.analytics
import com.prirotec.android.core.views.FirstBannerView
import com.prirotec.android.core.views.NavigationListView
import com.prirotec.android.ui.general.DiffCallback

class HomeHeaderAdapter(owner: LifecycleOwner) :
    ListAdapter<HomeHeaderItem, RecyclerView.ViewHolder>(DiffCallback()),
    SavedStateRegistry.SavedStateProvider, AnalyticsAdapter {
    /**
     * Generated once per process, so the values differ between runs and must not be persisted;
     * generateViewId stays below the range of app resource IDs, so TYPE_CATEGORIES cannot clash
     * with the layout ID used as the banner view type.
     */
    companion object {
        val TYPE_CATEGORIES = View.generateViewId()
        val CATEGORY_LIST_ID = View.generateViewId()
        val BANNER_LIST_ID = View.generateViewId()
    }

    /**
     * Non-null only while attached; saveState and the banner analytics skip their work when it is
     * null.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Shared by all holders and outlives them; keys used are "categories", firstBannerUserKey and
     * firstBannerKey.
     */
    val stateBundle = Bundle()
    /**
     * Read into banner analytics at bind time, so a change affects only holders bound afterwards.
     */
    var sort: String? = null
    var navigationClicked: (DtoExploreNavItem) -> Unit = {}
    var bannerClicked: (View, DtoHomeScreenBanner, DtoHomeScreenBannerAction) -> Unit = { _, _, _ -> }

    init {
        // Restored state can only be consumed once the owner is being created, hence the wait for
        // onCreate; the observer then removes itself so the key is registered only once. If the
        // owner is not a SavedStateRegistryOwner, state survives recycling but not recreation.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                if (owner is SavedStateRegistryOwner) {
                    owner.savedStateRegistry.registerSavedStateProvider("homeAdapterTag", this@HomeHeaderAdapter)
                    owner.savedStateRegistry.consumeRestoredStateForKey("homeAdapterTag")?.let {
                        stateBundle.putAll(it)
                    }
                }
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    override fun getAnalyticsCount(): Int = itemCount

    override fun getItemViewType(position: Int): Int =
        when (val item = getItem(position)) {
            is HomeHeaderItem.Categories -> TYPE_CATEGORIES
            is HomeHeaderItem.Banners -> R.layout.layout_first_banner_view
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseHolder).bind(this, getItem(position))
    }

    /**
     * State is captured before recycle clears the callbacks, so a row scrolled off screen keeps
     * its position in stateBundle for its next bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as BaseHolder
        holder.saveState(stateBundle)
        holder.recycle()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_CATEGORIES -> CategoriesHolder(parent)
            R.layout.layout_first_banner_view -> BannersHolder(parent)
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }

    /**
     * Rows still on screen have not been recycled, so their current state is copied in first; the
     * shared bundle itself is returned.
     */
    override fun saveState(): Bundle {
        recyclerView?.let { recyclerView ->
            recyclerView.children.forEach { child ->
                val holder = recyclerView.getChildViewHolder(child) as? BaseHolder
                holder?.saveState(stateBundle)
            }
        }
        return stateBundle
    }

    /**
     * Default no-ops let each subclass override only what it needs.
     */
    abstract class BaseHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {
        open fun bind(adapter: HomeHeaderAdapter, item: HomeHeaderItem) = Unit
        open fun recycle() = Unit
        open fun saveState(bundle: Bundle) = Unit
    }

    class CategoriesHolder(parent: ViewGroup) :
        BaseHolder(NavigationListView(parent.context)) {
        val navigationListView = itemView as NavigationListView

        /**
         * Top and bottom margins are spacing6 plus the shadow offset, the sides the offset alone;
         * for example, 24px spacing with a -8px offset gives 16px top and bottom and -8px sides.
         */
        init {
            val res = navigationListView.resources
            val spaceItem = res.getDimensionPixelSize(R.dimen.spacing6)
            val shadowOffset = res.getDimensionPixelSize(R.dimen.card_shadow_total_negative)
            val topBottomMargin = spaceItem + shadowOffset
            val paddingHorizontal = res.getDimensionPixelSize(R.dimen.subcategory_homev2_padding)
            val layoutParams =
                ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    leftMargin = shadowOffset
                    rightMargin = shadowOffset
                    topMargin = topBottomMargin
                    bottomMargin = topBottomMargin
                }

            navigationListView.id = CATEGORY_LIST_ID
            navigationListView.showHomeV2Ui = true
            navigationListView.hasOutline = true
            navigationListView.topBottomPadding = 0
            navigationListView.minLines = 2
            navigationListView.imageWidth = res.getDimensionPixelSize(R.dimen.home_screen_trending_size)
            navigationListView.layoutParams = layoutParams
            navigationListView.setPadding(paddingHorizontal, navigationListView.paddingTop, paddingHorizontal, navigationListView.paddingBottom)
        }

        /**
         * The click lambda reads adapter.navigationClicked when tapped, so reassigning that
         * property later still takes effect here.
         */
        override fun bind(adapter: HomeHeaderAdapter, item: HomeHeaderItem) {
            val data = (item as HomeHeaderItem.Categories).data
            navigationListView.items = data
            navigationListView.navigationClick = { adapter.navigationClicked(it) }
            // The stored value is null when nothing has been saved yet.
            navigationListView.restoreListState(
                BundleCompat.getParcelable(adapter.stateBundle, "categories", Parcelable::class.java)
            )
            navigationListView.analytics =
                ListItemAnalytics(
                    section = "homescreen",
                    subsection = "categories",
                    count = 0,
                )

        }

        override fun recycle() {
            // Swapped for a no-op so a recycled view no longer calls into the adapter.
            navigationListView.navigationClick = {  }
        }

        /**
         * Overwrites any earlier entry, so only one categories state is kept.
         */
        override fun saveState(bundle: Bundle) {
            bundle.putParcelable(
                "categories",
                navigationListView.savedState,
            )
        }
    }

    class BannersHolder(parent: ViewGroup) :
        BaseHolder(FirstBannerView(parent.context, null)) {
        companion object {
            private const val USER_KEY = "firstBannerUserKey"
            private const val BANNER_KEY = "firstBannerKey"
        }

        init {
            bannerView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            bannerView.id = BANNER_LIST_ID
        }

        override fun bind(adapter: HomeHeaderAdapter, item: HomeHeaderItem) {
            // The flag is read on every bind, so a change shows on the next rebind.
            bannerView.isSmall = with(FeatureFlags) { CommerceFeatureFlag.SHORT_BANNER.isTurnedOn() }
            // Unlike the categories row, this captures the current lambda, so reassigning
            // bannerClicked only reaches banners bound afterwards.
            bannerView.bannerClickListener = adapter.bannerClicked
            bannerView.bannerItems = (item as HomeHeaderItem.Banners).items
            // Missing keys fall back to false and 0, which matches saveState dropping BANNER_KEY
            // at position 0.
            bannerView.hasUserInteracted = adapter.stateBundle.getBoolean(USER_KEY, false)
            bannerView.currentPosition = adapter.stateBundle.getInt(BANNER_KEY)
            val analytics = ListItemAnalytics(
                section = "homescreen",
                subsection = "top-banner",
                sort = adapter.sort,
                position = bindingAdapterPosition,
                count = adapter.itemCount,
            )
            // Analytics stay null while the adapter is detached from a RecyclerView.
            bannerView.analytics = adapter.recyclerView?.let { offsetListAnalytics(it, adapter, analytics) }
        }

        override fun recycle() {
            bannerView.bannerClickListener = null
        }

        override fun saveState(bundle: Bundle) {
            bundle.putBoolean(USER_KEY, bannerView.hasUserInteracted)
            val position = bannerView.currentPosition
            // Position 0 is the default, so the key is removed instead of stored; getInt then
            // still yields 0.
            if (position == 0) {
                bundle.remove(BANNER_KEY)
            } else {
                bundle.putInt(BANNER_KEY, position)
            }
        }

        /**
         * A getter rather than a stored field, so init can use it even though it is declared
         * later; itemView is the FirstBannerView passed to the constructor.
         */
        val bannerView get() = itemView as FirstBannerView
    }
}
