/*
 * Binds the root-category layout: a search toolbar, a plain toolbar, an offline banner, the
 * category list, a loading spinner, empty-search and no-network panels, and a watermark text.
 * Three of these are included layouts, each turned into its own binding by calling that class's
 * bind on the found view. inflate attaches only when the caller's flag asks and always returns
 * bind's result. bind checks the ids in a fixed order and reports the first absent one by resource
 * name in a NullPointerException.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusFragmentKbRootCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the sub-layout found under search_toolbar; its views are reached through this
   * object rather than by searching rootView again.
   */
  @NonNull
  public final KusLayoutKbSearchToolbarBinding searchToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final KusViewOfflineBannerBinding offlineBanner;

  @NonNull
  public final RecyclerView rvKbCategories;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final KusViewEmptySearchBinding emptySearchView;

  @NonNull
  public final KusViewNoNetworkBinding noNetworkView;

  @NonNull
  public final TextView dranebexWatermark;

  /**
   * Private; every argument is non-null because bind calls this only after every lookup has
   * succeeded.
   */
  private KusFragmentKbRootCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull KusLayoutKbSearchToolbarBinding searchToolbar,
      @NonNull Toolbar toolbar,
      @NonNull KusViewOfflineBannerBinding offlineBanner,
      @NonNull RecyclerView rvKbCategories,
      @NonNull ProgressBar loadingSpinner,
      @NonNull KusViewEmptySearchBinding emptySearchView,
      @NonNull KusViewNoNetworkBinding noNetworkView,
      @NonNull TextView dranebexWatermark) {
    this.rootView = rootView;
    this.searchToolbar = searchToolbar;
    this.toolbar = toolbar;
    this.offlineBanner = offlineBanner;
    this.rvKbCategories = rvKbCategories;
    this.loadingSpinner = loadingSpinner;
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
  public static KusFragmentKbRootCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusFragmentKbRootCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is this layout's own root even when a parent is given, since attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.kus_fragment_kb_root_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusFragmentKbRootCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks the view up below rootView and breaks on null; this order decides
    // which id is reported when several are missing.
    missingId: {
      id = R.id.search_toolbar;
      View searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }
      // Example: if search_toolbar is present but a view inside it is missing, the exception comes
      // from KusLayoutKbSearchToolbarBinding.bind, not from this method.
      KusLayoutKbSearchToolbarBinding binding_searchToolbar = KusLayoutKbSearchToolbarBinding.bind(searchToolbar);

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

      id = R.id.rv_kb_categories;
      RecyclerView rvKbCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvKbCategories == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.empty_search_view;
      View emptySearchView = ViewBindings.findChildViewById(rootView, id);
      if (emptySearchView == null) {
        break missingId;
      }
      KusViewEmptySearchBinding binding_emptySearchView = KusViewEmptySearchBinding.bind(emptySearchView);

      id = R.id.no_network_view;
      View noNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkView == null) {
        break missingId;
      }
      KusViewNoNetworkBinding binding_noNetworkView = KusViewNoNetworkBinding.bind(noNetworkView);

      // Last lookup; getting past it means all eight children were found.
      id = R.id.dranebex_watermark;
      TextView dranebexWatermark = ViewBindings.findChildViewById(rootView, id);
      if (dranebexWatermark == null) {
        break missingId;
      }

      return new KusFragmentKbRootCategoryBinding((LinearLayout) rootView,
          binding_searchToolbar,
          toolbar,
          binding_offlineBanner,
          rvKbCategories,
          loadingSpinner,
          binding_emptySearchView,
          binding_noNetworkView,
          dranebexWatermark);
    }
    // id holds the last value set before the break, for example R.id.loading_spinner when the list
    // was found but the spinner was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
