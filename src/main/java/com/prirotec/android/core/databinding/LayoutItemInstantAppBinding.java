/*
 * Inflates or binds the instant app row that offers the full app, holding its LinearLayout root
 * and its download button. Both inflate overloads go through bind, which finds the button by id
 * and throws naming that id when it is absent, so a returned binding never has a null field.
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
 * View binding of layout/layout_item_instant_app.xml: the instant app row that offers the full app.
 */
public final class LayoutItemInstantAppBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button appDownloadBtn;

  private LayoutItemInstantAppBinding(@NonNull LinearLayout rootView, @NonNull Button appDownloadBtn) {
    this.rootView = rootView;
    this.appDownloadBtn = appDownloadBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemInstantAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemInstantAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it below when attachToParent is
    // set, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_item_instant_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemInstantAppBinding bind(@NonNull View rootView) {
    int id;
    // Returning happens inside the labelled block; a break skips the return and reaches the throw
    // with the id still held in id.
    missingId: {
      id = R.id.appDownloadBtn;
      Button appDownloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (appDownloadBtn == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new LayoutItemInstantAppBinding((LinearLayout) rootView, appDownloadBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
