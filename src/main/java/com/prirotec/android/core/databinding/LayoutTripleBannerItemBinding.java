package com.prirotec.android.core.databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.ui.views.JaneRoundedImageView;

/**
 * Binding for a banner item holding a button, two images and two text views.
 */
public final class LayoutTripleBannerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button firstBannerBtn;

  @NonNull
  public final TextView firstBannerDescTv;

  @NonNull
  public final JaneRoundedImageView firstBannerIv;

  /**
   * Second image view of the banner, kept separate from firstBannerIv.
   */
  @NonNull
  public final JaneRoundedImageView firstBannerIv2;

  @NonNull
  public final TextView firstBannerTitleTv;

  /**
   * The arguments follow the field order. Every view must be non-null.
   */
  public LayoutTripleBannerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button firstBannerBtn, @NonNull TextView firstBannerDescTv,
      @NonNull JaneRoundedImageView firstBannerIv, @NonNull JaneRoundedImageView firstBannerIv2,
      @NonNull TextView firstBannerTitleTv) {
    this.rootView = rootView;
    this.firstBannerBtn = firstBannerBtn;
    this.firstBannerDescTv = firstBannerDescTv;
    this.firstBannerIv = firstBannerIv;
    this.firstBannerIv2 = firstBannerIv2;
    this.firstBannerTitleTv = firstBannerTitleTv;
  }

  /**
   * Returns the ConstraintLayout root with its concrete type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
