package com.prirotec.android.core.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutHomeCollectionsStickyHeaderBinding implements ViewBinding {
    public final TextView headerTextView;
    /**
     * The root layout argument is dropped; only the header text is kept.
     */
    public LayoutHomeCollectionsStickyHeaderBinding(LinearLayout rootView, TextView headerTextView) {
        this.headerTextView = headerTextView;
    }
}
