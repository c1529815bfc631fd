/*
 * Binds the seller list layout, whose root is a swipe refresh layout around a recycler view.
 * Inflation always goes through bind. bind looks up only the recycler view by id and reuses the
 * root itself for the refresh layout field.
 */
package com.prirotec.android.ui.seller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prirotec.android.R;
import com.prirotec.android.ui.views.JaneSwipeRefreshLayout;

/**
 * View binding of layout/fragment_seller_list.xml: a seller deals list under pull-to-refresh.
 */
public final class FragmentSellerListBinding implements ViewBinding {
  @NonNull
  public final JaneSwipeRefreshLayout rootView;

  /**
   * This is the same object as rootView: the refresh layout is the layout's root, so it isn't
   * looked up by id.
   */
  @NonNull
  public final JaneSwipeRefreshLayout sellerProfileRefreshLayout;

  @NonNull
  public final RecyclerView sellerProfileRecyclerView;

  private FragmentSellerListBinding(@NonNull JaneSwipeRefreshLayout rootView, @NonNull JaneSwipeRefreshLayout sellerProfileRefreshLayout, @NonNull RecyclerView sellerProfileRecyclerView) {
    this.rootView = rootView;
    this.sellerProfileRefreshLayout = sellerProfileRefreshLayout;
    this.sellerProfileRecyclerView = sellerProfileRecyclerView;
  }

  @Override
  @NonNull
  public JaneSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellerListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSellerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached and attaches afterwards only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_seller_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSellerListBinding bind(@NonNull View rootView) {
    int id;
    // The recycler view is the only child that can be missing, and its id is then left in id for
    // the message.
    missingId: {
      id = R.id.sellerProfileRecyclerView;
      RecyclerView sellerProfileRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sellerProfileRecyclerView == null) {
        break missingId;
      }

      // Both casts require the inflated root to be a JaneSwipeRefreshLayout; any other root type
      // throws ClassCastException.
      return new FragmentSellerListBinding((JaneSwipeRefreshLayout) rootView, (JaneSwipeRefreshLayout) rootView, sellerProfileRecyclerView);
    }
    // The resource name of the missing id tells which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
