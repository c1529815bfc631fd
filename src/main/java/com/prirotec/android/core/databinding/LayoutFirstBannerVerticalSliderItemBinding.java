/*
 * Binds one vertical slider item of the first banner: a LinearLayout root holding a divider line
 * and a VerticalTextView. Both inflate overloads hand the new tree to bind, which casts the root
 * and finds the two children by id.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.VerticalTextView;

public final class LayoutFirstBannerVerticalSliderItemBinding implements ViewBinding {
    /**
     * This is the same object passed to bind, narrowed to LinearLayout, and getRoot returns it
     * with that type.
     */
    public final LinearLayout rootView;
    public final View firstBannerSliderItemLine;
    public final VerticalTextView firstBannerSliderItemTv;
    public LayoutFirstBannerVerticalSliderItemBinding(LinearLayout rootView, View firstBannerSliderItemLine, VerticalTextView firstBannerSliderItemTv) {
        this.rootView = rootView;
        this.firstBannerSliderItemLine = firstBannerSliderItemLine;
        this.firstBannerSliderItemTv = firstBannerSliderItemTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutFirstBannerVerticalSliderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated with attachToRoot false, so parent only supplies layout parameters. With
     * attachToParent true the view is added by addView, and parent must be non-null.
     */
    public static LayoutFirstBannerVerticalSliderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_first_banner_vertical_slider_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root cast throws ClassCastException if the item's root is not a LinearLayout; missing
     * children become null fields.
     */
    public static LayoutFirstBannerVerticalSliderItemBinding bind(View rootView) {
        return new LayoutFirstBannerVerticalSliderItemBinding(
                (LinearLayout) rootView,
                (View) rootView.findViewById(R.id.firstBannerSliderItemLine),
                (VerticalTextView) rootView.findViewById(R.id.firstBannerSliderItemTv));
    }
}
