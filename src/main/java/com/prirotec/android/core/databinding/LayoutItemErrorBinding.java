package com.prirotec.android.core.databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutItemErrorBinding implements ViewBinding {
    public final TextView detailsErrorView;
    /**
     * The root button is taken but not kept; only the error text view is exposed.
     */
    public LayoutItemErrorBinding(Button rootView, TextView detailsErrorView) {
        this.detailsErrorView = detailsErrorView;
    }
}
