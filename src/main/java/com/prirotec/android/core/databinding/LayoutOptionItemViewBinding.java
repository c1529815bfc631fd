package com.prirotec.android.core.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the title, quantity and the other-availability text of one option row.
 */
public final class LayoutOptionItemViewBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final TextView optionItemAvailableOther;
    public final TextView optionItemQuantity;
    public final TextView optionItemTitle;
    public LayoutOptionItemViewBinding(RelativeLayout rootView, TextView optionItemAvailableOther, TextView optionItemQuantity, TextView optionItemTitle) {
        this.rootView = rootView;
        this.optionItemAvailableOther = optionItemAvailableOther;
        this.optionItemQuantity = optionItemQuantity;
        this.optionItemTitle = optionItemTitle;
    }
}
