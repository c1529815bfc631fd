/*
 * Gives typed access to a deal detail layout: a nested coordinator root holding an app bar, a
 * toolbar, an inner coordinator, a list and a swipe-refresh container. inflate builds the tree,
 * and bind resolves each child by id straight into the constructor. The constructor's parameter
 * names match the fields they fill, and the root is available from construction.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;
import com.prirotec.android.ui.views.NestedCoordinatorLayout;

public final class FragmentDealDetailBinding implements ViewBinding {
    public final AppBarLayout dealDetailAppBar;
    public final NestedCoordinatorLayout dealDetailCoordinator;
    public final RecyclerView dealDetailRecyclerView;
    public final JaneSwipeRefreshLayout dealDetailSwipeRefresh;
    public final Toolbar dealDetailToolbar;
    public final NestedCoordinatorLayout rootView;

    public FragmentDealDetailBinding(NestedCoordinatorLayout rootView, AppBarLayout dealDetailAppBar, NestedCoordinatorLayout dealDetailCoordinator, RecyclerView dealDetailRecyclerView, JaneSwipeRefreshLayout dealDetailSwipeRefresh, Toolbar dealDetailToolbar) {
        this.rootView = rootView;
        this.dealDetailAppBar = dealDetailAppBar;
        this.dealDetailCoordinator = dealDetailCoordinator;
        this.dealDetailRecyclerView = dealDetailRecyclerView;
        this.dealDetailSwipeRefresh = dealDetailSwipeRefresh;
        this.dealDetailToolbar = dealDetailToolbar;
    }

    @Override
    public NestedCoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentDealDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDealDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is only used for layout parameters here; when attachToParent is true it must be
        // non-null, since addView is then called on it.
        View root = inflater.inflate(R.layout.fragment_deal_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDealDetailBinding bind(View rootView) {
        // The root and the inner coordinator share a type but are looked up separately; they are
        // the same object only if the root itself carries the dealDetailCoordinator id. An absent
        // id gives a null field, and a root of another type throws ClassCastException.
        return new FragmentDealDetailBinding(
                (NestedCoordinatorLayout) rootView,
                (AppBarLayout) rootView.findViewById(R.id.dealDetailAppBar),
                (NestedCoordinatorLayout) rootView.findViewById(R.id.dealDetailCoordinator),
                (RecyclerView) rootView.findViewById(R.id.dealDetailRecyclerView),
                (JaneSwipeRefreshLayout) rootView.findViewById(R.id.dealDetailSwipeRefresh),
                (Toolbar) rootView.findViewById(R.id.dealDetailToolbar));
    }
}
