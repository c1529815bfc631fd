package com.prirotec.android.core.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.ui.views.FullscreenLoadingView;

/**
 * Binding for a toolbar dialog layout with a loading overlay and picker frames.
 */
public final class LayoutToolbarDialogWhenLargeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FullscreenLoadingView dialogFullScreenLoading;

  /**
   * The picker container and content are distinct frames, and both sit under the root.
   */
  @NonNull
  public final FrameLayout dialogToolbarPickerContainer;

  @NonNull
  public final FrameLayout dialogToolbarPickerContent;

  /**
   * Stores the root and its three child views unchanged. All must be non-null.
   */
  public LayoutToolbarDialogWhenLargeBinding(@NonNull FrameLayout rootView,
      @NonNull FullscreenLoadingView dialogFullScreenLoading,
      @NonNull FrameLayout dialogToolbarPickerContainer,
      @NonNull FrameLayout dialogToolbarPickerContent) {
    this.rootView = rootView;
    this.dialogFullScreenLoading = dialogFullScreenLoading;
    this.dialogToolbarPickerContainer = dialogToolbarPickerContainer;
    this.dialogToolbarPickerContent = dialogToolbarPickerContent;
  }

  /**
   * Returns the FrameLayout root with its concrete type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
