/*
 * Binds the views of the network state footer layout to typed fields: a progress image, an error
 * text and a retry button. The inflate overloads inflate the layout and hand the root to bind.
 * bind checks the progress image, the error text and the retry button in that order and throws on
 * the first one that is absent. Only once all three are found does it build the binding.
 */
package com.prirotec.android.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirotec.android.R;

/**
 * View binding of layout/layout_network_state_footer.xml: the loading, error and retry footer of a paged list.
 */
public final class LayoutNetworkStateFooterBinding implements ViewBinding {
  /**
   * The footer's own root view, returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView footerProgress;

  @NonNull
  public final TextView footerErrorTv;

  @NonNull
  public final Button footerRetryBtn;

  private LayoutNetworkStateFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView footerProgress, @NonNull TextView footerErrorTv, @NonNull Button footerRetryBtn) {
    this.rootView = rootView;
    this.footerProgress = footerProgress;
    this.footerErrorTv = footerErrorTv;
    this.footerRetryBtn = footerRetryBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetworkStateFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the footer is neither attached nor given layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNetworkStateFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below when attachToParent is
    // set, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_network_state_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNetworkStateFooterBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id naming the first child that wasn't found.
    missingId: {
      id = R.id.footerProgress;
      ImageView footerProgress = ViewBindings.findChildViewById(rootView, id);
      if (footerProgress == null) {
        break missingId;
      }

      id = R.id.footerErrorTv;
      TextView footerErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (footerErrorTv == null) {
        break missingId;
      }

      id = R.id.footerRetryBtn;
      Button footerRetryBtn = ViewBindings.findChildViewById(rootView, id);
      if (footerRetryBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutNetworkStateFooterBinding((LinearLayout) rootView, footerProgress, footerErrorTv, footerRetryBtn);
    }
    // The resource name of the missing id makes the exception name the exact view absent from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
