/*
 * Binds the slide-to-order layout, which exposes only a SeekBar. The bar doubles as the root that
 * getRoot returns. inflate builds the tree and delegates to bind.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSlideToOrderBinding implements ViewBinding {
  @NonNull
  public final SeekBar slideToOrderSeekBar;

  public LayoutSlideToOrderBinding(@NonNull SeekBar slideToOrderSeekBar) {
    this.slideToOrderSeekBar = slideToOrderSeekBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the seek bar found by ID. Because findViewById also matches the view it is called
    // on, this is the inflated root when that root is the bar.
    return slideToOrderSeekBar;
  }

    public static LayoutSlideToOrderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutSlideToOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_slide_to_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is only searched, not stored, so getRoot is null if the tree has no
     * slideToOrderSeekBar ID.
     */
    public static LayoutSlideToOrderBinding bind(View rootView) {
        return new LayoutSlideToOrderBinding(
                (SeekBar) rootView.findViewById(R.id.slideToOrderSeekBar));
    }
}
