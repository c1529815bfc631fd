/*
 * Binds the chat attachment layout: a LinearLayout with an attachment-type image, two name text
 * views ending in Other and Self, and a FrameLayout wrapping an image attachment. It is used on
 * its own through inflate and also embedded by the chat message bindings, which call its bind on
 * an included view. All five children are required, so every layout that includes it must carry
 * the full set.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusLayoutChatAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAttachmentType;

  @NonNull
  public final TextView tvAttachmentNameOther;

  @NonNull
  public final TextView tvAttachmentNameSelf;

  /**
   * image_attachment is searched separately from the root, so bind does not require it to sit
   * inside this frame, only somewhere under the root.
   */
  @NonNull
  public final FrameLayout imageAttachmentLayout;

  @NonNull
  public final ImageView imageAttachment;

  private KusLayoutChatAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAttachmentType,
      @NonNull TextView tvAttachmentNameOther,
      @NonNull TextView tvAttachmentNameSelf,
      @NonNull FrameLayout imageAttachmentLayout,
      @NonNull ImageView imageAttachment) {
    this.rootView = rootView;
    this.ivAttachmentType = ivAttachmentType;
    this.tvAttachmentNameOther = tvAttachmentNameOther;
    this.tvAttachmentNameSelf = tvAttachmentNameSelf;
    this.imageAttachmentLayout = imageAttachmentLayout;
    this.imageAttachment = imageAttachment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusLayoutChatAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusLayoutChatAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This returns the inflated LinearLayout because attachToRoot is false; adding it to parent
    // happens next, and only on request.
    View root = inflater.inflate(R.layout.kus_layout_chat_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusLayoutChatAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Five lookups run in a fixed order, and id tracks the current one, so a break reports
      // exactly the first missing view.
      id = R.id.iv_attachment_type;
      ImageView ivAttachmentType = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentType == null) {
        break missingId;
      }

      id = R.id.tv_attachment_name_other;
      TextView tvAttachmentNameOther = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentNameOther == null) {
        break missingId;
      }

      id = R.id.tv_attachment_name_self;
      TextView tvAttachmentNameSelf = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentNameSelf == null) {
        break missingId;
      }

      id = R.id.image_attachment_layout;
      // The generic return is cast on assignment, so a view with this id of another type fails
      // here with ClassCastException.
      FrameLayout imageAttachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageAttachmentLayout == null) {
        break missingId;
      }

      id = R.id.image_attachment;
      ImageView imageAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imageAttachment == null) {
        break missingId;
      }

      return new KusLayoutChatAttachmentBinding((LinearLayout) rootView,
          ivAttachmentType,
          tvAttachmentNameOther,
          tvAttachmentNameSelf,
          imageAttachmentLayout,
          imageAttachment);
    }
    // When this bind is called from a message row, this message names the inner id, not
    // attachment_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
