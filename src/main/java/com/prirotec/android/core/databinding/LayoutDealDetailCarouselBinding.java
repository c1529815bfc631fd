/*
 * Wraps the deal image carousel: a FrameLayout holding a ViewPager2, a MaterialButton, two
 * TextViews and a LottieAnimationView. bind casts the root, finds the five children by ID and
 * passes them by position to the constructor. Callers then use the public final fields, and
 * getRoot returns the FrameLayout.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public final class LayoutDealDetailCarouselBinding implements ViewBinding {

    /**
     * Public as well as returned from getRoot, so callers can reach the FrameLayout either way.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MaterialButton dealCampaignTv;

    @NonNull
    public final ViewPager2 dealImageCarousel;

    @NonNull
    public final TextView dealUrgencyTv;

    @NonNull
    public final TextView indicator;

    @NonNull
    public final LottieAnimationView pinchToZoomIndicator;

    /**
     * Six parameters are stored by position. Each field takes the parameter named on the right of
     * its assignment, so the assignments, not the parameter names, show which view a field gets.
     */
    public LayoutDealDetailCarouselBinding(@NonNull FrameLayout rootView,
            @NonNull MaterialButton dealCampaignTv, @NonNull ViewPager2 dealImageCarousel,
            @NonNull TextView dealImageCarouselContainer, @NonNull TextView dealUrgencyTv,
            @NonNull LottieAnimationView indicator) {
        this.rootView = rootView;
        this.dealCampaignTv = dealCampaignTv;
        this.dealImageCarousel = dealImageCarousel;
        this.dealUrgencyTv = dealImageCarouselContainer;
        this.indicator = dealUrgencyTv;
        this.pinchToZoomIndicator = indicator;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the view comes back detached and without the root's layout_* attributes.
     */
    public static LayoutDealDetailCarouselBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build layout parameters without attaching. Attachment goes
     * through addView and needs a non-null parent.
     */
    public static LayoutDealDetailCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_deal_detail_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root cast throws ClassCastException if the layout root is not a FrameLayout; a missing
     * child ID stores null.
     */
    public static LayoutDealDetailCarouselBinding bind(View rootView) {
        return new LayoutDealDetailCarouselBinding(
                (FrameLayout) rootView,
                (MaterialButton) rootView.findViewById(R.id.dealCampaignTv),
                (ViewPager2) rootView.findViewById(R.id.dealImageCarousel),
                (TextView) rootView.findViewById(R.id.dealUrgencyTv),
                (TextView) rootView.findViewById(R.id.indicator),
                (LottieAnimationView) rootView.findViewById(R.id.pinchToZoomIndicator));
    }
}
