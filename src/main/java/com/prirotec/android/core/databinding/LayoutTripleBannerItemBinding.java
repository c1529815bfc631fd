/*
 * Binds the triple banner item: a ConstraintLayout root with two rounded images, a title, a
 * description and a button. inflate builds the tree and passes it to bind. bind casts the root and
 * looks up the five children by ID for the code that fills the banner.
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

import com.prirotec.android.ui.views.JaneRoundedImageView;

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
   * A second image view of the same class as firstBannerIv. bind takes the two from different IDs,
   * so swapping their positions in the argument list would still compile.
   */
  @NonNull
  public final JaneRoundedImageView firstBannerIv2;

  @NonNull
  public final TextView firstBannerTitleTv;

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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

    public static LayoutTripleBannerItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated detached, so the parent only sets layout params. The root is added manually when
     * attachToParent is true, which needs a non-null parent.
     */
    public static LayoutTripleBannerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_triple_banner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout or the cast throws. Any ID absent from the tree leaves
     * its field null.
     */
    public static LayoutTripleBannerItemBinding bind(View rootView) {
        return new LayoutTripleBannerItemBinding(
                (ConstraintLayout) rootView,
                (Button) rootView.findViewById(R.id.firstBannerBtn),
                (TextView) rootView.findViewById(R.id.firstBannerDescTv),
                (JaneRoundedImageView) rootView.findViewById(R.id.firstBannerIv),
                (JaneRoundedImageView) rootView.findViewById(R.id.firstBannerIv2),
                (TextView) rootView.findViewById(R.id.firstBannerTitleTv));
    }
}
