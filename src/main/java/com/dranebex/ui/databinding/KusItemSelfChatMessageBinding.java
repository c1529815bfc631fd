/*
 * Binds the self chat message row: message text, an included attachment layout, a timestamp and an
 * error message text, all in a LinearLayout. Next to the other message row it has no avatar and
 * adds tv_error_message. bind walks the ids in a fixed order and delegates the attachment to
 * KusLayoutChatAttachmentBinding.bind, so a returned binding has every nested view resolved.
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

public final class KusItemSelfChatMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final KusLayoutChatAttachmentBinding attachmentLayout;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvErrorMessage;

  private KusItemSelfChatMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMessage,
      @NonNull KusLayoutChatAttachmentBinding attachmentLayout,
      @NonNull TextView tvTimestamp,
      @NonNull TextView tvErrorMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.attachmentLayout = attachmentLayout;
    this.tvTimestamp = tvTimestamp;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemSelfChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemSelfChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not the parent, is what bind must receive; attaching happens afterwards
    // through addView.
    View root = inflater.inflate(R.layout.kus_item_self_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemSelfChatMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.attachment_layout;
      // The attachment container is fetched as a plain View because it is turned into its own
      // binding on the next step.
      View attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }
      // The nested bind may throw for a missing attachment child, and in that case tv_timestamp
      // and tv_error_message are never checked.
      KusLayoutChatAttachmentBinding binding_attachmentLayout = KusLayoutChatAttachmentBinding.bind(attachmentLayout);

      id = R.id.tv_timestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // Checked last: a row missing only tv_error_message still runs the full nested attachment
      // bind before it fails.
      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      return new KusItemSelfChatMessageBinding((LinearLayout) rootView,
          tvMessage,
          binding_attachmentLayout,
          tvTimestamp,
          tvErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
