/*
 * Binds the review rating chart. It has one row per star level from one to five, each made of a
 * PercentBar, a percent label, a star label and a touch view. There is also an overall rating bar,
 * a count label and two ConstraintLayout groups. No root field is kept: bind gets every view by ID
 * and getRoot recovers the root from one of them. Callers inflate, or bind an existing tree, and
 * then fill the rows through the fields.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.ui.views.PercentBar;
import com.willy.ratingbar.ScaleRatingBar;

/**
 * Besides being the five-star bar, this view's parent is what getRoot returns, so moving it inside
 * a nested container in the layout changes the binding's root.
 */
public final class LayoutReviewsChartBinding implements ViewBinding {
  @NonNull
  public final PercentBar fiveStarsPercentBar;

  @NonNull
  public final TextView fiveStarsPercentTextView;

  @NonNull
  public final TextView fiveStarsTextView;

  /**
   * Touch views are plain Views with no extra API. Listeners are typically set on these rather
   * than on the bars.
   */
  @NonNull
  public final View fiveStarsTouchView;

  @NonNull
  public final PercentBar fourStarsPercentBar;

  @NonNull
  public final TextView fourStarsPercentTextView;

  @NonNull
  public final TextView fourStarsTextView;

  @NonNull
  public final View fourStarsTouchView;

  /**
   * A ConstraintLayout Group. Setting its visibility applies the same visibility to every view it
   * references, so hiding it hides several chart views at once.
   */
  @NonNull
  public final Group hideGroup;

  @NonNull
  public final PercentBar oneStarPercentBar;

  @NonNull
  public final TextView oneStarPercentTextView;

  @NonNull
  public final TextView oneStarTextView;

  @NonNull
  public final View oneStarTouchView;

  @NonNull
  public final TextView starCountTextView;

  /**
   * Third-party rating bar that shows the average score as stars.
   */
  @NonNull
  public final ScaleRatingBar summaryAvgRatingBar;

  @NonNull
  public final PercentBar threeStarsPercentBar;

  @NonNull
  public final TextView threeStarsPercentTextView;

  @NonNull
  public final TextView threeStarsTextView;

  @NonNull
  public final View threeStarsTouchView;

  /**
   * A second Group, separate from hideGroup, so one set of referenced views can be hidden
   * independently of the other.
   */
  @NonNull
  public final Group titleHideGroup;

  @NonNull
  public final PercentBar twoStarsPercentBar;

  @NonNull
  public final TextView twoStarsPercentTextView;

  @NonNull
  public final TextView twoStarsTextView;

  @NonNull
  public final View twoStarsTouchView;

  /**
   * Takes twenty-five positional arguments, most of them TextView, View or PercentBar in runs. A
   * swap between same-typed neighbours in bind compiles but binds the wrong view, so both lists
   * have to stay in step.
   */
  public LayoutReviewsChartBinding(@NonNull PercentBar fiveStarsPercentBar,
      @NonNull TextView fiveStarsPercentTextView, @NonNull TextView fiveStarsTextView,
      @NonNull View fiveStarsTouchView, @NonNull PercentBar fourStarsPercentBar,
      @NonNull TextView fourStarsPercentTextView, @NonNull TextView fourStarsTextView,
      @NonNull View fourStarsTouchView, @NonNull Group hideGroup,
      @NonNull PercentBar oneStarPercentBar, @NonNull TextView oneStarPercentTextView,
      @NonNull TextView oneStarTextView, @NonNull View oneStarTouchView,
      @NonNull TextView oneStarTouchTextView, @NonNull TextView starCountTextView,
      @NonNull ScaleRatingBar summaryAvgRatingBar, @NonNull PercentBar threeStarsPercentBar,
      @NonNull TextView threeStarsPercentTextView, @NonNull TextView threeStarsTextView,
      @NonNull View threeStarsTouchView, @NonNull Group titleHideGroup,
      @NonNull PercentBar twoStarsPercentBar, @NonNull TextView twoStarsPercentTextView,
      @NonNull TextView twoStarsTextView, @NonNull View twoStarsTouchView) {
    this.fiveStarsPercentBar = fiveStarsPercentBar;
    this.fiveStarsPercentTextView = fiveStarsPercentTextView;
    this.fiveStarsTextView = fiveStarsTextView;
    this.fiveStarsTouchView = fiveStarsTouchView;
    this.fourStarsPercentBar = fourStarsPercentBar;
    this.fourStarsPercentTextView = fourStarsPercentTextView;
    this.fourStarsTextView = fourStarsTextView;
    this.fourStarsTouchView = fourStarsTouchView;
    this.hideGroup = hideGroup;
    this.oneStarPercentBar = oneStarPercentBar;
    this.oneStarPercentTextView = oneStarPercentTextView;
    this.oneStarTextView = oneStarTextView;
    this.oneStarTouchView = oneStarTouchView;
    this.starCountTextView = starCountTextView;
    this.summaryAvgRatingBar = summaryAvgRatingBar;
    this.threeStarsPercentBar = threeStarsPercentBar;
    this.threeStarsPercentTextView = threeStarsPercentTextView;
    this.threeStarsTextView = threeStarsTextView;
    this.threeStarsTouchView = threeStarsTouchView;
    this.titleHideGroup = titleHideGroup;
    this.twoStarsPercentBar = twoStarsPercentBar;
    this.twoStarsPercentTextView = twoStarsPercentTextView;
    this.twoStarsTextView = twoStarsTextView;
    this.twoStarsTouchView = twoStarsTouchView;
  }

  // The root view is not kept, so it is taken from the parent of a child view.
  @Override
  @NonNull
  public View getRoot() {
    // The result matches the inflated root only while the five-star bar is a direct child of it.
    // getParent returns a ViewParent, so the cast throws ClassCastException if that parent is not
    // a View.
    return (View) fiveStarsPercentBar.getParent();
  }

    public static LayoutReviewsChartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so parent only affects layout params. The root is added
     * afterward when attachToParent is true, which needs parent to be non-null.
     */
    public static LayoutReviewsChartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_reviews_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView is used only as the search origin and is not stored. Missing IDs yield null fields,
     * and a view of the wrong class throws ClassCastException at its cast.
     */
    public static LayoutReviewsChartBinding bind(View rootView) {
        return new LayoutReviewsChartBinding(
                (PercentBar) rootView.findViewById(R.id.fiveStarsPercentBar),
                (TextView) rootView.findViewById(R.id.fiveStarsPercentTextView),
                (TextView) rootView.findViewById(R.id.fiveStarsTextView),
                (View) rootView.findViewById(R.id.fiveStarsTouchView),
                (PercentBar) rootView.findViewById(R.id.fourStarsPercentBar),
                (TextView) rootView.findViewById(R.id.fourStarsPercentTextView),
                (TextView) rootView.findViewById(R.id.fourStarsTextView),
                (View) rootView.findViewById(R.id.fourStarsTouchView),
                (Group) rootView.findViewById(R.id.hideGroup),
                (PercentBar) rootView.findViewById(R.id.oneStarPercentBar),
                (TextView) rootView.findViewById(R.id.oneStarPercentTextView),
                (TextView) rootView.findViewById(R.id.oneStarTextView),
                (View) rootView.findViewById(R.id.oneStarTouchView),
                (TextView) rootView.findViewById(R.id.oneStarTouchTextView),
                (TextView) rootView.findViewById(R.id.starCountTextView),
                (ScaleRatingBar) rootView.findViewById(R.id.summaryAvgRatingBar),
                (PercentBar) rootView.findViewById(R.id.threeStarsPercentBar),
                (TextView) rootView.findViewById(R.id.threeStarsPercentTextView),
                (TextView) rootView.findViewById(R.id.threeStarsTextView),
                (View) rootView.findViewById(R.id.threeStarsTouchView),
                (Group) rootView.findViewById(R.id.titleHideGroup),
                (PercentBar) rootView.findViewById(R.id.twoStarsPercentBar),
                (TextView) rootView.findViewById(R.id.twoStarsPercentTextView),
                (TextView) rootView.findViewById(R.id.twoStarsTextView),
                (View) rootView.findViewById(R.id.twoStarsTouchView));
    }
}
