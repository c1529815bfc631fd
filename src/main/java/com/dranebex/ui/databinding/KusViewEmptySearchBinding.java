/*
 * Binds the kus_view_empty_search layout, a LinearLayout root with two TextViews, one for a title
 * and one for a description. inflate builds the tree and hands its root to bind. bind finds
 * empty_title and then empty_description below the root. It builds the binding only if both exist,
 * and otherwise throws naming the first one missing.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusViewEmptySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final TextView emptyDescription;

  private KusViewEmptySearchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyTitle,
      @NonNull TextView emptyDescription) {
    this.rootView = rootView;
    this.emptyTitle = emptyTitle;
    this.emptyDescription = emptyDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusViewEmptySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusViewEmptySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself. When attachToParent is true it
    // is added to parent afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.kus_view_empty_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusViewEmptySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.empty_description;
      TextView emptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyDescription == null) {
        break missingId;
      }

      return new KusViewEmptySearchBinding((LinearLayout) rootView,
          emptyTitle,
          emptyDescription);
    }
    // id still holds the value from the lookup that failed, because every step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
