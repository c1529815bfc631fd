/*
 * Binds the chat fragment layout to typed fields, including two included sub-layouts that get
 * their own bindings. inflate builds the tree from kus_fragment_chat and passes the root to bind,
 * which resolves eleven ids in field order and stops at the first view it cannot find. For the app
 * bar and offline banner includes, bind wraps the found view with the nested binding class's bind.
 * Those two fields therefore expose the sub-layout's children rather than a plain View. The
 * finished binding holds the root LinearLayout and all eleven entries.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;
import com.dranebex.ui.ui.chat.input.KusChatInputView;
import com.google.android.material.appbar.AppBarLayout;

public final class KusFragmentChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout kusChatAppBarLayout;

  /**
   * This field holds the binding of the included app bar layout, not the view itself, and the app
   * bar's children are reached through this object.
   */
  @NonNull
  public final KusLayoutChatAppBarBinding chatAppBar;

  /**
   * This field is likewise a binding, for the included offline banner.
   */
  @NonNull
  public final KusViewOfflineBannerBinding offlineBanner;

  @NonNull
  public final ImageView offlineImage;

  @NonNull
  public final SwipeRefreshLayout chatSwiperefresh;

  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final Button scrollButton;

  @NonNull
  public final TextView dranebexWatermark;

  @NonNull
  public final FrameLayout newConversationBtnLayout;

  @NonNull
  public final Button btnNewConversation;

  /**
   * Typed as KusChatInputView, so the view under this id must be of that class for the lookup's
   * result to be assigned.
   */
  @NonNull
  public final KusChatInputView inputView;

  private KusFragmentChatBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout kusChatAppBarLayout,
      @NonNull KusLayoutChatAppBarBinding chatAppBar,
      @NonNull KusViewOfflineBannerBinding offlineBanner,
      @NonNull ImageView offlineImage,
      @NonNull SwipeRefreshLayout chatSwiperefresh,
      @NonNull RecyclerView rvChat,
      @NonNull Button scrollButton,
      @NonNull TextView dranebexWatermark,
      @NonNull FrameLayout newConversationBtnLayout,
      @NonNull Button btnNewConversation,
      @NonNull KusChatInputView inputView) {
    this.rootView = rootView;
    this.kusChatAppBarLayout = kusChatAppBarLayout;
    this.chatAppBar = chatAppBar;
    this.offlineBanner = offlineBanner;
    this.offlineImage = offlineImage;
    this.chatSwiperefresh = chatSwiperefresh;
    this.rvChat = rvChat;
    this.scrollButton = scrollButton;
    this.dranebexWatermark = dranebexWatermark;
    this.newConversationBtnLayout = newConversationBtnLayout;
    this.btnNewConversation = btnNewConversation;
    this.inputView = inputView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusFragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusFragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters at inflation. The root is added to it on the next
    // lines when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.kus_fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusFragmentChatBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the missing view. A layout
    // without the scroll button, say, reaches the throw with R.id.scroll_button here after the six
    // earlier lookups passed.
    int id;
    missingId: {
      id = R.id.kus_chat_app_bar_layout;
      AppBarLayout kusChatAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (kusChatAppBarLayout == null) {
        break missingId;
      }

      id = R.id.chat_app_bar;
      // Looked up as a plain View because this id belongs to an included layout; the nested
      // binding is built from it only after the null check.
      View chatAppBar = ViewBindings.findChildViewById(rootView, id);
      if (chatAppBar == null) {
        break missingId;
      }
      // The nested binding is built at once, before the later ids of this layout are checked.
      KusLayoutChatAppBarBinding binding_chatAppBar = KusLayoutChatAppBarBinding.bind(chatAppBar);

      id = R.id.offline_banner;
      View offlineBanner = ViewBindings.findChildViewById(rootView, id);
      if (offlineBanner == null) {
        break missingId;
      }
      // As with the app bar, the offline banner's own binding class wraps the included view.
      KusViewOfflineBannerBinding binding_offlineBanner = KusViewOfflineBannerBinding.bind(offlineBanner);

      id = R.id.offline_image;
      ImageView offlineImage = ViewBindings.findChildViewById(rootView, id);
      if (offlineImage == null) {
        break missingId;
      }

      id = R.id.chat_swiperefresh;
      SwipeRefreshLayout chatSwiperefresh = ViewBindings.findChildViewById(rootView, id);
      if (chatSwiperefresh == null) {
        break missingId;
      }

      id = R.id.rv_chat;
      RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }

      id = R.id.scroll_button;
      Button scrollButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollButton == null) {
        break missingId;
      }

      id = R.id.dranebex_watermark;
      TextView dranebexWatermark = ViewBindings.findChildViewById(rootView, id);
      if (dranebexWatermark == null) {
        break missingId;
      }

      id = R.id.new_conversation_btn_layout;
      FrameLayout newConversationBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (newConversationBtnLayout == null) {
        break missingId;
      }

      id = R.id.btn_new_conversation;
      Button btnNewConversation = ViewBindings.findChildViewById(rootView, id);
      if (btnNewConversation == null) {
        break missingId;
      }

      id = R.id.input_view;
      KusChatInputView inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      // Reached only after all eleven lookups passed; the root must be a LinearLayout for this
      // cast.
      return new KusFragmentChatBinding((LinearLayout) rootView,
          kusChatAppBarLayout,
          binding_chatAppBar,
          binding_offlineBanner,
          offlineImage,
          chatSwiperefresh,
          rvChat,
          scrollButton,
          dranebexWatermark,
          newConversationBtnLayout,
          btnNewConversation,
          inputView);
    }
    // getResourceName gives the package:type/name form of the id that the break left behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
