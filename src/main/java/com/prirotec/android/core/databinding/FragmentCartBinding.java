package com.prirotec.android.core.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;

/**
 * Holds the cart screen views: the toolbar binding, the divider, the main cart list, an optional
 * side-pane list and the pull-to-refresh layout.
 */
public final class FragmentCartBinding implements ViewBinding {
    public final ToolbarActionbarBinding appbar;
    public final View cartDivider;
    public final RecyclerView cartRecyclerView;
    public final RecyclerView cartRecyclerViewSidePane;
    public final JaneSwipeRefreshLayout cartRefreshLayout;

    /**
     * Fields are filled by argument position, not by argument name; for example, the argument
     * named rootView becomes appbar.
     */
    public FragmentCartBinding(ToolbarActionbarBinding rootView, View appbar, RecyclerView cartCoordinatorLayout, RecyclerView cartDivider, JaneSwipeRefreshLayout cartRecyclerView) {
        this.appbar = rootView;
        this.cartDivider = appbar;
        this.cartRecyclerView = cartCoordinatorLayout;
        this.cartRecyclerViewSidePane = cartDivider;
        this.cartRefreshLayout = cartRecyclerView;
    }
}
