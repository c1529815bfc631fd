package com.prirotec.android.core.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.ProductReviewStatsView;

/**
 * Binding for a review stats list item rooted in a RelativeLayout.
 */
public final class LayoutProductReviewStatsListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProductReviewStatsView productReviewStatsView;

  @NonNull
  public final TextView productReviewsTitle;

  /**
   * Despite its name, this field holds an ImageView.
   */
  @NonNull
  public final ImageView reviewsArrowTextView;

  /**
   * Stores the root and its three child views unchanged; all must be non-null.
   */
  public LayoutProductReviewStatsListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ProductReviewStatsView productReviewStatsView,
      @NonNull TextView productReviewsTitle, @NonNull ImageView reviewsArrowTextView) {
    this.rootView = rootView;
    this.productReviewStatsView = productReviewStatsView;
    this.productReviewsTitle = productReviewsTitle;
    this.reviewsArrowTextView = reviewsArrowTextView;
  }

  /**
   * Returns the RelativeLayout root with its concrete type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
