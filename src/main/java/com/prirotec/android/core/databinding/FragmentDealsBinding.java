/*
 * Binds a deals screen made of an embedded toolbar binding and a shared deal-list binding. Unlike
 * plain lookups, bind requires both children to exist among the root's descendants and fails with
 * a message naming the first one missing. Only after both are found does it build the holder and
 * store the root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirotec.android.R;
import com.prirotec.android.ui.views.NestedCoordinatorLayout;

public final class FragmentDealsBinding implements ViewBinding {
    public final ToolbarActionbarBinding appbar;
    public final LayoutDealListCommonBinding dealListCommon;

    /**
     * The parameter named rootView holds the toolbar binding, not the root.
     */
    public FragmentDealsBinding(ToolbarActionbarBinding rootView, LayoutDealListCommonBinding appbar) {
        this.appbar = rootView;
        this.dealListCommon = appbar;
    }

    public static FragmentDealsBinding bind(View rootView) {
        // id records which lookup failed: it starts as the toolbar id and switches to the
        // deal-list id only when the toolbar was found but the list was not.
        int id = R.id.appbar;
        View appbarView = ViewBindings.findChildViewById(rootView, R.id.appbar);
        if (appbarView != null) {
            ToolbarActionbarBinding appbarBinding = ToolbarActionbarBinding.bind(appbarView);
            int dealListCommonId = R.id.dealListCommon;
            View dealListCommonView = ViewBindings.findChildViewById(rootView, R.id.dealListCommon);
            if (dealListCommonView != null) {
                LayoutDealListCommonBinding dealListCommonBinding = LayoutDealListCommonBinding.bind(dealListCommonView);
                // The root view must be a NestedCoordinatorLayout
                NestedCoordinatorLayout layout = (NestedCoordinatorLayout) rootView;
                FragmentDealsBinding binding = new FragmentDealsBinding(appbarBinding, dealListCommonBinding);
                binding.root = layout;
                return binding;
            }
            id = dealListCommonId;
        }
        // Example: with both children missing, the message names appbar, because the toolbar is
        // checked first and the deal-list lookup never runs.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentDealsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDealsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_deals, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
