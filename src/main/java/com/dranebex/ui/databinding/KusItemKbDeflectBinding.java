/*
 * Binds the deflect item layout: a LinearLayout holding an agent avatar, a message text, a
 * RecyclerView for articles and a follow-up text. inflate builds kus_item_kb_deflect and hands it
 * to bind. bind looks up the four children in order and fails on the first one absent, so a caller
 * gets either every field set or an exception.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;
import com.dranebex.ui.ui.customviews.KusAvatarView;

public final class KusItemKbDeflectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KusAvatarView agentAvatar;

  @NonNull
  public final TextView tvMessage;

  /**
   * Only the view reference is held here; this class sets up no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvArticles;

  @NonNull
  public final TextView tvFollowup;

  private KusItemKbDeflectBinding(@NonNull LinearLayout rootView,
      @NonNull KusAvatarView agentAvatar,
      @NonNull TextView tvMessage,
      @NonNull RecyclerView rvArticles,
      @NonNull TextView tvFollowup) {
    this.rootView = rootView;
    this.agentAvatar = agentAvatar;
    this.tvMessage = tvMessage;
    this.rvArticles = rvArticles;
    this.tvFollowup = tvFollowup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemKbDeflectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemKbDeflectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is left to the explicit addView
    // because inflate with attach true would return the parent, and bind must receive the inflated
    // root.
    View root = inflater.inflate(R.layout.kus_item_kb_deflect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemKbDeflectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run avatar, message, articles, follow-up; id is overwritten before each, so on a
    // break it names the view that was missing.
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

      id = R.id.rv_articles;
      RecyclerView rvArticles = ViewBindings.findChildViewById(rootView, id);
      if (rvArticles == null) {
        break missingId;
      }

      id = R.id.tv_followup;
      TextView tvFollowup = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowup == null) {
        break missingId;
      }

      return new KusItemKbDeflectBinding((LinearLayout) rootView,
          agentAvatar,
          tvMessage,
          rvArticles,
          tvFollowup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
