/*
 * Binds the seller review summary: a LinearLayout root holding an inner container with an
 * average-rating bar and two count labels. inflate creates the tree and passes it to bind. bind
 * casts the root and resolves the four children by ID into final fields. The two labels let
 * callers show one text when there are reviews and another when there are none.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.willy.ratingbar.ScaleRatingBar;

public final class LayoutSellerReviewSummaryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ScaleRatingBar sellerReviewSummaryAvgRatingBar;

  /**
   * A LinearLayout distinct from rootView. It is found by ID, so it is a descendant unless the
   * root itself carries this ID.
   */
  @NonNull
  public final LinearLayout sellerReviewSummaryContainer;

  @NonNull
  public final TextView sellerReviewSummaryCountTextView;

  /**
   * Kept apart from the count label so each can be shown or hidden separately.
   */
  @NonNull
  public final TextView sellerReviewSummaryNoCountTextView;

  public LayoutSellerReviewSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull ScaleRatingBar sellerReviewSummaryAvgRatingBar,
      @NonNull LinearLayout sellerReviewSummaryContainer,
      @NonNull TextView sellerReviewSummaryCountTextView,
      @NonNull TextView sellerReviewSummaryNoCountTextView) {
    this.rootView = rootView;
    this.sellerReviewSummaryAvgRatingBar = sellerReviewSummaryAvgRatingBar;
    this.sellerReviewSummaryContainer = sellerReviewSummaryContainer;
    this.sellerReviewSummaryCountTextView = sellerReviewSummaryCountTextView;
    this.sellerReviewSummaryNoCountTextView = sellerReviewSummaryNoCountTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

    public static LayoutSellerReviewSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only contributes layout params because attachToRoot is false. The root is added
     * here when attachToParent is true, and that requires a non-null parent.
     */
    public static LayoutSellerReviewSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_seller_review_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root that is not a LinearLayout throws at the first cast. Absent IDs leave their fields
     * null.
     */
    public static LayoutSellerReviewSummaryBinding bind(View rootView) {
        return new LayoutSellerReviewSummaryBinding(
                (LinearLayout) rootView,
                (ScaleRatingBar) rootView.findViewById(R.id.sellerReviewSummaryAvgRatingBar),
                (LinearLayout) rootView.findViewById(R.id.sellerReviewSummaryContainer),
                (TextView) rootView.findViewById(R.id.sellerReviewSummaryCountTextView),
                (TextView) rootView.findViewById(R.id.sellerReviewSummaryNoCountTextView));
    }
}
