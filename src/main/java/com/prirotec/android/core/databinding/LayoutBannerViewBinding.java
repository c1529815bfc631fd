/*
 * Wraps the banner layout: a ViewPager2, a ScrollingPagerIndicator and a FrameLayout. bind looks
 * up the three children by ID, builds the binding, and then stores the inflated view in a separate
 * root field that getRoot returns. The two-argument inflate attaches to the given parent, while
 * the one-argument form leaves the view detached.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class LayoutBannerViewBinding implements ViewBinding {

    @NonNull
    public final ScrollingPagerIndicator bannerIndicator;

    /**
     * Not final and not set by the constructor; only bind assigns it, so a binding made with the
     * constructor directly returns null from getRoot.
     */
    private View root;

    @NonNull
    public final FrameLayout bannerIndicatorContainer;

    @NonNull
    public final ViewPager2 bannerViewPager;

    /**
     * Fields are filled strictly by argument position, so the order of the three arguments alone
     * decides which field holds which view.
     */
    public LayoutBannerViewBinding(@NonNull ScrollingPagerIndicator rootView,
            @NonNull FrameLayout bannerIndicator, @NonNull ViewPager2 bannerIndicatorContainer) {
        this.bannerIndicator = rootView;
        this.bannerIndicatorContainer = bannerIndicator;
        this.bannerViewPager = bannerIndicatorContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    public static LayoutBannerViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always attaches, so parent must be non-null or addView throws NullPointerException.
     */
    public static LayoutBannerViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, true);
    }

    public static LayoutBannerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_banner_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutBannerViewBinding bind(View rootView) {
        LayoutBannerViewBinding binding = new LayoutBannerViewBinding(
                (ScrollingPagerIndicator) rootView.findViewById(R.id.bannerIndicator),
                (FrameLayout) rootView.findViewById(R.id.bannerIndicatorContainer),
                (ViewPager2) rootView.findViewById(R.id.bannerViewPager));
        // Has to happen before the binding is returned, because getRoot reads this field.
        binding.root = rootView;
        return binding;
    }
}
