/*
 * Binds the chat app bar, whose root is a Toolbar holding a team avatar, title and waiting texts,
 * an end_chat button and a chat_min image. bind reuses the root itself as chatToolbar and then
 * resolves the five children in order. It returns a binding only when all are present and
 * otherwise throws naming the first missing id.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;
import com.dranebex.ui.ui.customviews.KusAvatarView;

public final class KusLayoutChatAppBarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Refers to the same Toolbar object as rootView.
   */
  @NonNull
  public final Toolbar chatToolbar;

  @NonNull
  public final KusAvatarView chatTeamAvatar;

  @NonNull
  public final TextView chatTitle;

  @NonNull
  public final TextView chatWaiting;

  @NonNull
  public final Button endChat;

  @NonNull
  public final ImageView chatMin;

  private KusLayoutChatAppBarBinding(@NonNull Toolbar rootView,
      @NonNull Toolbar chatToolbar,
      @NonNull KusAvatarView chatTeamAvatar,
      @NonNull TextView chatTitle,
      @NonNull TextView chatWaiting,
      @NonNull Button endChat,
      @NonNull ImageView chatMin) {
    this.rootView = rootView;
    this.chatToolbar = chatToolbar;
    this.chatTeamAvatar = chatTeamAvatar;
    this.chatTitle = chatTitle;
    this.chatWaiting = chatWaiting;
    this.endChat = endChat;
    this.chatMin = chatMin;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static KusLayoutChatAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusLayoutChatAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the Toolbar itself, which bind then casts.
    View root = inflater.inflate(R.layout.kus_layout_chat_app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusLayoutChatAppBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root gets no id lookup: findChildViewById searches only descendants, so the toolbar is
      // taken by casting the root, which throws ClassCastException if it is not a Toolbar.
      Toolbar chatToolbar = (Toolbar) rootView;

      // Lookup order is avatar, title, waiting, end_chat, chat_min. For example, a bar lacking
      // chat_waiting and chat_min reports chat_waiting.
      id = R.id.chat_team_avatar;
      KusAvatarView chatTeamAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chatTeamAvatar == null) {
        break missingId;
      }

      id = R.id.chat_title;
      TextView chatTitle = ViewBindings.findChildViewById(rootView, id);
      if (chatTitle == null) {
        break missingId;
      }

      id = R.id.chat_waiting;
      TextView chatWaiting = ViewBindings.findChildViewById(rootView, id);
      if (chatWaiting == null) {
        break missingId;
      }

      id = R.id.end_chat;
      Button endChat = ViewBindings.findChildViewById(rootView, id);
      if (endChat == null) {
        break missingId;
      }

      id = R.id.chat_min;
      ImageView chatMin = ViewBindings.findChildViewById(rootView, id);
      if (chatMin == null) {
        break missingId;
      }

      // The root is cast a second time here for rootView; it has already passed the same cast
      // above.
      return new KusLayoutChatAppBarBinding((Toolbar) rootView,
          chatToolbar,
          chatTeamAvatar,
          chatTitle,
          chatWaiting,
          endChat,
          chatMin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
