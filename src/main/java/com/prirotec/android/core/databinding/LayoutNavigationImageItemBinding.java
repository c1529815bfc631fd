/*
 * Binds a navigation item with an image inside a SquareFrameLayout and a title. All three inflate
 * overloads end in bind, which keeps the root as a plain View and looks up the container, image
 * and title by id. getRoot returns that root.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.prirotec.android.core.views.SquareFrameLayout;

public final class LayoutNavigationImageItemBinding implements ViewBinding {
  /**
   * Typed as View because bind does not narrow the root's class.
   */
  public final View rootView;

  public final SquareFrameLayout imageContainer;

  public final ShapeableImageView navigationImage;

  public final TextView navigationTitle;

  public LayoutNavigationImageItemBinding(View rootView,
      SquareFrameLayout imageContainer, ShapeableImageView navigationImage,
      TextView navigationTitle) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.navigationImage = navigationImage;
    this.navigationTitle = navigationTitle;
  }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutNavigationImageItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Same as the three-argument form with attachToParent true, so parent must be non-null.
     */
    public static LayoutNavigationImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, true);
    }

    /**
     * The inflater only borrows parent for layout parameters; addView attaches the item when
     * attachToParent is true.
     */
    public static LayoutNavigationImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_navigation_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById yields null for absent ids, so any child field may be null. Only a view of the
     * wrong class under an id throws at its cast.
     */
    public static LayoutNavigationImageItemBinding bind(View rootView) {
        return new LayoutNavigationImageItemBinding(
                (View) rootView,
                (SquareFrameLayout) rootView.findViewById(R.id.imageContainer),
                (ShapeableImageView) rootView.findViewById(R.id.navigationImage),
                (TextView) rootView.findViewById(R.id.navigationTitle));
    }
}
