/*
 * Binds the floating cart badge layout, a FrameLayout root with a count text view, with inflate
 * delegating to bind.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutMenuCartFloatBadgeBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView txtCount;
    public LayoutMenuCartFloatBadgeBinding(FrameLayout rootView, TextView txtCount) {
        this.rootView = rootView;
        this.txtCount = txtCount;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LayoutMenuCartFloatBadgeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout parameters during inflation. Attaching goes through addView when
     * attachToParent is true, so parent must be non-null then.
     */
    public static LayoutMenuCartFloatBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_menu_cart_float_badge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a FrameLayout or the cast throws; a missing txtCount id leaves the field
     * null.
     */
    public static LayoutMenuCartFloatBadgeBinding bind(View rootView) {
        return new LayoutMenuCartFloatBadgeBinding(
                (FrameLayout) rootView,
                (TextView) rootView.findViewById(R.id.txtCount));
    }
}
