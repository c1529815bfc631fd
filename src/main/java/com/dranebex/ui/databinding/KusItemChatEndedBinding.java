/*
 * Wraps the kus_item_chat_ended layout, whose root is itself a TextView. There are no child views
 * to look up, so bind never throws for a missing id.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dranebex.ui.R;

public final class KusItemChatEndedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private KusItemChatEndedBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemChatEndedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemChatEndedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but attach false lets the parent supply layout parameters without
    // adding the root to it.
    View root = inflater.inflate(R.layout.kus_item_chat_ended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemChatEndedBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the given view is not a TextView; no other check is
    // made.
    return new KusItemChatEndedBinding((TextView) rootView);
  }
}
