/*
 * Gives typed access to the first banner's views: a ViewPager2 of banners, a page indicator inside
 * its container, a circular progress indicator and a vertical RecyclerView slider. Every inflate
 * overload leads into bind, which looks up the five views by id and then stores the root so
 * getRoot can return it.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class LayoutFirstBannerViewBinding implements ViewBinding {
    public final ScrollingPagerIndicator firstBannerIndicator;
    public final FrameLayout firstBannerIndicatorContainer;
    public final CircularProgressIndicator firstBannerProgress;
    public final RecyclerView firstBannerVerticalSlider;
    public final ViewPager2 firstBannerVp;
    public LayoutFirstBannerViewBinding(ScrollingPagerIndicator firstBannerIndicator, FrameLayout firstBannerIndicatorContainer, CircularProgressIndicator firstBannerProgress, RecyclerView firstBannerVerticalSlider, ViewPager2 firstBannerVp) {
        this.firstBannerIndicator = firstBannerIndicator;
        this.firstBannerIndicatorContainer = firstBannerIndicatorContainer;
        this.firstBannerProgress = firstBannerProgress;
        this.firstBannerVerticalSlider = firstBannerVerticalSlider;
        this.firstBannerVp = firstBannerVp;
    }

    /**
     * Not part of the constructor; bind sets it right after building the binding.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutFirstBannerViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Shorthand for attaching: this equals the three-argument form with true, so parent must be
     * non-null.
     */
    public static LayoutFirstBannerViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, true);
    }

    /**
     * The inflater gets the parent only for layout parameters. The view joins the parent through
     * addView when attachToParent is true.
     */
    public static LayoutFirstBannerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_first_banner_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById returns null for an absent id, so any of the five fields can be null. A view of
     * the wrong class under an id throws ClassCastException at its cast.
     */
    public static LayoutFirstBannerViewBinding bind(View rootView) {
        LayoutFirstBannerViewBinding binding = new LayoutFirstBannerViewBinding(
                (ScrollingPagerIndicator) rootView.findViewById(R.id.firstBannerIndicator),
                (FrameLayout) rootView.findViewById(R.id.firstBannerIndicatorContainer),
                (CircularProgressIndicator) rootView.findViewById(R.id.firstBannerProgress),
                (RecyclerView) rootView.findViewById(R.id.firstBannerVerticalSlider),
                (ViewPager2) rootView.findViewById(R.id.firstBannerVp));
        binding.root = rootView;
        return binding;
    }
}
