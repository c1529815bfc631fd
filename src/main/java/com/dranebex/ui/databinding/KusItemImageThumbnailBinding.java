/*
 * Binds the kus_item_image_thumbnail layout, a FrameLayout with an attachment image and a remove
 * icon. The inflate overloads create the tree and call bind. bind finds iv_attachment and then
 * iv_remove_image and returns a binding only when both exist; otherwise a NullPointerException
 * names the first missing id. getRoot returns the FrameLayout itself.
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

public final class KusItemImageThumbnailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivRemoveImage;

  private KusItemImageThumbnailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivAttachment,
      @NonNull ImageView ivRemoveImage) {
    this.rootView = rootView;
    this.ivAttachment = ivAttachment;
    this.ivRemoveImage = ivRemoveImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemImageThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemImageThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kus_item_image_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemImageThumbnailBinding bind(@NonNull View rootView) {
    int id;
    // iv_attachment is checked first, so if both images are missing the message names
    // iv_attachment. iv_remove_image is reported only once the attachment view was found.
    missingId: {
      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.iv_remove_image;
      ImageView ivRemoveImage = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveImage == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new KusItemImageThumbnailBinding((FrameLayout) rootView,
          ivAttachment,
          ivRemoveImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
