/*
 * Binds the photo layout, whose root is an ElasticDragDismissFrameLayout holding one PhotoView.
 * inflate creates the tree and delegates to bind, which casts the root and finds the photo view by
 * ID. getRoot then returns the same frame that was passed in.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.prirotec.android.ui.views.ElasticDragDismissFrameLayout;

public final class LayoutPhotoViewBinding implements ViewBinding {
  @NonNull
  public final ElasticDragDismissFrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  public LayoutPhotoViewBinding(@NonNull ElasticDragDismissFrameLayout rootView,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public ElasticDragDismissFrameLayout getRoot() {
    return rootView;
  }

    public static LayoutPhotoViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so that parent only provides layout params. The root is then
     * added manually when attachToParent is true, and that path needs a non-null parent.
     */
    public static LayoutPhotoViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_photo_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If the root is not an ElasticDragDismissFrameLayout, the first cast throws. If photoView is
     * missing, the field holds null.
     */
    public static LayoutPhotoViewBinding bind(View rootView) {
        return new LayoutPhotoViewBinding(
                (ElasticDragDismissFrameLayout) rootView,
                (PhotoView) rootView.findViewById(R.id.photoView));
    }
}
