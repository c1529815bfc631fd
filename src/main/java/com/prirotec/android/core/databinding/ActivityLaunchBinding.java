package com.prirotec.android.core.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Only the root layout is kept. The launch logo is accepted but never stored.
 */
public final class ActivityLaunchBinding implements ViewBinding {
    public final RelativeLayout rootView;

    /**
     * launchLogo is not kept, so callers cannot reach it through this binding.
     */
    public ActivityLaunchBinding(RelativeLayout rootView, ImageView launchLogo) {
        this.rootView = rootView;
    }
}
