/*
 * Inflates or binds the row layout shown for an explore item of a kind the app does not know, and
 * holds its LinearLayout root and its update button. Both inflate overloads end in bind, which
 * looks the button up by id and throws if it is absent, so any binding that is returned has every
 * field non-null.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirotec.android.R;

/**
 * View binding of layout/layout_explore_item_unknown.xml: an explore row of a kind this version does not know.
 */
public final class LayoutExploreItemUnknownBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button exploreUnknownUpdateBtn;

  private LayoutExploreItemUnknownBinding(@NonNull LinearLayout rootView, @NonNull Button exploreUnknownUpdateBtn) {
    this.rootView = rootView;
    this.exploreUnknownUpdateBtn = exploreUnknownUpdateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExploreItemUnknownBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExploreItemUnknownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so that the root's layout params come from it; attaching is done
    // by hand below. With attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.layout_explore_item_unknown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExploreItemUnknownBinding bind(@NonNull View rootView) {
    int id;
    // A found button returns from inside the labelled block; breaking out of it falls through to
    // the throw with the id of the view that was not found.
    missingId: {
      id = R.id.exploreUnknownUpdateBtn;
      Button exploreUnknownUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (exploreUnknownUpdateBtn == null) {
        break missingId;
      }

      // The root of this layout must be a LinearLayout, or this cast throws.
      return new LayoutExploreItemUnknownBinding((LinearLayout) rootView, exploreUnknownUpdateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the id, which makes a layout mismatch easy to
    // trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
