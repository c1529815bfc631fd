/*
 * Binds the kus_item_chat_event layout: a LinearLayout root holding the text view
 * tv_chat_ended_message. Both inflate overloads inflate the layout and hand the root to bind. bind
 * resolves the text view by id and either returns a binding holding both references or throws.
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

public final class KusItemChatEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChatEndedMessage;

  private KusItemChatEventBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvChatEndedMessage) {
    this.rootView = rootView;
    this.tvChatEndedMessage = tvChatEndedMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemChatEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemChatEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kus_item_chat_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemChatEventBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that, when the lookup returns null and the break leaves the
    // block, the code after it can name exactly which view was missing, for example "Missing
    // required view with ID: <package>:id/tv_chat_ended_message".
    missingId: {
      id = R.id.tv_chat_ended_message;
      TextView tvChatEndedMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvChatEndedMessage == null) {
        break missingId;
      }

      return new KusItemChatEventBinding((LinearLayout) rootView,
          tvChatEndedMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
