/*
 * Binds the info dialog layout with its title, payment text, terms text and button to typed
 * fields. The inflate overloads inflate the layout and hand the root to bind. bind looks up the
 * four views in declaration order, and the first one missing aborts with an exception naming its
 * id.
 */
package com.prirotec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirotec.android.R;

/**
 * View binding of layout/fragment_klarna_info_dialog.xml: the Klarna information dialog.
 */
public final class FragmentKlarnaInfoDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Non-null whenever a binding exists, because bind refuses to build one with any view missing.
   */
  @NonNull
  public final TextView klarnaInfoTitleTv2;

  @NonNull
  public final TextView klarnaInfoPaymentTv;

  @NonNull
  public final TextView klarnaInfoTermsTv;

  @NonNull
  public final Button klarnaInfoBtn;

  /**
   * Private, so every instance comes from bind with all four views found.
   */
  private FragmentKlarnaInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView klarnaInfoTitleTv2, @NonNull TextView klarnaInfoPaymentTv, @NonNull TextView klarnaInfoTermsTv, @NonNull Button klarnaInfoBtn) {
    this.rootView = rootView;
    this.klarnaInfoTitleTv2 = klarnaInfoTitleTv2;
    this.klarnaInfoPaymentTv = klarnaInfoPaymentTv;
    this.klarnaInfoTermsTv = klarnaInfoTermsTv;
    this.klarnaInfoBtn = klarnaInfoBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKlarnaInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKlarnaInfoDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and added afterwards; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_klarna_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKlarnaInfoDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that is missing.
    missingId: {
      id = R.id.klarnaInfoTitleTv2;
      TextView klarnaInfoTitleTv2 = ViewBindings.findChildViewById(rootView, id);
      if (klarnaInfoTitleTv2 == null) {
        break missingId;
      }

      // Reached only once the title view was found.
      id = R.id.klarnaInfoPaymentTv;
      TextView klarnaInfoPaymentTv = ViewBindings.findChildViewById(rootView, id);
      if (klarnaInfoPaymentTv == null) {
        break missingId;
      }

      id = R.id.klarnaInfoTermsTv;
      TextView klarnaInfoTermsTv = ViewBindings.findChildViewById(rootView, id);
      if (klarnaInfoTermsTv == null) {
        break missingId;
      }

      id = R.id.klarnaInfoBtn;
      Button klarnaInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (klarnaInfoBtn == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root throws ClassCastException.
      return new FragmentKlarnaInfoDialogBinding((LinearLayout) rootView, klarnaInfoTitleTv2, klarnaInfoPaymentTv, klarnaInfoTermsTv, klarnaInfoBtn);
    }
    // The full resource name, package and type included, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
