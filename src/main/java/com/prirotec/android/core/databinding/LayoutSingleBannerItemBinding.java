/*
 * Binds a single banner item: a ConstraintLayout root holding an image, a video view, overline,
 * title, description and disclaimer texts, and a RecyclerView of actions. inflate builds the tree
 * and hands it to bind, which looks each child up by ID once. The stored references let an adapter
 * or screen fill the banner without further lookups.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.SimpleVideoView;
import com.prirotec.android.ui.views.JaneRoundedImageView;

public final class LayoutSingleBannerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A RecyclerView shows nothing until it has both a layout manager and an adapter, so whoever
   * fills the banner must supply them.
   */
  @NonNull
  public final RecyclerView firstBannerActionsRv;

  @NonNull
  public final TextView firstBannerDescTv;

  @NonNull
  public final TextView firstBannerDisclaimerTv;

  /**
   * Custom image view for the banner picture, held beside the video view so either can be shown.
   */
  @NonNull
  public final JaneRoundedImageView firstBannerIv;

  @NonNull
  public final TextView firstBannerOverlineTv;

  @NonNull
  public final TextView firstBannerTitleTv;

  /**
   * Custom video view for the banner's video content.
   */
  @NonNull
  public final SimpleVideoView firstBannerVideoView;

  public LayoutSingleBannerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView firstBannerActionsRv, @NonNull TextView firstBannerDescTv,
      @NonNull TextView firstBannerDisclaimerTv, @NonNull JaneRoundedImageView firstBannerIv,
      @NonNull TextView firstBannerOverlineTv, @NonNull TextView firstBannerTitleTv,
      @NonNull SimpleVideoView firstBannerVideoView) {
    this.rootView = rootView;
    this.firstBannerActionsRv = firstBannerActionsRv;
    this.firstBannerDescTv = firstBannerDescTv;
    this.firstBannerDisclaimerTv = firstBannerDisclaimerTv;
    this.firstBannerIv = firstBannerIv;
    this.firstBannerOverlineTv = firstBannerOverlineTv;
    this.firstBannerTitleTv = firstBannerTitleTv;
    this.firstBannerVideoView = firstBannerVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

    public static LayoutSingleBannerItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated detached, with the parent giving only layout params, then added to parent when
     * attachToParent is true. Passing true with a null parent fails at addView.
     */
    public static LayoutSingleBannerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_single_banner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root other than ConstraintLayout throws ClassCastException. A child ID absent from the
     * tree stores null.
     */
    public static LayoutSingleBannerItemBinding bind(View rootView) {
        return new LayoutSingleBannerItemBinding(
                (ConstraintLayout) rootView,
                (RecyclerView) rootView.findViewById(R.id.firstBannerActionsRv),
                (TextView) rootView.findViewById(R.id.firstBannerDescTv),
                (TextView) rootView.findViewById(R.id.firstBannerDisclaimerTv),
                (JaneRoundedImageView) rootView.findViewById(R.id.firstBannerIv),
                (TextView) rootView.findViewById(R.id.firstBannerOverlineTv),
                (TextView) rootView.findViewById(R.id.firstBannerTitleTv),
                (SimpleVideoView) rootView.findViewById(R.id.firstBannerVideoView));
    }
}
