/*
 * Binds an explore screen layout: an embedded error-view binding, a list, a swipe-refresh
 * container and an embedded search bar binding. bind builds the two nested bindings from children
 * found by id, passes all four values to the constructor by position and then stores the root that
 * getRoot returns.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;

public final class FragmentExploreBinding implements ViewBinding {
    public final LayoutExploreErrorViewBinding exploreEmptyContainer;
    public final RecyclerView exploreRecyclerView;
    public final JaneSwipeRefreshLayout exploreRefreshLayout;
    public final LayoutHomeV2SearchBarBinding homeSearchBar;

    /**
     * Values land by position: the parameter named rootView holds the error-view binding, and the
     * one named exploreAppBar holds the list.
     */
    public FragmentExploreBinding(LayoutExploreErrorViewBinding rootView, RecyclerView exploreAppBar, JaneSwipeRefreshLayout exploreEmptyContainer, LayoutHomeV2SearchBarBinding exploreRecyclerView) {
        this.exploreEmptyContainer = rootView;
        this.exploreRecyclerView = exploreAppBar;
        this.exploreRefreshLayout = exploreEmptyContainer;
        this.homeSearchBar = exploreRecyclerView;
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentExploreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentExploreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_explore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentExploreBinding bind(View rootView) {
        FragmentExploreBinding binding = new FragmentExploreBinding(
                LayoutExploreErrorViewBinding.bind(rootView.findViewById(R.id.exploreEmptyContainer)),
                (RecyclerView) rootView.findViewById(R.id.exploreRecyclerView),
                (JaneSwipeRefreshLayout) rootView.findViewById(R.id.exploreRefreshLayout),
                LayoutHomeV2SearchBarBinding.bind(rootView.findViewById(R.id.homeSearchBar)));
        // root is assigned after construction, so getRoot returns null for an instance made
        // through the constructor alone.
        binding.root = rootView;
        return binding;
    }
}
