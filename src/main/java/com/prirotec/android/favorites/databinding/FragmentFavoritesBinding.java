/*
 * Holds typed references to the favorites screen's views: the coordinator root, the app bar, the
 * toolbar, the tab strip and the ViewPager2 that shows the tab pages. An instance comes from
 * inflate, which inflates the layout and then binds it, or from bind on an already inflated root.
 * bind looks each child up by id in a fixed order and throws if any is missing, so a returned
 * binding has every field set.
 */
package com.prirotec.android.favorites.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.prirotec.android.R;

/**
 * View binding of layout/fragment_favorites.xml: the favorites screen: tabs over a pager.
 */
public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout favoritesAppBar;

  @NonNull
  public final MaterialToolbar favoritesToolbar;

  @NonNull
  public final TabLayout favoritesTabLayout;

  @NonNull
  public final ViewPager2 favoritesViewpager;

  /**
   * Private, so each instance comes from bind after all four lookups have succeeded.
   */
  private FragmentFavoritesBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout favoritesAppBar, @NonNull MaterialToolbar favoritesToolbar, @NonNull TabLayout favoritesTabLayout, @NonNull ViewPager2 favoritesViewpager) {
    this.rootView = rootView;
    this.favoritesAppBar = favoritesAppBar;
    this.favoritesToolbar = favoritesToolbar;
    this.favoritesTabLayout = favoritesTabLayout;
    this.favoritesViewpager = favoritesViewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root gets no layout params from a container; the caller attaches it.
   */
  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so parent only supplies layout params; when attachToParent
    // is true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id on the first
    // view that was not found.
    missingId: {
      // Lookups run app bar, toolbar, tabs, then pager; for example, if both the toolbar and the
      // pager are missing, the error names the toolbar.
      id = R.id.favoritesAppBar;
      AppBarLayout favoritesAppBar = ViewBindings.findChildViewById(rootView, id);
      if (favoritesAppBar == null) {
        break missingId;
      }

      id = R.id.favoritesToolbar;
      MaterialToolbar favoritesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (favoritesToolbar == null) {
        break missingId;
      }

      id = R.id.favoritesTabLayout;
      TabLayout favoritesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoritesTabLayout == null) {
        break missingId;
      }

      id = R.id.favoritesViewpager;
      ViewPager2 favoritesViewpager = ViewBindings.findChildViewById(rootView, id);
      if (favoritesViewpager == null) {
        break missingId;
      }

      // The root itself is the coordinator layout and is cast to it; a root of another type fails
      // here.
      return new FragmentFavoritesBinding((CoordinatorLayout) rootView, favoritesAppBar, favoritesToolbar, favoritesTabLayout, favoritesViewpager);
    }
    // The message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
