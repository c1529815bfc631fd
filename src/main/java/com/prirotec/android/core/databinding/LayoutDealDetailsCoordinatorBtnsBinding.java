package com.prirotec.android.core.databinding;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the add-to-bag button and its container. Fields map directly onto the parameters of the
 * same name.
 */
public final class LayoutDealDetailsCoordinatorBtnsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button mainAddToBagBtn;

    @NonNull
    public final ConstraintLayout mainAddToBagContainer;

    public LayoutDealDetailsCoordinatorBtnsBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button mainAddToBagBtn, @NonNull ConstraintLayout mainAddToBagContainer) {
        this.rootView = rootView;
        this.mainAddToBagBtn = mainAddToBagBtn;
        this.mainAddToBagContainer = mainAddToBagContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
