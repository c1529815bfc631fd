package com.prirotec.android.core.databinding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;

/**
 * Holds the home screen views: the deal list, its refresh layout, the app bar and the search bar
 * binding.
 */
public final class FragmentHomescreenBinding implements ViewBinding {
    public final RecyclerView dealsRecyclerView;
    public final JaneSwipeRefreshLayout dealsRefreshLayout;
    public final AppBarLayout homeAppBarLayout;
    public final LayoutHomeV2SearchBarBinding homeSearchBar;

    /**
     * Fields are filled by argument position, not by argument name; for example, the argument
     * named rootView becomes dealsRecyclerView.
     */
    public FragmentHomescreenBinding(RecyclerView rootView, JaneSwipeRefreshLayout dealsRecyclerView, AppBarLayout dealsRefreshLayout, LayoutHomeV2SearchBarBinding homeAppBarLayout) {
        this.dealsRecyclerView = rootView;
        this.dealsRefreshLayout = dealsRecyclerView;
        this.homeAppBarLayout = dealsRefreshLayout;
        this.homeSearchBar = homeAppBarLayout;
    }
}
