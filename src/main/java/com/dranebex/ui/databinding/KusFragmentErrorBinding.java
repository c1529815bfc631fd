/*
 * Binds the error layout: a toolbar, an image, a title and a description, all plain views with no
 * included sub-layouts. inflate loads the layout detached, optionally attaches it, and calls bind.
 * bind finds each view below the root in a fixed order and throws a NullPointerException naming
 * the first id it misses. Callers therefore get either a binding with all four views set or an
 * exception.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusFragmentErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final TextView errorDescription;

  private KusFragmentErrorBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull ImageView errorImage,
      @NonNull TextView errorTitle,
      @NonNull TextView errorDescription) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.errorImage = errorImage;
    this.errorTitle = errorTitle;
    this.errorDescription = errorDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusFragmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusFragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the returned root is the LinearLayout of this layout even when a
    // parent is given.
    View root = inflater.inflate(R.layout.kus_fragment_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusFragmentErrorBinding bind(@NonNull View rootView) {
    int id;
    // Example: if error_image is missing, id stays R.id.error_image after the break, and
    // error_title and error_description are never looked up.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.error_description;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here even
      // when all four children exist.
      return new KusFragmentErrorBinding((LinearLayout) rootView,
          toolbar,
          errorImage,
          errorTitle,
          errorDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
