package com.prirotec.android.core.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.prirotec.android.ui.views.ElasticDragDismissFrameLayout;

/**
 * Binding for a photo view whose root is an ElasticDragDismissFrameLayout.
 */
public final class LayoutPhotoViewBinding implements ViewBinding {
  @NonNull
  public final ElasticDragDismissFrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  /**
   * Both views are kept as passed; neither may be null.
   */
  public LayoutPhotoViewBinding(@NonNull ElasticDragDismissFrameLayout rootView,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  /**
   * Returns the drag-dismiss root itself, not the photo view.
   */
  @Override
  @NonNull
  public ElasticDragDismissFrameLayout getRoot() {
    return rootView;
  }
}
