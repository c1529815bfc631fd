/*
 * Binds the kus_view_chat_input layout: a LinearLayout root holding a RecyclerView, an attachment
 * image view, an EditText for the message and a send image view. inflate builds the tree and calls
 * bind. bind resolves the four children in that order and returns a binding only when all are
 * present, otherwise it throws with the first missing id. The fields are final, so a binding stays
 * tied to the tree it was bound to, and a re-inflated tree needs a new binding.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusViewChatInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAttachments;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ImageView ivSend;

  private KusViewChatInputBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAttachments,
      @NonNull ImageView ivAttachment,
      @NonNull EditText etMessage,
      @NonNull ImageView ivSend) {
    this.rootView = rootView;
    this.rvAttachments = rvAttachments;
    this.ivAttachment = ivAttachment;
    this.etMessage = etMessage;
    this.ivSend = ivSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusViewChatInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusViewChatInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater because inflating with attach true returns the
    // parent, and bind must see the layout's own root. Attaching happens afterwards with addView.
    View root = inflater.inflate(R.layout.kus_view_chat_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusViewChatInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_attachments;
      RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachments == null) {
        break missingId;
      }

      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.iv_send;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      return new KusViewChatInputBinding((LinearLayout) rootView,
          rvAttachments,
          ivAttachment,
          etMessage,
          ivSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as a NullPointerException carrying the resource name, rather
    // than as a null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
