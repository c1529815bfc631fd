package com.prirotec.android.core.databinding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;

/**
 * Holds the explore screen views: the error or empty state, the list, pull-to-refresh and the
 * search bar binding.
 */
public final class FragmentExploreBinding implements ViewBinding {
    public final LayoutExploreErrorViewBinding exploreEmptyContainer;
    public final RecyclerView exploreRecyclerView;
    public final JaneSwipeRefreshLayout exploreRefreshLayout;
    public final LayoutHomeV2SearchBarBinding homeSearchBar;

    /**
     * Fields are filled by argument position, not by argument name; for example, the argument
     * named rootView becomes exploreEmptyContainer.
     */
    public FragmentExploreBinding(LayoutExploreErrorViewBinding rootView, RecyclerView exploreAppBar, JaneSwipeRefreshLayout exploreEmptyContainer, LayoutHomeV2SearchBarBinding exploreRecyclerView) {
        this.exploreEmptyContainer = rootView;
        this.exploreRecyclerView = exploreAppBar;
        this.exploreRefreshLayout = exploreEmptyContainer;
        this.homeSearchBar = exploreRecyclerView;
    }
}
