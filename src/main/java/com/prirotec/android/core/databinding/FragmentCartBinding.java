/*
 * Binds a cart screen layout: an embedded toolbar binding, a divider, a main list, a side-pane
 * list and a swipe-refresh container. bind looks up each child by id, passes the values to the
 * constructor by position and afterwards stores the root, which getRoot returns.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;

public final class FragmentCartBinding implements ViewBinding {
    public final ToolbarActionbarBinding appbar;
    public final View cartDivider;
    public final RecyclerView cartRecyclerView;
    public final RecyclerView cartRecyclerViewSidePane;
    public final JaneSwipeRefreshLayout cartRefreshLayout;

    /**
     * Parameters fill fields by position, not by name: the one named rootView holds the toolbar
     * binding, and the one named cartRecyclerView holds the refresh layout.
     */
    public FragmentCartBinding(ToolbarActionbarBinding rootView, View appbar, RecyclerView cartCoordinatorLayout, RecyclerView cartDivider, JaneSwipeRefreshLayout cartRecyclerView) {
        this.appbar = rootView;
        this.cartDivider = appbar;
        this.cartRecyclerView = cartCoordinatorLayout;
        this.cartRecyclerViewSidePane = cartDivider;
        this.cartRefreshLayout = cartRecyclerView;
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentCartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentCartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cart, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCartBinding bind(View rootView) {
        FragmentCartBinding binding = new FragmentCartBinding(
                ToolbarActionbarBinding.bind(rootView.findViewById(R.id.appbar)),
                (View) rootView.findViewById(R.id.cartDivider),
                (RecyclerView) rootView.findViewById(R.id.cartRecyclerView),
                (RecyclerView) rootView.findViewById(R.id.cartRecyclerViewSidePane),
                (JaneSwipeRefreshLayout) rootView.findViewById(R.id.cartRefreshLayout));
        // root is set only here, so an instance made directly through the constructor returns null
        // from getRoot.
        binding.root = rootView;
        return binding;
    }
}
