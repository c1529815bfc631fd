package com.prirotec.android.core.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only view is the seek bar, which is also its root.
 */
public final class LayoutSlideToOrderBinding implements ViewBinding {
  @NonNull
  public final SeekBar slideToOrderSeekBar;

  public LayoutSlideToOrderBinding(@NonNull SeekBar slideToOrderSeekBar) {
    this.slideToOrderSeekBar = slideToOrderSeekBar;
  }

  /**
   * Returns the seek bar itself as the root.
   */
  @Override
  @NonNull
  public View getRoot() {
    return slideToOrderSeekBar;
  }
}
