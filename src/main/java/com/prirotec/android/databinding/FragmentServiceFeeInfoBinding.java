/*
 * Binds the service fee dialog layout with its close button, title and scroll view to typed
 * fields. The inflate overloads inflate the layout and pass the root to bind. bind looks up the
 * three views in order and throws, naming the first one missing.
 */
package com.prirotec.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirotec.android.R;

/**
 * View binding of layout/fragment_service_fee_info.xml: the service fee information dialog.
 */
public final class FragmentServiceFeeInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * An ImageView, not a Button, since the layout declares it that way.
   */
  @NonNull
  public final ImageView serviceFeeCloseBtn;

  @NonNull
  public final TextView serviceFeeInfoTitle;

  @NonNull
  public final NestedScrollView serviceFeeScrollView;

  /**
   * Private, so every instance comes from bind with all three views found.
   */
  private FragmentServiceFeeInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView serviceFeeCloseBtn, @NonNull TextView serviceFeeInfoTitle, @NonNull NestedScrollView serviceFeeScrollView) {
    this.rootView = rootView;
    this.serviceFeeCloseBtn = serviceFeeCloseBtn;
    this.serviceFeeInfoTitle = serviceFeeInfoTitle;
    this.serviceFeeScrollView = serviceFeeScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceFeeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceFeeInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and added afterwards; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_service_fee_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceFeeInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that is missing.
    missingId: {
      id = R.id.serviceFeeCloseBtn;
      ImageView serviceFeeCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeCloseBtn == null) {
        break missingId;
      }

      id = R.id.serviceFeeInfoTitle;
      TextView serviceFeeInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeInfoTitle == null) {
        break missingId;
      }

      // Reached only after the close button and the title were both found.
      id = R.id.serviceFeeScrollView;
      NestedScrollView serviceFeeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeScrollView == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root throws ClassCastException.
      return new FragmentServiceFeeInfoBinding((LinearLayout) rootView, serviceFeeCloseBtn, serviceFeeInfoTitle, serviceFeeScrollView);
    }
    // The full resource name, package and type included, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
