package com.prirotec.android.core.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose single button is also its root view.
 */
public final class LayoutSneakPeekAccessBinding implements ViewBinding {
  @NonNull
  public final Button sneakPeekViewBtn;

  public LayoutSneakPeekAccessBinding(@NonNull Button sneakPeekViewBtn) {
    this.sneakPeekViewBtn = sneakPeekViewBtn;
  }

  /**
   * The button doubles as the root, so it is returned here.
   */
  @Override
  @NonNull
  public View getRoot() {
    return sneakPeekViewBtn;
  }
}
