/*
 * Wraps a collection list layout, keeping its root and the child found under the
 * collectionViewPager id; inflate builds the tree and bind wraps it.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class LayoutActiveCollectionListBinding implements ViewBinding {
    public final View collectionViewPager;
    public final View rootView;

    public LayoutActiveCollectionListBinding(View rootView, View collectionViewPager) {
        this.rootView = rootView;
        this.collectionViewPager = collectionViewPager;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutActiveCollectionListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutActiveCollectionListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_active_collection_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutActiveCollectionListBinding bind(View rootView) {
        // When handed a view that itself carries the collectionViewPager id, as the active
        // collection binding does, findViewById returns that same view, so both fields hold one
        // object.
        return new LayoutActiveCollectionListBinding(
                (View) rootView,
                (View) rootView.findViewById(R.id.collectionViewPager));
    }
}
