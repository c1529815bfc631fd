package com.prirotec.android.core.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.willy.ratingbar.ScaleRatingBar;

/**
 * Holds the seller info text, profile image, rating bar and review count labels for a deal.
 */
public final class LayoutDealDetailSellerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView dealSellerInfoTextView;

    @NonNull
    public final ImageView dealSellerProfileImageView;

    @NonNull
    public final ScaleRatingBar sellerReviewSummaryAvgRatingBar;

    @NonNull
    public final TextView sellerReviewSummaryCountTextView;

    @NonNull
    public final TextView sellerReviewSummaryNoCountTextView;

    /**
     * The five views after the root fill the five public fields in declaration order, whatever the
     * parameter names say.
     */
    public LayoutDealDetailSellerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView arrowIndicator, @NonNull ImageView dealSellerContainer,
            @NonNull ScaleRatingBar dealSellerInfoTextView,
            @NonNull TextView dealSellerProfileImageView,
            @NonNull TextView dealSellerSoldByLabel) {
        this.rootView = rootView;
        this.dealSellerInfoTextView = arrowIndicator;
        this.dealSellerProfileImageView = dealSellerContainer;
        this.sellerReviewSummaryAvgRatingBar = dealSellerInfoTextView;
        this.sellerReviewSummaryCountTextView = dealSellerProfileImageView;
        this.sellerReviewSummaryNoCountTextView = dealSellerSoldByLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
