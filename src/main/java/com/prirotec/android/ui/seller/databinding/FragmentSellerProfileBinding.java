/*
 * Binds the seller profile layout's views to typed fields so callers skip repeated lookups. Both
 * inflate overloads inflate the layout without attaching it and then pass the root to bind. bind
 * resolves every required view by id and fails on the first one absent. The review summary is an
 * included layout: bind finds its root inside this layout, then its four children inside that
 * root, and wraps them in a LayoutSellerReviewSummaryBinding. An instance is only made once every
 * view has been found, so each field is non-null for its lifetime.
 */
package com.prirotec.android.ui.seller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prirotec.android.R;
import com.prirotec.android.core.databinding.LayoutSellerReviewSummaryBinding;
import com.willy.ratingbar.ScaleRatingBar;

/**
 * View binding of layout/fragment_seller_profile.xml: the seller profile: a collapsing header with tabs over a pager.
 */
public final class FragmentSellerProfileBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to CoordinatorLayout, so the layout's root
   * tag must stay that type.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout sellerProfileAppBar;

  @NonNull
  public final CollapsingToolbarLayout sellerProfileCollapsingToolbar;

  @NonNull
  public final ImageView sellerProfileIv;

  @NonNull
  public final TextView sellerProfileFakeTitle;

  @NonNull
  public final TextView sellerProfileLocation;

  /**
   * Binding of the included review summary, built inside bind from views looked up under the
   * include's own root rather than under this root.
   */
  @NonNull
  public final LayoutSellerReviewSummaryBinding sellerProfileReviewSummary;

  @NonNull
  public final Toolbar sellerProfileToolbar;

  @NonNull
  public final TabLayout sellerProfileTabLayout;

  @NonNull
  public final ViewPager2 sellerProfileViewPager;

  /**
   * Private so that instances come only from bind, which has already checked every view; the final
   * fields are set once here.
   */
  private FragmentSellerProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout sellerProfileAppBar, @NonNull CollapsingToolbarLayout sellerProfileCollapsingToolbar, @NonNull ImageView sellerProfileIv, @NonNull TextView sellerProfileFakeTitle, @NonNull TextView sellerProfileLocation, @NonNull LayoutSellerReviewSummaryBinding sellerProfileReviewSummary, @NonNull Toolbar sellerProfileToolbar, @NonNull TabLayout sellerProfileTabLayout, @NonNull ViewPager2 sellerProfileViewPager) {
    this.rootView = rootView;
    this.sellerProfileAppBar = sellerProfileAppBar;
    this.sellerProfileCollapsingToolbar = sellerProfileCollapsingToolbar;
    this.sellerProfileIv = sellerProfileIv;
    this.sellerProfileFakeTitle = sellerProfileFakeTitle;
    this.sellerProfileLocation = sellerProfileLocation;
    this.sellerProfileReviewSummary = sellerProfileReviewSummary;
    this.sellerProfileToolbar = sellerProfileToolbar;
    this.sellerProfileTabLayout = sellerProfileTabLayout;
    this.sellerProfileViewPager = sellerProfileViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellerProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated view gets no layout params from one and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellerProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToRoot false so it can supply layout params while the view
    // stays detached. Attaching is done by hand below, because bind needs the layout's own root,
    // not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_seller_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellerProfileBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so when a lookup fails the message after the block names
    // exactly that view.
    int id;
    // Every successful path returns inside this labeled block; each failed lookup breaks out of it
    // to the throw below.
    missingId: {
      id = R.id.sellerProfileAppBar;
      AppBarLayout sellerProfileAppBar = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileAppBar == null) {
        break missingId;
      }

      id = R.id.sellerProfileCollapsingToolbar;
      CollapsingToolbarLayout sellerProfileCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.sellerProfileIv;
      ImageView sellerProfileIv = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileIv == null) {
        break missingId;
      }

      id = R.id.sellerProfileFakeTitle;
      TextView sellerProfileFakeTitle = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileFakeTitle == null) {
        break missingId;
      }

      id = R.id.sellerProfileLocation;
      TextView sellerProfileLocation = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileLocation == null) {
        break missingId;
      }

      id = R.id.sellerProfileReviewSummary;
      View sellerProfileReviewSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileReviewSummaryView == null) {
        break missingId;
      }
      // The next four lookups search only the include's subtree; for example,
      // sellerReviewSummaryCountTextView is found under sellerProfileReviewSummaryView, not
      // anywhere in rootView.
      id = R.id.sellerReviewSummaryAvgRatingBar;
      ScaleRatingBar sellerReviewSummaryAvgRatingBar = ViewBindings.findChildViewById(sellerProfileReviewSummaryView, id);
      if (sellerReviewSummaryAvgRatingBar == null) {
        break missingId;
      }
      id = R.id.sellerReviewSummaryContainer;
      LinearLayout sellerReviewSummaryContainer = ViewBindings.findChildViewById(sellerProfileReviewSummaryView, id);
      if (sellerReviewSummaryContainer == null) {
        break missingId;
      }
      id = R.id.sellerReviewSummaryCountTextView;
      TextView sellerReviewSummaryCountTextView = ViewBindings.findChildViewById(sellerProfileReviewSummaryView, id);
      if (sellerReviewSummaryCountTextView == null) {
        break missingId;
      }
      id = R.id.sellerReviewSummaryNoCountTextView;
      TextView sellerReviewSummaryNoCountTextView = ViewBindings.findChildViewById(sellerProfileReviewSummaryView, id);
      if (sellerReviewSummaryNoCountTextView == null) {
        break missingId;
      }
      // The include's root is cast to LinearLayout, so the summary layout must keep that root type
      // or this throws ClassCastException.
      LayoutSellerReviewSummaryBinding sellerProfileReviewSummary = new LayoutSellerReviewSummaryBinding((LinearLayout) sellerProfileReviewSummaryView, sellerReviewSummaryAvgRatingBar, sellerReviewSummaryContainer, sellerReviewSummaryCountTextView, sellerReviewSummaryNoCountTextView);

      id = R.id.sellerProfileToolbar;
      Toolbar sellerProfileToolbar = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileToolbar == null) {
        break missingId;
      }

      id = R.id.sellerProfileTabLayout;
      TabLayout sellerProfileTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileTabLayout == null) {
        break missingId;
      }

      id = R.id.sellerProfileViewPager;
      ViewPager2 sellerProfileViewPager = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileViewPager == null) {
        break missingId;
      }

      return new FragmentSellerProfileBinding((CoordinatorLayout) rootView, sellerProfileAppBar, sellerProfileCollapsingToolbar, sellerProfileIv, sellerProfileFakeTitle, sellerProfileLocation, sellerProfileReviewSummary, sellerProfileToolbar, sellerProfileTabLayout, sellerProfileViewPager);
    }
    // For example, a layout lacking the tab bar ends here with id set to
    // R.id.sellerProfileTabLayout, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
