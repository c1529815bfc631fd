/*
 * Binds the seller profile footer layout, whose only required view is the see-all-deals button.
 * The inflate overloads inflate the layout detached and hand its root to bind. bind looks the
 * button up by id and throws with the id's resource name when it is absent; otherwise it casts the
 * root to FrameLayout and builds the binding.
 */
package com.prirotec.android.ui.seller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirotec.android.R;

/**
 * View binding of layout/layout_seller_profile_footer.xml: the footer under a seller list.
 */
public final class LayoutSellerProfileFooterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button sellerProfileSeeAllDealsButton;

  private LayoutSellerProfileFooterBinding(@NonNull FrameLayout rootView, @NonNull Button sellerProfileSeeAllDealsButton) {
    this.rootView = rootView;
    this.sellerProfileSeeAllDealsButton = sellerProfileSeeAllDealsButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSellerProfileFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSellerProfileFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true the view is added
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_seller_profile_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSellerProfileFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sellerProfileSeeAllDealsButton;
      Button sellerProfileSeeAllDealsButton = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileSeeAllDealsButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LayoutSellerProfileFooterBinding((FrameLayout) rootView, sellerProfileSeeAllDealsButton);
    }
    // id still holds the button's id, the only one tried, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
