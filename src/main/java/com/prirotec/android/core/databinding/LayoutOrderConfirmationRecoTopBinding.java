package com.prirotec.android.core.databinding;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

/**
 * Only the view button is exposed.
 */
public final class LayoutOrderConfirmationRecoTopBinding implements ViewBinding {
    public final Button orderConfirmationViewBtn;
    public LayoutOrderConfirmationRecoTopBinding(Button orderConfirmationViewBtn) {
        this.orderConfirmationViewBtn = orderConfirmationViewBtn;
    }
}
