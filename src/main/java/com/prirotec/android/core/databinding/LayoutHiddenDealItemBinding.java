package com.prirotec.android.core.databinding;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

/**
 * The root button is taken but not kept, so the binding holds no views.
 */
public final class LayoutHiddenDealItemBinding implements ViewBinding {
    public LayoutHiddenDealItemBinding(Button rootView) {
    }
}
