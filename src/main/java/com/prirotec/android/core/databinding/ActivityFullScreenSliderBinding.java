package com.prirotec.android.core.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds the views of the full-screen image slider: the pager, the close button, the thumbnail
 * strip and the position indicator.
 */
public final class ActivityFullScreenSliderBinding implements ViewBinding {
    public final ViewPager2 fullscreenImagePager;
    public final ImageView imagePagerClose;
    public final RecyclerView imageThumbHorizontalList;
    public final TextView indicator;

    /**
     * The root view is accepted but not stored; each other argument is copied into the field of
     * the same name.
     */
    public ActivityFullScreenSliderBinding(FrameLayout rootView, ViewPager2 fullscreenImagePager, ImageView imagePagerClose, RecyclerView imageThumbHorizontalList, TextView indicator) {
        this.fullscreenImagePager = fullscreenImagePager;
        this.imagePagerClose = imagePagerClose;
        this.imageThumbHorizontalList = imageThumbHorizontalList;
        this.indicator = indicator;
    }
}
