package com.prirotec.android.core.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Groups the banner pager and its indicator container under one binding. The root is kept private
 * and is reached only through getRoot.
 */
public final class LayoutBannerViewBinding implements ViewBinding {

    @NonNull
    private final ScrollingPagerIndicator rootView;

    @NonNull
    public final FrameLayout bannerIndicatorContainer;

    @NonNull
    public final ViewPager2 bannerViewPager;

    public LayoutBannerViewBinding(@NonNull ScrollingPagerIndicator rootView,
            @NonNull FrameLayout bannerIndicator, @NonNull ViewPager2 bannerIndicatorContainer) {
        this.rootView = rootView;
        this.bannerIndicatorContainer = bannerIndicator;
        this.bannerViewPager = bannerIndicatorContainer;
    }

    @Override
    @NonNull
    public ScrollingPagerIndicator getRoot() {
        return rootView;
    }

}
