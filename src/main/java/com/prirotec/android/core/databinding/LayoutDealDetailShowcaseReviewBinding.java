/*
 * Binds the showcased review block of a deal page under a ConstraintLayout. The block covers
 * review body, name, date and rating views, summary average and count texts with a stats rating,
 * accessibility-helper containers and a button. bind casts the root and looks up ten views by ID,
 * passing them by position to the constructor, which copies arguments into public final fields.
 * getRoot returns the ConstraintLayout. Only the one- and three-argument inflate overloads exist.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.utils.helpers.ConstraintLayoutAccessibilityHelper;
import com.prirotec.android.core.views.EllipsizedTextView;
import com.willy.ratingbar.ScaleRatingBar;

public final class LayoutDealDetailShowcaseReviewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final EllipsizedTextView showCasedReviewBodyTxt;

    @NonNull
    public final ConstraintLayoutAccessibilityHelper showCasedReviewContainer;

    @NonNull
    public final TextView showCasedReviewDateTxt;

    @NonNull
    public final TextView showCasedReviewNameTxt;

    /**
     * ScaleRatingBar comes from the com.willy.ratingbar library; the binding only holds the
     * reference.
     */
    @NonNull
    public final ScaleRatingBar showCasedReviewRating;

    @NonNull
    public final TextView showCasedStatsAvgTxt;

    @NonNull
    public final TextView showCasedStatsCountTxt;

    @NonNull
    public final ScaleRatingBar showCasedStatsRating;

    @NonNull
    public final Button showCasedYellowRecommendBtn;

    /**
     * Eleven parameters are taken by position. Each field gets the parameter named on the right of
     * its assignment below, so read the assignments, not the parameter names, to see which view a
     * field holds.
     */
    public LayoutDealDetailShowcaseReviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull EllipsizedTextView showCasedContainer,
            @NonNull ConstraintLayoutAccessibilityHelper showCasedRecommendSpace,
            @NonNull TextView showCasedReviewBodyBarrier,
            @NonNull TextView showCasedReviewBodyTxt,
            @NonNull ScaleRatingBar showCasedReviewContainer,
            @NonNull TextView showCasedReviewDateTxt,
            @NonNull ConstraintLayoutAccessibilityHelper showCasedReviewNameTxt,
            @NonNull TextView showCasedReviewRating,
            @NonNull ScaleRatingBar showCasedReviewViewAllBtn,
            @NonNull Button showCasedStatsAvgTxt) {
        this.rootView = rootView;
        this.showCasedReviewBodyTxt = showCasedContainer;
        this.showCasedReviewContainer = showCasedRecommendSpace;
        this.showCasedReviewDateTxt = showCasedReviewBodyBarrier;
        this.showCasedReviewNameTxt = showCasedReviewBodyTxt;
        this.showCasedReviewRating = showCasedReviewContainer;
        this.showCasedStatsAvgTxt = showCasedReviewDateTxt;
        this.showCasedStatsCountTxt = showCasedReviewRating;
        this.showCasedStatsRating = showCasedReviewViewAllBtn;
        this.showCasedYellowRecommendBtn = showCasedStatsAvgTxt;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root's layout_* attributes are ignored and the view is returned
     * detached.
     */
    public static LayoutDealDetailShowcaseReviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only shapes layout parameters. Attachment is done by addView when attachToParent is
     * true and fails with NullPointerException for a null parent.
     */
    public static LayoutDealDetailShowcaseReviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_deal_detail_showcase_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout. A found view of another class throws ClassCastException
     * at its cast, and a missing ID passes null on without an error.
     */
    public static LayoutDealDetailShowcaseReviewBinding bind(View rootView) {
        return new LayoutDealDetailShowcaseReviewBinding(
                (ConstraintLayout) rootView,
                (EllipsizedTextView) rootView.findViewById(R.id.showCasedReviewBodyTxt),
                (ConstraintLayoutAccessibilityHelper) rootView.findViewById(R.id.showCasedReviewContainer),
                (TextView) rootView.findViewById(R.id.showCasedReviewDateTxt),
                (TextView) rootView.findViewById(R.id.showCasedReviewNameTxt),
                (ScaleRatingBar) rootView.findViewById(R.id.showCasedReviewRating),
                (TextView) rootView.findViewById(R.id.showCasedStatsAvgTxt),
                (ConstraintLayoutAccessibilityHelper) rootView.findViewById(R.id.showCasedStatsContainer),
                (TextView) rootView.findViewById(R.id.showCasedStatsCountTxt),
                (ScaleRatingBar) rootView.findViewById(R.id.showCasedStatsRating),
                (Button) rootView.findViewById(R.id.showCasedYellowRecommendBtn));
    }
}
