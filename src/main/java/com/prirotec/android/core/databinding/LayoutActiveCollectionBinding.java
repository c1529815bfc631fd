package com.prirotec.android.core.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds an active collection row: the title, the nested pager binding and the view-all control.
 */
public final class LayoutActiveCollectionBinding implements ViewBinding {
    public final TextView collectionTitle;
    public final LayoutActiveCollectionListBinding collectionViewPager;
    public final TextView viewAllBtn;

    /**
     * Fields are filled by argument position; for example, the argument named rootView becomes
     * collectionTitle.
     */
    public LayoutActiveCollectionBinding(TextView rootView, LayoutActiveCollectionListBinding collectionTitle, TextView collectionViewPager) {
        this.collectionTitle = rootView;
        this.collectionViewPager = collectionTitle;
        this.viewAllBtn = collectionViewPager;
    }
}
