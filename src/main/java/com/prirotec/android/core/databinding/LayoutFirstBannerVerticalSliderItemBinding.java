package com.prirotec.android.core.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.VerticalTextView;

/**
 * The root is exposed along with a separator line and a vertical text view.
 */
public final class LayoutFirstBannerVerticalSliderItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final View firstBannerSliderItemLine;
    public final VerticalTextView firstBannerSliderItemTv;
    public LayoutFirstBannerVerticalSliderItemBinding(LinearLayout rootView, View firstBannerSliderItemLine, VerticalTextView firstBannerSliderItemTv) {
        this.rootView = rootView;
        this.firstBannerSliderItemLine = firstBannerSliderItemLine;
        this.firstBannerSliderItemTv = firstBannerSliderItemTv;
    }
}
