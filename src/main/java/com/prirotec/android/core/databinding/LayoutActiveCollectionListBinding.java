package com.prirotec.android.core.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Keeps both the root view and the collection pager view, so callers can reach either one.
 */
public final class LayoutActiveCollectionListBinding implements ViewBinding {
    public final View collectionViewPager;
    public final View rootView;

    public LayoutActiveCollectionListBinding(View rootView, View collectionViewPager) {
        this.rootView = rootView;
        this.collectionViewPager = collectionViewPager;
    }
}
