/*
 * Binds the sub-category layout: a toolbar, an offline banner, a RecyclerView of sub-categories,
 * empty-search and no-network panels, and a watermark text. inflate loads the layout detached,
 * adds it to a parent only when asked, and delegates to bind. bind finds the six children in
 * order, wrapping the three included layouts in their own binding classes, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusFragmentKbSubCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final KusViewOfflineBannerBinding offlineBanner;

  /**
   * The list found at rv_sub_categories; bind assigns it as a RecyclerView, so a different view
   * class at that id throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final RecyclerView rvSubCategories;

  @NonNull
  public final KusViewEmptySearchBinding emptySearchView;

  @NonNull
  public final KusViewNoNetworkBinding noNetworkView;

  @NonNull
  public final TextView dranebexWatermark;

  /**
   * Private; reached only from bind, after every child is found and each included layout is
   * wrapped.
   */
  private KusFragmentKbSubCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull KusViewOfflineBannerBinding offlineBanner,
      @NonNull RecyclerView rvSubCategories,
      @NonNull KusViewEmptySearchBinding emptySearchView,
      @NonNull KusViewNoNetworkBinding noNetworkView,
      @NonNull TextView dranebexWatermark) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.offlineBanner = offlineBanner;
    this.rvSubCategories = rvSubCategories;
    this.emptySearchView = emptySearchView;
    this.noNetworkView = noNetworkView;
    this.dranebexWatermark = dranebexWatermark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusFragmentKbSubCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusFragmentKbSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns this layout's root, whose layout params still come from
    // parent when one is given.
    View root = inflater.inflate(R.layout.kus_fragment_kb_sub_category, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusFragmentKbSubCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a break on any null leaves id set to the view being searched for and skips
    // the remaining lookups.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.offline_banner;
      View offlineBanner = ViewBindings.findChildViewById(rootView, id);
      if (offlineBanner == null) {
        break missingId;
      }
      KusViewOfflineBannerBinding binding_offlineBanner = KusViewOfflineBannerBinding.bind(offlineBanner);

      id = R.id.rv_sub_categories;
      RecyclerView rvSubCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvSubCategories == null) {
        break missingId;
      }

      id = R.id.empty_search_view;
      View emptySearchView = ViewBindings.findChildViewById(rootView, id);
      if (emptySearchView == null) {
        break missingId;
      }
      // The empty-search panel is wrapped right away, so a missing view inside it is reported by
      // KusViewEmptySearchBinding.bind before no_network_view is searched.
      KusViewEmptySearchBinding binding_emptySearchView = KusViewEmptySearchBinding.bind(emptySearchView);

      id = R.id.no_network_view;
      View noNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkView == null) {
        break missingId;
      }
      KusViewNoNetworkBinding binding_noNetworkView = KusViewNoNetworkBinding.bind(noNetworkView);

      id = R.id.dranebex_watermark;
      TextView dranebexWatermark = ViewBindings.findChildViewById(rootView, id);
      if (dranebexWatermark == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; the cast requires the view passed to bind to be
      // a LinearLayout.
      return new KusFragmentKbSubCategoryBinding((LinearLayout) rootView,
          toolbar,
          binding_offlineBanner,
          rvSubCategories,
          binding_emptySearchView,
          binding_noNetworkView,
          dranebexWatermark);
    }
    // Example: if toolbar is found but offline_banner is not, id is R.id.offline_banner and the
    // message ends with a name of the form package:id/offline_banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
