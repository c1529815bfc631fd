/*
 * Binds a two-view layout with a FrameLayout root: an image and a close image. inflate returns the
 * detached root or adds it to a given parent, then bind looks up image_view and iv_close in that
 * order and throws a NullPointerException naming whichever is missing first.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusFragmentImageViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivClose;

  private KusFragmentImageViewerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusFragmentImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusFragmentImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kus_fragment_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusFragmentImageViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below rootView, so rootView itself is not matched even if its
      // own id were image_view.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The cast matches the declared FrameLayout root; a root of another type throws
      // ClassCastException.
      return new KusFragmentImageViewerBinding((FrameLayout) rootView,
          imageView,
          ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
