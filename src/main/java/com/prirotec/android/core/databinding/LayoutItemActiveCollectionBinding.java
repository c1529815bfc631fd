/*
 * Binds an active-collection item, a ForegroundLinearLayout root with a rounded image and a title.
 * bind casts the root first, then requires the image and the title in that order, throwing a
 * NullPointerException that names the first one missing. inflate delegates to bind, and getRoot
 * returns the root with its specific type.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.internal.ForegroundLinearLayout;
import com.prirotec.android.R;
import com.prirotec.android.ui.views.JaneRoundedImageView;

public final class LayoutItemActiveCollectionBinding implements ViewBinding {
  public final ForegroundLinearLayout rootView;

  public final JaneRoundedImageView collectionImageView;

  public final TextView collectionTitle;

  public LayoutItemActiveCollectionBinding(ForegroundLinearLayout rootView,
      JaneRoundedImageView collectionImageView, TextView collectionTitle) {
    this.rootView = rootView;
    this.collectionImageView = collectionImageView;
    this.collectionTitle = collectionTitle;
  }

  /**
   * The root cast runs before any lookup, so a root of the wrong class fails with
   * ClassCastException before any id is checked.
   */
  public static LayoutItemActiveCollectionBinding bind(View rootView) {
    ForegroundLinearLayout foregroundLinearLayout = (ForegroundLinearLayout) rootView;
    int id;
    // id holds the last id tried, and a break from this block carries it to the error message.
    // With the image present but no title, the message names collectionTitle.
    missingId: {
      id = R.id.collectionImageView;
      JaneRoundedImageView collectionImageView =
          (JaneRoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (collectionImageView == null) {
        break missingId;
      }

      id = R.id.collectionTitle;
      TextView collectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (collectionTitle == null) {
        break missingId;
      }

      return new LayoutItemActiveCollectionBinding(foregroundLinearLayout,
          collectionImageView, collectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    @Override
    public ForegroundLinearLayout getRoot() {
        return rootView;
    }

    public static LayoutItemActiveCollectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent calls addView on parent, so parent must be non-null. The inflater uses
     * parent only for layout parameters.
     */
    public static LayoutItemActiveCollectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_active_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
