/*
 * Holds typed references to the views of a full-screen image slider layout: a pager, a close
 * image, a horizontal thumbnail list and an indicator text. Either inflate overload creates the
 * layout and hands its root to bind. bind looks up each child by id, builds the holder and only
 * then stores the root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class ActivityFullScreenSliderBinding implements ViewBinding {
    public final ViewPager2 fullscreenImagePager;
    public final ImageView imagePagerClose;
    public final RecyclerView imageThumbHorizontalList;
    public final TextView indicator;

    /**
     * The root argument is not kept, and root is private, so an instance made here returns null
     * from getRoot until bind assigns it.
     */
    public ActivityFullScreenSliderBinding(FrameLayout rootView, ViewPager2 fullscreenImagePager, ImageView imagePagerClose, RecyclerView imageThumbHorizontalList, TextView indicator) {
        this.fullscreenImagePager = fullscreenImagePager;
        this.imagePagerClose = imagePagerClose;
        this.imageThumbHorizontalList = imageThumbHorizontalList;
        this.indicator = indicator;
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivityFullScreenSliderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFullScreenSliderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the parent supply layout parameters; attaching is
        // done by hand below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_full_screen_slider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing id yields a null field, because findViewById returns null and casting null
     * succeeds; a root that is not a FrameLayout throws ClassCastException.
     */
    public static ActivityFullScreenSliderBinding bind(View rootView) {
        ActivityFullScreenSliderBinding binding = new ActivityFullScreenSliderBinding(
                (FrameLayout) rootView,
                (ViewPager2) rootView.findViewById(R.id.fullscreenImagePager),
                (ImageView) rootView.findViewById(R.id.imagePagerClose),
                (RecyclerView) rootView.findViewById(R.id.imageThumbHorizontalList),
                (TextView) rootView.findViewById(R.id.indicator));
        binding.root = rootView;
        return binding;
    }
}
