package com.prirotec.android.core.databinding;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

/**
 * The button is the only view exposed.
 */
public final class LayoutFirstBannerActionsBinding implements ViewBinding {
    public final Button firstBannerActionBtn;
    public LayoutFirstBannerActionsBinding(Button firstBannerActionBtn) {
        this.firstBannerActionBtn = firstBannerActionBtn;
    }
}
