/*
 * Binds a LinearLayout row with a title text view and a right_icon image view, from kus_item_mll
 * or from an existing view.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dranebex.ui.R;

public final class KusItemMllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView rightIcon;

  private KusItemMllBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title,
      @NonNull ImageView rightIcon) {
    this.rootView = rootView;
    this.title = title;
    this.rightIcon = rightIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemMllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KusItemMllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating into parent without attaching gives the root the parent's layout params; attaching
    // is then a plain addView.
    View root = inflater.inflate(R.layout.kus_item_mll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusItemMllBinding bind(@NonNull View rootView) {
    int id;
    // title is looked up first, then right_icon, so a layout lacking both reports only title.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view whose root is another ViewGroup type
      // throws ClassCastException here.
      return new KusItemMllBinding((LinearLayout) rootView,
          title,
          rightIcon);
    }
    // id still holds the last lookup attempted, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
