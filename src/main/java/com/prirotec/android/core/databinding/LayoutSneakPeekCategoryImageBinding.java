/*
 * Binds the sneak-peek category image layout: an image, a label and a container. The root is held
 * as a plain View, not a specific layout class. inflate builds the tree and passes it to bind,
 * which stores the root uncast and finds the three children by ID.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.internal.ForegroundLinearLayout;

public final class LayoutSneakPeekCategoryImageBinding implements ViewBinding {
  /**
   * Private and typed as View, so callers reach the root only through getRoot and without
   * layout-specific methods. Because it is not cast to a narrower class, any root class is
   * accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView sneakPeekCategoryIv;

  /**
   * A LinearLayout subclass from the Material library's internal package that can draw a
   * foreground.
   */
  @NonNull
  public final ForegroundLinearLayout sneakPeekCategoryTabletContainer;

  @NonNull
  public final TextView sneakPeekCategoryTv;

  public LayoutSneakPeekCategoryImageBinding(@NonNull View rootView,
      @NonNull ImageView sneakPeekCategoryIv,
      @NonNull ForegroundLinearLayout sneakPeekCategoryTabletContainer,
      @NonNull TextView sneakPeekCategoryTv) {
    this.rootView = rootView;
    this.sneakPeekCategoryIv = sneakPeekCategoryIv;
    this.sneakPeekCategoryTabletContainer = sneakPeekCategoryTabletContainer;
    this.sneakPeekCategoryTv = sneakPeekCategoryTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

    public static LayoutSneakPeekCategoryImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params only. The root is added manually when attachToParent is
     * true, which needs a non-null parent.
     */
    public static LayoutSneakPeekCategoryImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_sneak_peek_category_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast to View always succeeds for a non-null root. Child IDs not found store null.
     */
    public static LayoutSneakPeekCategoryImageBinding bind(View rootView) {
        return new LayoutSneakPeekCategoryImageBinding(
                (View) rootView,
                (ImageView) rootView.findViewById(R.id.sneakPeekCategoryIv),
                (ForegroundLinearLayout) rootView.findViewById(R.id.sneakPeekCategoryTabletContainer),
                (TextView) rootView.findViewById(R.id.sneakPeekCategoryTv));
    }
}
