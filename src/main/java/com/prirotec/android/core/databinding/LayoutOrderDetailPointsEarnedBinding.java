/*
 * Wraps the inflated tree of the order-detail points-earned layout so callers reach its two
 * labels, its progress bar and its perks button through typed final fields rather than repeated ID
 * lookups. Both inflate methods build the tree and then hand its root to bind. Callers can also
 * call bind directly on a root inflated elsewhere. bind looks up each child once and passes them
 * all to the constructor, and the object holds those references from then on.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the rewards points earned section of an order's details.
 */
public final class LayoutOrderDetailPointsEarnedBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to LinearLayout, so a root of any
   * other class throws ClassCastException before a binding exists.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * TextView with the rewards points subtitle.
   */
  @NonNull
  public final TextView rewardPointsSubtitle;

  /**
   * TextView with the rewards points title.
   */
  @NonNull
  public final TextView rewardPointsTitle;

  /**
   * Button to view the rewards perks.
   */
  @NonNull
  public final Button rewardsPerkViewBtn;

  /**
   * Progress bar for the rewards points.
   */
  @NonNull
  public final ProgressBar rewardsProgress;

  public LayoutOrderDetailPointsEarnedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rewardPointsSubtitle, @NonNull TextView rewardPointsTitle,
      @NonNull Button rewardsPerkViewBtn, @NonNull ProgressBar rewardsProgress) {
    this.rootView = rootView;
    this.rewardPointsSubtitle = rewardPointsSubtitle;
    this.rewardPointsTitle = rewardPointsTitle;
    this.rewardsPerkViewBtn = rewardsPerkViewBtn;
    this.rewardsProgress = rewardsProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

    /**
     * Passes a null parent, so the inflater has no container to build layout params for the root.
     * The root's layout_ attributes are lost until it is added somewhere.
     */
    public static LayoutOrderDetailPointsEarnedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so a non-null parent only supplies layout params.
     * The root is then added by hand when attachToParent is true. Passing true with a null parent
     * fails at addView with NullPointerException.
     */
    public static LayoutOrderDetailPointsEarnedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_order_detail_points_earned, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById returns null for an ID the tree lacks. That null goes into the field unchecked,
     * and a view of another class throws ClassCastException at its cast.
     */
    public static LayoutOrderDetailPointsEarnedBinding bind(View rootView) {
        return new LayoutOrderDetailPointsEarnedBinding(
                (LinearLayout) rootView,
                (TextView) rootView.findViewById(R.id.rewardPointsSubtitle),
                (TextView) rootView.findViewById(R.id.rewardPointsTitle),
                (Button) rootView.findViewById(R.id.rewardsPerkViewBtn),
                (ProgressBar) rootView.findViewById(R.id.rewardsProgress));
    }
}
