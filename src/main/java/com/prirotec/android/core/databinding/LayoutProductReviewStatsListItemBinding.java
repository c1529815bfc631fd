/*
 * Binds one product-review-stats list row: a RelativeLayout root holding a custom stats view, a
 * title and an arrow image. inflate produces the row and passes it to bind. bind resolves the
 * three children by ID and stores them with the root in final fields for the adapter or screen
 * that owns the row.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.ProductReviewStatsView;

public final class LayoutProductReviewStatsListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProductReviewStatsView productReviewStatsView;

  @NonNull
  public final TextView productReviewsTitle;

  /**
   * Despite its name, this field is declared and cast as ImageView. Code that expects text from it
   * will not compile.
   */
  @NonNull
  public final ImageView reviewsArrowTextView;

  public LayoutProductReviewStatsListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ProductReviewStatsView productReviewStatsView,
      @NonNull TextView productReviewsTitle, @NonNull ImageView reviewsArrowTextView) {
    this.rootView = rootView;
    this.productReviewStatsView = productReviewStatsView;
    this.productReviewsTitle = productReviewsTitle;
    this.reviewsArrowTextView = reviewsArrowTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

    public static LayoutProductReviewStatsListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for layout params only, since attachToRoot is false. The row is added by
     * this method when attachToParent is true, which a RecyclerView adapter would normally leave
     * false.
     */
    public static LayoutProductReviewStatsListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_product_review_stats_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup that misses stores null. A view whose class differs from its cast throws
     * ClassCastException here.
     */
    public static LayoutProductReviewStatsListItemBinding bind(View rootView) {
        return new LayoutProductReviewStatsListItemBinding(
                (RelativeLayout) rootView,
                (ProductReviewStatsView) rootView.findViewById(R.id.productReviewStatsView),
                (TextView) rootView.findViewById(R.id.productReviewsTitle),
                (ImageView) rootView.findViewById(R.id.reviewsArrowTextView));
    }
}
