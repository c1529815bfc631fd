/*
 * Binds the empty cart layout to typed fields. Both inflate overloads inflate the layout and then
 * call bind, which looks up the one button by id and wraps the root with it. bind throws if the
 * button is missing.
 */
package com.prirotec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirotec.android.R;

/**
 * View binding of layout/cart_empty_view.xml: the empty shopping bag row.
 */
public final class CartEmptyViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button cartEmptyShoppingBtn;

  /**
   * Private, so instances come only from bind.
   */
  private CartEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull Button cartEmptyShoppingBtn) {
    this.rootView = rootView;
    this.cartEmptyShoppingBtn = cartEmptyShoppingBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartEmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and added afterwards; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cart_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still naming it.
    missingId: {
      id = R.id.cartEmptyShoppingBtn;
      Button cartEmptyShoppingBtn = ViewBindings.findChildViewById(rootView, id);
      if (cartEmptyShoppingBtn == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root throws ClassCastException.
      return new CartEmptyViewBinding((LinearLayout) rootView, cartEmptyShoppingBtn);
    }
    // The full resource name, package and type included, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
