package com.prirotec.android.core.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the order confirmation views: the done button, the list and the top bar.
 */
public final class FragmentOrderConfirmationBinding implements ViewBinding {
    public final ImageView confirmationDoneBtn;
    public final RecyclerView confirmationRecyclerView;
    public final LinearLayout confirmationTopBar;

    /**
     * Fields are filled by argument position; for example, the argument named rootView becomes
     * confirmationDoneBtn.
     */
    public FragmentOrderConfirmationBinding(ImageView rootView, RecyclerView confirmationDoneBtn, LinearLayout confirmationRecyclerView) {
        this.confirmationDoneBtn = rootView;
        this.confirmationRecyclerView = confirmationDoneBtn;
        this.confirmationTopBar = confirmationRecyclerView;
    }
}
