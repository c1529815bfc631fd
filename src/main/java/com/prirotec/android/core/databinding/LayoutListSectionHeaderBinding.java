package com.prirotec.android.core.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutListSectionHeaderBinding implements ViewBinding {
    public final TextView sectionTitleText;
    /**
     * The root layout is not stored; only the section title is kept.
     */
    public LayoutListSectionHeaderBinding(RelativeLayout rootView, TextView sectionTitleText) {
        this.sectionTitleText = sectionTitleText;
    }
}
