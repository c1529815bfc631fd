/*
 * Binds a collections layout holding a close button, a list and a swipe-refresh container. bind
 * looks the three up by id, passes them to the constructor by position and then stores the root
 * for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;

public final class FragmentHomeCollectionsBinding implements ViewBinding {
    public final Button closeBtn;
    public final RecyclerView collectionsRecyclerView;
    public final JaneSwipeRefreshLayout collectionsRefreshLayout;

    /**
     * Arguments fill fields by position: the parameter named rootView holds the close button, and
     * collectionContainer holds the refresh layout.
     */
    public FragmentHomeCollectionsBinding(Button rootView, RecyclerView closeBtn, JaneSwipeRefreshLayout collectionContainer) {
        this.closeBtn = rootView;
        this.collectionsRecyclerView = closeBtn;
        this.collectionsRefreshLayout = collectionContainer;
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentHomeCollectionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHomeCollectionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home_collections, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHomeCollectionsBinding bind(View rootView) {
        FragmentHomeCollectionsBinding binding = new FragmentHomeCollectionsBinding(
                (Button) rootView.findViewById(R.id.closeBtn),
                (RecyclerView) rootView.findViewById(R.id.collectionsRecyclerView),
                (JaneSwipeRefreshLayout) rootView.findViewById(R.id.collectionsRefreshLayout));
        // root is set after construction, so getRoot returns null for an instance made without
        // bind.
        binding.root = rootView;
        return binding;
    }
}
