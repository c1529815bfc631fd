/*
 * Binds the other chat message row: an avatar, message text, an included attachment layout and a
 * timestamp inside a LinearLayout. bind resolves the children in order. For the attachment it
 * delegates to KusLayoutChatAttachmentBinding.bind, so the nested views are typed too. A missing
 * view at either level ends in a NullPointerException naming its id.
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
import com.dranebex.ui.ui.customviews.KusAvatarView;

public final class KusItemOtherChatMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KusAvatarView agentAvatar;

  @NonNull
  public final TextView tvMessage;

  /**
   * This is a nested binding rather than a plain view, giving direct access to the attachment
   * layout's own children.
   */
  @NonNull
  public final KusLayoutChatAttachmentBinding attachmentLayout;

  @NonNull
  public final TextView tvTimestamp;

  private KusItemOtherChatMessageBinding(@NonNull LinearLayout rootView,
      @NonNull KusAvatarView agentAvatar,
      @NonNull TextView tvMessage,
      @NonNull KusLayoutChatAttachmentBinding attachmentLayout,
      @NonNull TextView tvTimestamp) {
    this.rootView = rootView;
    this.agentAvatar = agentAvatar;
    this.tvMessage = tvMessage;
    this.attachmentLayout = attachmentLayout;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemOtherChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemOtherChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kus_item_other_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemOtherChatMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.agent_avatar;
      KusAvatarView agentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (agentAvatar == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Only the include's root is found here; its inner views are checked by the nested bind
      // below.
      id = R.id.attachment_layout;
      View attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }
      // This call throws on its own if the attachment layout lacks one of its five children or is
      // not a LinearLayout. It does so before tv_timestamp is searched, and its message then names
      // the nested id.
      KusLayoutChatAttachmentBinding binding_attachmentLayout = KusLayoutChatAttachmentBinding.bind(attachmentLayout);

      id = R.id.tv_timestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // Only the top-level root is stored; the attachment root stays reachable through
      // attachmentLayout.getRoot().
      return new KusItemOtherChatMessageBinding((LinearLayout) rootView,
          agentAvatar,
          tvMessage,
          binding_attachmentLayout,
          tvTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
