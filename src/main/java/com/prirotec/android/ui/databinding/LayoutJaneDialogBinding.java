/*
 * Binds the views of the dialog layout to typed fields. Both inflate methods inflate the layout
 * and pass the root to bind. bind looks up each required child by id in a fixed order and builds
 * the binding around the root, cast to a LinearLayout. The first child it can't find stops the
 * lookups, and that child's resource name goes into the thrown exception.
 */
package com.prirotec.android.ui.databinding;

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
import com.prirotec.android.R;

/**
 * View binding of layout/layout_jane_dialog.xml: the app dialog.
 */
public final class LayoutJaneDialogBinding implements ViewBinding {
  /**
   * The inflated root itself, returned by getRoot; the four fields below are its children.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final LinearLayout dialogButtons;

  private LayoutJaneDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle,
      @NonNull ImageView dialogIcon, @NonNull TextView dialogContent, @NonNull LinearLayout dialogButtons) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.dialogIcon = dialogIcon;
    this.dialogContent = dialogContent;
    this.dialogButtons = dialogButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJaneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJaneDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params, and the root is
    // attached afterwards if asked. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_jane_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJaneDialogBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a missing child breaks out of it with id still holding the id that failed,
    // which skips the return.
    missingId: {
      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialogIcon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialogContent;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialogButtons;
      LinearLayout dialogButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtons == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new LayoutJaneDialogBinding((LinearLayout) rootView, dialogTitle, dialogIcon, dialogContent, dialogButtons);
    }
    // Reached only when a child is missing. Its resource name, in the form package:id/entry,
    // identifies the absent view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
