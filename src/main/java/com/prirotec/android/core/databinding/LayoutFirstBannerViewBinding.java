package com.prirotec.android.core.databinding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Holds the views of the first banner: the pager, its indicator and container, a progress
 * indicator and a vertical slider list.
 */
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
}
