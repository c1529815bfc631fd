/*
 * Holds typed references to the views of the favorite-list layout: the root swipe-refresh layout,
 * which also serves as the refresh view, and the RecyclerView inside it. An instance comes from
 * inflate, which inflates the layout and then binds it, or from bind on a root that is already
 * inflated. Either way it is built by bind's lookup, which fails fast when the list view is
 * absent.
 */
package com.prirotec.android.favorites.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirotec.android.R;
import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;

/**
 * View binding of layout/fragment_favorite_list.xml: one favorites tab: a list under pull-to-refresh.
 */
public final class FragmentFavoriteListBinding implements ViewBinding {
  @NonNull
  public final JaneSwipeRefreshLayout rootView;

  @NonNull
  public final JaneSwipeRefreshLayout favoritesRefreshLayout;

  @NonNull
  public final RecyclerView favoritesListView;

  /**
   * Private, so each instance comes from bind after its lookup has succeeded.
   */
  private FragmentFavoriteListBinding(@NonNull JaneSwipeRefreshLayout rootView, @NonNull JaneSwipeRefreshLayout favoritesRefreshLayout, @NonNull RecyclerView favoritesListView) {
    this.rootView = rootView;
    this.favoritesRefreshLayout = favoritesRefreshLayout;
    this.favoritesListView = favoritesListView;
  }

  @Override
  @NonNull
  public JaneSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so parent only supplies layout params; when attachToParent
    // is true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_favorite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteListBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view breaks out of this labeled block with id naming it, so the exception below
    // names the first view not found.
    missingId: {
      id = R.id.favoritesListView;
      RecyclerView favoritesListView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesListView == null) {
        break missingId;
      }

      // The root is passed twice because it is itself the refresh layout; a root of another type
      // fails this cast.
      return new FragmentFavoriteListBinding((JaneSwipeRefreshLayout) rootView, (JaneSwipeRefreshLayout) rootView, favoritesListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
