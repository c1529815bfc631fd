/*
 * Binds the chat-history layout to typed fields. inflate loads the layout without attaching it,
 * adds it to a parent if asked, then hands the root to bind. bind looks up each required child by
 * id in a fixed order and wraps the three included sub-layouts in their own binding classes by
 * calling their bind on the found view. The first id that cannot be found ends the lookup and is
 * reported by resource name in a NullPointerException, so a returned instance never has a null
 * field.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.android.material.appbar.AppBarLayout;

public final class KusFragmentChatHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView min;

  @NonNull
  public final KusLayoutHistoryToolbarBinding motionToolbar;

  @NonNull
  public final SwipeRefreshLayout conversationListSwipeRefresh;

  @NonNull
  public final RecyclerView rvConversation;

  @NonNull
  public final KusViewEmptyChatBinding emptyChatView;

  @NonNull
  public final KusViewNoNetworkBinding noNetworkView;

  @NonNull
  public final Button btnNewConversation;

  @NonNull
  public final TextView dranebexWatermark;

  /**
   * Private, so instances come only from bind, which passes an argument only after finding it.
   */
  private KusFragmentChatHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarLayout,
      @NonNull TextView title,
      @NonNull ImageView min,
      @NonNull KusLayoutHistoryToolbarBinding motionToolbar,
      @NonNull SwipeRefreshLayout conversationListSwipeRefresh,
      @NonNull RecyclerView rvConversation,
      @NonNull KusViewEmptyChatBinding emptyChatView,
      @NonNull KusViewNoNetworkBinding noNetworkView,
      @NonNull Button btnNewConversation,
      @NonNull TextView dranebexWatermark) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.title = title;
    this.min = min;
    this.motionToolbar = motionToolbar;
    this.conversationListSwipeRefresh = conversationListSwipeRefresh;
    this.rvConversation = rvConversation;
    this.emptyChatView = emptyChatView;
    this.noNetworkView = noNetworkView;
    this.btnNewConversation = btnNewConversation;
    this.dranebexWatermark = dranebexWatermark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusFragmentChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusFragmentChatHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are computed against it, but attaching
    // stays false and is done by hand below, so inflate returns this layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.kus_fragment_chat_history, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusFragmentChatHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id being searched for,
    // so the code after the block can name it, and no later view is looked up.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.min;
      ImageView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.motion_toolbar;
      View motionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (motionToolbar == null) {
        break missingId;
      }
      // The nested bind can itself throw if a view inside the included toolbar layout is missing,
      // before conversation_list_swipe_refresh is searched.
      KusLayoutHistoryToolbarBinding binding_motionToolbar = KusLayoutHistoryToolbarBinding.bind(motionToolbar);

      id = R.id.conversation_list_swipe_refresh;
      SwipeRefreshLayout conversationListSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (conversationListSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.rv_conversation;
      RecyclerView rvConversation = ViewBindings.findChildViewById(rootView, id);
      if (rvConversation == null) {
        break missingId;
      }

      id = R.id.empty_chat_view;
      View emptyChatView = ViewBindings.findChildViewById(rootView, id);
      if (emptyChatView == null) {
        break missingId;
      }
      KusViewEmptyChatBinding binding_emptyChatView = KusViewEmptyChatBinding.bind(emptyChatView);

      id = R.id.no_network_view;
      View noNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkView == null) {
        break missingId;
      }
      KusViewNoNetworkBinding binding_noNetworkView = KusViewNoNetworkBinding.bind(noNetworkView);

      id = R.id.btn_new_conversation;
      Button btnNewConversation = ViewBindings.findChildViewById(rootView, id);
      if (btnNewConversation == null) {
        break missingId;
      }

      id = R.id.dranebex_watermark;
      TextView dranebexWatermark = ViewBindings.findChildViewById(rootView, id);
      if (dranebexWatermark == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout, even
      // when every child was found.
      return new KusFragmentChatHistoryBinding((LinearLayout) rootView,
          appbarLayout,
          title,
          min,
          binding_motionToolbar,
          conversationListSwipeRefresh,
          rvConversation,
          binding_emptyChatView,
          binding_noNetworkView,
          btnNewConversation,
          dranebexWatermark);
    }
    // Example: if appbar_layout and title are found but min is not, id equals R.id.min here and
    // the message ends with a name of the form package:id/min.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
