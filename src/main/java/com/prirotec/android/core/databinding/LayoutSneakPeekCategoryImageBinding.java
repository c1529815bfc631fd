package com.prirotec.android.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.internal.ForegroundLinearLayout;

/**
 * Binding for a sneak peek category image. Its root is kept private and reached only through
 * getRoot.
 */
public final class LayoutSneakPeekCategoryImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView sneakPeekCategoryIv;

  /**
   * ForegroundLinearLayout comes from the Material library's internal package.
   */
  @NonNull
  public final ForegroundLinearLayout sneakPeekCategoryTabletContainer;

  @NonNull
  public final TextView sneakPeekCategoryTv;

  /**
   * The root may be any View type. The child views are stored as passed.
   */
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
}
