/*
 * Binds the disabled-chat layout: a toolbar plus two included sub-layouts, each wrapped in its own
 * binding. inflate loads the layout detached, optionally adds it to a parent, then calls bind,
 * which resolves toolbar, chat_disabled and no_network_view in that order and throws on the first
 * one absent.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusFragmentDisabledBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final KusViewChatDisabledBinding chatDisabled;

  @NonNull
  public final KusViewNoNetworkBinding noNetworkView;

  private KusFragmentDisabledBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull KusViewChatDisabledBinding chatDisabled,
      @NonNull KusViewNoNetworkBinding noNetworkView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.chatDisabled = chatDisabled;
    this.noNetworkView = noNetworkView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusFragmentDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusFragmentDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation keeps the returned root as this layout's own LinearLayout; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.kus_fragment_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusFragmentDisabledBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.chat_disabled;
      View chatDisabled = ViewBindings.findChildViewById(rootView, id);
      if (chatDisabled == null) {
        break missingId;
      }
      // The included layout is wrapped right after its null check, so a missing view inside it is
      // reported by the nested bind before no_network_view is searched.
      KusViewChatDisabledBinding binding_chatDisabled = KusViewChatDisabledBinding.bind(chatDisabled);

      id = R.id.no_network_view;
      View noNetworkView = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkView == null) {
        break missingId;
      }
      KusViewNoNetworkBinding binding_noNetworkView = KusViewNoNetworkBinding.bind(noNetworkView);

      return new KusFragmentDisabledBinding((LinearLayout) rootView,
          toolbar,
          binding_chatDisabled,
          binding_noNetworkView);
    }
    // Reached only through a break; getResourceName turns the int id back into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
