package com.prirotec.android.core.databinding;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds two buttons. The root button is the same object as dealBuyNowButton.
 */
public final class LayoutDealDetailsBtnsBinding implements ViewBinding {

    @NonNull
    private final Button rootView;

    @NonNull
    public final Button dealBuyNowButton;

    @NonNull
    public final Button dealQuantityPicker;

    public LayoutDealDetailsBtnsBinding(@NonNull Button rootView,
            @NonNull Button dealActionsContainer) {
        this.rootView = rootView;
        this.dealBuyNowButton = rootView;
        this.dealQuantityPicker = dealActionsContainer;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

}
