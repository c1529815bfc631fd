package com.prirotec.android.core.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the deal extras row. dealExtrasContainer is the root itself; the remaining three views
 * fill the following fields in order.
 */
public final class LayoutDealDetailsFavBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout dealExtrasContainer;

    @NonNull
    public final Space extraSpace;

    @NonNull
    public final ProgressBar extrasProgressBar;

    @NonNull
    public final MaterialButton sneakLargeFavBtn;

    public LayoutDealDetailsFavBinding(@NonNull LinearLayout rootView,
            @NonNull Space dealExtrasContainer, @NonNull ProgressBar extraSpace,
            @NonNull MaterialButton extrasProgressBar) {
        this.rootView = rootView;
        this.dealExtrasContainer = rootView;
        this.extraSpace = dealExtrasContainer;
        this.extrasProgressBar = extraSpace;
        this.sneakLargeFavBtn = extrasProgressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
