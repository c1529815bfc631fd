/*
 * Binds the search layout: a toolbar, a platform SearchView, an offline banner, a RecyclerView of
 * results, and empty-search and no-network panels. The included layouts are found as plain views
 * and wrapped with their own binding classes, while the others are kept as found. inflate loads
 * the root detached, optionally adds it to a parent and passes it to bind. bind's ordered lookups
 * either produce a complete binding or throw on the first missing id.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusFragmentKbSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as android.widget.SearchView, so the view at search_bar must be that class; any other
   * class there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final KusViewOfflineBannerBinding offlineBanner;

  @NonNull
  public final RecyclerView rvSearchArticles;

  @NonNull
  public final KusViewEmptySearchBinding emptySearchView;

  @NonNull
  public final KusViewNoNetworkBinding noNetworkView;

  private KusFragmentKbSearchBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull SearchView searchBar,
      @NonNull KusViewOfflineBannerBinding offlineBanner,
      @NonNull RecyclerView rvSearchArticles,
      @NonNull KusViewEmptySearchBinding emptySearchView,
      @NonNull KusViewNoNetworkBinding noNetworkView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.searchBar = searchBar;
    this.offlineBanner = offlineBanner;
    this.rvSearchArticles = rvSearchArticles;
    this.emptySearchView = emptySearchView;
    this.noNetworkView = noNetworkView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusFragmentKbSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusFragmentKbSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root; adding it to parent afterwards
    // builds the same tree and keeps that return value.
    View root = inflater.inflate(R.layout.kus_fragment_kb_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusFragmentKbSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbar, search_bar, offline_banner, rv_search_articles, empty_search_view,
    // no_network_view; a miss skips every later one.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.offline_banner;
      View offlineBanner = ViewBindings.findChildViewById(rootView, id);
      if (offlineBanner == null) {
        break missingId;
      }
      // The included banner is bound at once, so a failure inside it surfaces from the nested bind
      // before rv_search_articles is checked.
      KusViewOfflineBannerBinding binding_offlineBanner = KusViewOfflineBannerBinding.bind(offlineBanner);

      id = R.id.rv_search_articles;
      RecyclerView rvSearchArticles = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchArticles == null) {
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

      return new KusFragmentKbSearchBinding((LinearLayout) rootView,
          toolbar,
          searchBar,
          binding_offlineBanner,
          rvSearchArticles,
          binding_emptySearchView,
          binding_noNetworkView);
    }
    // Example: if only empty_search_view is absent, the first four views are found, id is
    // R.id.empty_search_view and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
