/*
 * Holds the views of a deal's seller block under a LinearLayout root: three TextViews, an
 * ImageView and a ScaleRatingBar. bind looks up five children and hands them by position to the
 * constructor, which copies them into public final fields. getRoot returns the LinearLayout.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.willy.ratingbar.ScaleRatingBar;

public final class LayoutDealDetailSellerBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView dealSellerInfoTextView;

    @NonNull
    public final ImageView dealSellerProfileImageView;

    /**
     * ScaleRatingBar comes from the com.willy.ratingbar library; only the reference is kept here.
     */
    @NonNull
    public final ScaleRatingBar sellerReviewSummaryAvgRatingBar;

    @NonNull
    public final TextView sellerReviewSummaryCountTextView;

    @NonNull
    public final TextView sellerReviewSummaryNoCountTextView;

    /**
     * Parameters are consumed by position. Each field takes the parameter named on the right of
     * its assignment, so the assignments show which view a field holds.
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

    /**
     * No parent means the root's layout_* attributes are dropped and the view stays detached.
     */
    public static LayoutDealDetailSellerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches. addView does when attachToParent is true, which needs a
     * non-null parent.
     */
    public static LayoutDealDetailSellerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_deal_detail_seller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A found view of another class throws ClassCastException at its cast; a missing ID leaves
     * null in the field.
     */
    public static LayoutDealDetailSellerBinding bind(View rootView) {
        return new LayoutDealDetailSellerBinding(
                (LinearLayout) rootView,
                (TextView) rootView.findViewById(R.id.dealSellerInfoTextView),
                (ImageView) rootView.findViewById(R.id.dealSellerProfileImageView),
                (ScaleRatingBar) rootView.findViewById(R.id.sellerReviewSummaryAvgRatingBar),
                (TextView) rootView.findViewById(R.id.sellerReviewSummaryCountTextView),
                (TextView) rootView.findViewById(R.id.sellerReviewSummaryNoCountTextView));
    }
}
