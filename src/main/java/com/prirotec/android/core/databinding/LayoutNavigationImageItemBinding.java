package com.prirotec.android.core.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.prirotec.android.core.views.SquareFrameLayout;

/**
 * The image sits inside a SquareFrameLayout container, and both are exposed.
 */
public final class LayoutNavigationImageItemBinding implements ViewBinding {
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
}
