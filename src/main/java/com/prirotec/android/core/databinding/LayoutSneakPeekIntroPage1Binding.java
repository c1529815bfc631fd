package com.prirotec.android.core.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only view, a Button, is the root.
 */
public final class LayoutSneakPeekIntroPage1Binding implements ViewBinding {
  @NonNull
  public final Button introPageOneButtonTextView;

  public LayoutSneakPeekIntroPage1Binding(@NonNull Button introPageOneButtonTextView) {
    this.introPageOneButtonTextView = introPageOneButtonTextView;
  }

  /**
   * Returns the button, since it is the whole layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return introPageOneButtonTextView;
  }
}
