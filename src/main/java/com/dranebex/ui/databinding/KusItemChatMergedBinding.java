/*
 * Binds the kus_item_chat_merged layout, a LinearLayout root with the button
 * btn_open_conversation. Either inflate overload creates the view tree and passes it to bind. bind
 * finds the button by id and stores it beside the root, so callers reach it through
 * btnOpenConversation and the whole row through getRoot.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusItemChatMergedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOpenConversation;

  private KusItemChatMergedBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnOpenConversation) {
    this.rootView = rootView;
    this.btnOpenConversation = btnOpenConversation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemChatMergedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemChatMergedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kus_item_chat_merged, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemChatMergedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_open_conversation;
      Button btnOpenConversation = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenConversation == null) {
        break missingId;
      }

      // Reached only when the button was found. The cast assumes the root view is a LinearLayout
      // and throws ClassCastException otherwise.
      return new KusItemChatMergedBinding((LinearLayout) rootView,
          btnOpenConversation);
    }
    // Turns the numeric id into its resource name so the NullPointerException message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
