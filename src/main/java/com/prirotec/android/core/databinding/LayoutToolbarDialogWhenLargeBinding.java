/*
 * Binds the dialog-when-large toolbar layout: a FrameLayout root holding a full-screen loading
 * view and two nested FrameLayouts, a container and its content area. inflate creates the tree and
 * hands its root to bind. bind casts the root and finds the three children by ID into final
 * fields.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.ui.views.FullscreenLoadingView;

public final class LayoutToolbarDialogWhenLargeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Custom loading view that callers show while the dialog's content loads.
   */
  @NonNull
  public final FullscreenLoadingView dialogFullScreenLoading;

  @NonNull
  public final FrameLayout dialogToolbarPickerContainer;

  /**
   * Separate from the container above so that content can be swapped inside it while the container
   * stays in place.
   */
  @NonNull
  public final FrameLayout dialogToolbarPickerContent;

  public LayoutToolbarDialogWhenLargeBinding(@NonNull FrameLayout rootView,
      @NonNull FullscreenLoadingView dialogFullScreenLoading,
      @NonNull FrameLayout dialogToolbarPickerContainer,
      @NonNull FrameLayout dialogToolbarPickerContent) {
    this.rootView = rootView;
    this.dialogFullScreenLoading = dialogFullScreenLoading;
    this.dialogToolbarPickerContainer = dialogToolbarPickerContainer;
    this.dialogToolbarPickerContent = dialogToolbarPickerContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

    public static LayoutToolbarDialogWhenLargeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only provides layout params since attachToRoot is false. The root is added here
     * when attachToParent is true, requiring a non-null parent.
     */
    public static LayoutToolbarDialogWhenLargeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_toolbar_dialog_when_large, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A non-FrameLayout root throws ClassCastException. Children whose IDs are absent are stored
     * as null.
     */
    public static LayoutToolbarDialogWhenLargeBinding bind(View rootView) {
        return new LayoutToolbarDialogWhenLargeBinding(
                (FrameLayout) rootView,
                (FullscreenLoadingView) rootView.findViewById(R.id.dialogFullScreenLoading),
                (FrameLayout) rootView.findViewById(R.id.dialogToolbarPickerContainer),
                (FrameLayout) rootView.findViewById(R.id.dialogToolbarPickerContent));
    }
}
