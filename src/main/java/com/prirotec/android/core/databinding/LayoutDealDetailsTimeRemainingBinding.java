package com.prirotec.android.core.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Exposes only the amount-sold and save text views; no root view is held.
 */
public final class LayoutDealDetailsTimeRemainingBinding implements ViewBinding {
    public final TextView dealAmtSoldTextView;
    public final TextView dealSaveTextView;
    public LayoutDealDetailsTimeRemainingBinding(TextView dealAmtSoldTextView, TextView dealSaveTextView) {
        this.dealAmtSoldTextView = dealAmtSoldTextView;
        this.dealSaveTextView = dealSaveTextView;
    }
}
