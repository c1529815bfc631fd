/*
 * Binds the typing-indicator item: an avatar view and a typing-dots view under a LinearLayout
 * root, both of this app's own KusAvatarView and KusTypingDotsView classes. inflate loads the
 * layout detached, optionally adds it to a parent, then calls bind, which looks up
 * kus_typing_avatar and dot_indicator in that order and throws a NullPointerException naming
 * whichever is missing first.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;
import com.dranebex.ui.ui.customviews.KusAvatarView;
import com.dranebex.ui.ui.customviews.KusTypingDotsView;

public final class KusItemAgentTypingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind assigns this as a KusAvatarView, so a view of another class under that id throws
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final KusAvatarView kusTypingAvatar;

  @NonNull
  public final KusTypingDotsView dotIndicator;

  private KusItemAgentTypingBinding(@NonNull LinearLayout rootView,
      @NonNull KusAvatarView kusTypingAvatar,
      @NonNull KusTypingDotsView dotIndicator) {
    this.rootView = rootView;
    this.kusTypingAvatar = kusTypingAvatar;
    this.dotIndicator = dotIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemAgentTypingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemAgentTypingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root its layout params without attaching it, so the return value is
    // this item's own root.
    View root = inflater.inflate(R.layout.kus_item_agent_typing, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemAgentTypingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.kus_typing_avatar;
      KusAvatarView kusTypingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (kusTypingAvatar == null) {
        break missingId;
      }

      // Reached only when kus_typing_avatar was found; otherwise id still holds
      // R.id.kus_typing_avatar at the throw below.
      id = R.id.dot_indicator;
      KusTypingDotsView dotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout, matching the declared root
      // type.
      return new KusItemAgentTypingBinding((LinearLayout) rootView,
          kusTypingAvatar,
          dotIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
