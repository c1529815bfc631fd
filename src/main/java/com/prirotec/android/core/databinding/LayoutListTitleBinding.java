package com.prirotec.android.core.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutListTitleBinding implements ViewBinding {
    public final TextView rootView;
    /**
     * The root itself is the title TextView, so no child lookup is involved.
     */
    public LayoutListTitleBinding(TextView rootView) {
        this.rootView = rootView;
    }
}
