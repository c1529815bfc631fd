/*
 * Binds a home screen layout: a deals list, a swipe-refresh container, an app bar and an embedded
 * search bar binding. bind finds each child by id and builds the nested search bar binding from
 * its child. It then passes all four values to the constructor by position and finally stores the
 * root that getRoot returns.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;

public final class FragmentHomescreenBinding implements ViewBinding {
    public final RecyclerView dealsRecyclerView;
    public final JaneSwipeRefreshLayout dealsRefreshLayout;
    public final AppBarLayout homeAppBarLayout;
    public final LayoutHomeV2SearchBarBinding homeSearchBar;

    /**
     * Fields take arguments by position: the parameter named rootView holds the deals list, and
     * homeAppBarLayout holds the search bar binding.
     */
    public FragmentHomescreenBinding(RecyclerView rootView, JaneSwipeRefreshLayout dealsRecyclerView, AppBarLayout dealsRefreshLayout, LayoutHomeV2SearchBarBinding homeAppBarLayout) {
        this.dealsRecyclerView = rootView;
        this.dealsRefreshLayout = dealsRecyclerView;
        this.homeAppBarLayout = dealsRefreshLayout;
        this.homeSearchBar = homeAppBarLayout;
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentHomescreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHomescreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_homescreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHomescreenBinding bind(View rootView) {
        FragmentHomescreenBinding binding = new FragmentHomescreenBinding(
                (RecyclerView) rootView.findViewById(R.id.dealsRecyclerView),
                (JaneSwipeRefreshLayout) rootView.findViewById(R.id.dealsRefreshLayout),
                (AppBarLayout) rootView.findViewById(R.id.homeAppBarLayout),
                LayoutHomeV2SearchBarBinding.bind(rootView.findViewById(R.id.homeSearchBar)));
        // Only bind sets root, so an instance made through the constructor alone returns null from
        // getRoot.
        binding.root = rootView;
        return binding;
    }
}
