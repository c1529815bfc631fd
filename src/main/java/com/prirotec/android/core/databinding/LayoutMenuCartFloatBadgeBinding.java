package com.prirotec.android.core.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the badge root and its count text.
 */
public final class LayoutMenuCartFloatBadgeBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView txtCount;
    public LayoutMenuCartFloatBadgeBinding(FrameLayout rootView, TextView txtCount) {
        this.rootView = rootView;
        this.txtCount = txtCount;
    }
}
