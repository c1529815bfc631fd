/*
 * Binds the home search bar layout, a ConstraintLayout root with a menu icon and a search text
 * view. bind requires both views, naming the first missing one in a NullPointerException, and
 * stores the root for getRoot. inflate produces the tree and passes it to bind.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirotec.android.R;

public final class LayoutHomeV2SearchBarBinding implements ViewBinding {
  public final ImageView homeScreenMenuIv;

  public final TextView homeScreenSearchBar;

  public LayoutHomeV2SearchBarBinding(ImageView homeScreenMenuIv, TextView homeScreenSearchBar) {
    this.homeScreenMenuIv = homeScreenMenuIv;
    this.homeScreenSearchBar = homeScreenSearchBar;
  }

  /**
   * Each step records the id before its lookup, so a break out of the labeled block leaves id on
   * the view that was not found. If homeScreenMenuIv is missing, the message names it and
   * homeScreenSearchBar is never searched.
   */
  public static LayoutHomeV2SearchBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.homeScreenMenuIv;
      ImageView homeScreenMenuIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (homeScreenMenuIv == null) {
        break missingId;
      }

      id = R.id.homeScreenSearchBar;
      TextView homeScreenSearchBar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (homeScreenSearchBar == null) {
        break missingId;
      }

      // The cast checks that the root is a ConstraintLayout and throws ClassCastException
      // otherwise; the stored root keeps the View reference.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      LayoutHomeV2SearchBarBinding binding = new LayoutHomeV2SearchBarBinding(homeScreenMenuIv, homeScreenSearchBar);
      binding.root = rootView;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    /**
     * Written only on bind's success path.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutHomeV2SearchBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is needed when attachToParent is true, because addView is called on it.
     */
    public static LayoutHomeV2SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_home_v2_search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
