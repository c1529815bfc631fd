/*
 * Holds direct references to the views of the kus_layout_kb_search_toolbar layout, a LinearLayout
 * root with five required child views, so callers use fields instead of repeated lookups. The
 * inflate overloads build the view tree from the layout and hand it to bind, which finds each
 * child by id and fails fast if any is absent. bind can also wrap a tree inflated elsewhere. Every
 * field is set once in the private constructor, so a binding always holds all five views.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;
import com.dranebex.ui.ui.customviews.KusAvatarView;

public final class KusLayoutKbSearchToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KusAvatarView teamAvatar;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView min;

  @NonNull
  public final TextView searchBar;

  @NonNull
  public final ImageView searchButton;

  /**
   * Private so that only bind creates instances, after every lookup has succeeded.
   */
  private KusLayoutKbSearchToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull KusAvatarView teamAvatar,
      @NonNull TextView title,
      @NonNull ImageView min,
      @NonNull TextView searchBar,
      @NonNull ImageView searchButton) {
    this.rootView = rootView;
    this.teamAvatar = teamAvatar;
    this.title = title;
    this.min = min;
    this.searchBar = searchBar;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusLayoutKbSearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusLayoutKbSearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built for it, but attaching is done
    // separately below, so with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.kus_layout_kb_search_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusLayoutKbSearchToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup. When a lookup returns null and breaks out, id
    // names that first missing view, and views are checked in field order.
    missingId: {
      id = R.id.team_avatar;
      KusAvatarView teamAvatar = ViewBindings.findChildViewById(rootView, id);
      if (teamAvatar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.min;
      ImageView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.search_bar;
      TextView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      return new KusLayoutKbSearchToolbarBinding((LinearLayout) rootView,
          teamAvatar,
          title,
          min,
          searchBar,
          searchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
