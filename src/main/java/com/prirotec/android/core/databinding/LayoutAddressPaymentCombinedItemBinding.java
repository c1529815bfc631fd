package com.prirotec.android.core.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds direct references to the views of one combined address/payment row, so callers can reach
 * them without repeated lookups. All fields are final and set once in the constructor.
 */
public final class LayoutAddressPaymentCombinedItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView combinedEditBtn;

    @NonNull
    public final RadioButton combinedRadioBtn;

    public LayoutAddressPaymentCombinedItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView combinedEditBtn, @NonNull RadioButton combinedRadioBtn) {
        this.rootView = rootView;
        this.combinedEditBtn = combinedEditBtn;
        this.combinedRadioBtn = combinedRadioBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
