/*
 * Binds the kus_view_empty_chat layout, a LinearLayout root with an image view and a button, and
 * exposes both as final fields. The inflate overloads create the tree and delegate to bind. bind
 * looks up offlineImage, then btnCreateConversation, and throws when either is absent.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusViewEmptyChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView offlineImage;

  @NonNull
  public final Button btnCreateConversation;

  private KusViewEmptyChatBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView offlineImage,
      @NonNull Button btnCreateConversation) {
    this.rootView = rootView;
    this.offlineImage = offlineImage;
    this.btnCreateConversation = btnCreateConversation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusViewEmptyChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching, so the caller adds
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusViewEmptyChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.kus_view_empty_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusViewEmptyChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are absent, only offline_image is reported, since it is looked up first and
      // the block is left at the first failure.
      id = R.id.offline_image;
      ImageView offlineImage = ViewBindings.findChildViewById(rootView, id);
      if (offlineImage == null) {
        break missingId;
      }

      id = R.id.btn_create_conversation;
      Button btnCreateConversation = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateConversation == null) {
        break missingId;
      }

      // Reached only when both lookups found their view, so neither field is ever null.
      return new KusViewEmptyChatBinding((LinearLayout) rootView,
          offlineImage,
          btnCreateConversation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
