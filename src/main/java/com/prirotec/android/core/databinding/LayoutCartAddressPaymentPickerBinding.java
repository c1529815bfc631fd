package com.prirotec.android.core.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the cart address and payment picker. Only the views stored as fields stay
 * reachable after construction; the remaining constructor arguments are not kept.
 */
public final class LayoutCartAddressPaymentPickerBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView cartCombinedAddressArrow;

    @NonNull
    public final View cartCombinedAddressContainer;

    @NonNull
    public final Group cartCombinedAddressExpandedGroup;

    @NonNull
    public final Group cartCombinedAddressGroup;

    @NonNull
    public final TextView cartCombinedAddressLabel;

    @NonNull
    public final ImageView cartCombinedPaymentArrow;

    @NonNull
    public final View cartCombinedPaymentContainer;

    @NonNull
    public final Group cartCombinedPaymentExpandedGroup;

    @NonNull
    public final Group cartCombinedPaymentGroup;

    @NonNull
    public final TextView cartCombinedPaymentLabel;

    @NonNull
    public final TextView cartCombinedSelAddress;

    @NonNull
    public final TextView cartCombinedSelPayment;

    @NonNull
    public final View topOptionsTopDivider;

    public LayoutCartAddressPaymentPickerBinding(@NonNull View rootView,
            @NonNull TextView cartCombinedAddAddressBtn, @NonNull TextView cartCombinedAddCcBtn,
            @NonNull TextView cartCombinedAddPpBtn, @NonNull TextView cartCombinedAddVnBtn,
            @NonNull ImageView cartCombinedAddressArrow, @NonNull View cartCombinedAddressBarrier,
            @NonNull Group cartCombinedAddressContainer,
            @NonNull Group cartCombinedAddressExpandedGroup,
            @NonNull TextView cartCombinedAddressGroup,
            @NonNull RecyclerView cartCombinedAddressIv, @NonNull ImageView cartCombinedAddressLabel,
            @NonNull View cartCombinedAddressesRv, @NonNull Group cartCombinedPaymentArrow,
            @NonNull Group cartCombinedPaymentBarrier, @NonNull TextView cartCombinedPaymentContainer,
            @NonNull RecyclerView cartCombinedPaymentExpandedGroup,
            @NonNull TextView cartCombinedPaymentGroup, @NonNull TextView cartCombinedPaymentIv,
            @NonNull View cartCombinedPaymentLabel) {
        this.rootView = rootView;
        this.cartCombinedAddressArrow = cartCombinedAddressArrow;
        this.cartCombinedAddressContainer = cartCombinedAddressBarrier;
        this.cartCombinedAddressExpandedGroup = cartCombinedAddressContainer;
        this.cartCombinedAddressGroup = cartCombinedAddressExpandedGroup;
        this.cartCombinedAddressLabel = cartCombinedAddressGroup;
        this.cartCombinedPaymentArrow = cartCombinedAddressLabel;
        this.cartCombinedPaymentContainer = cartCombinedAddressesRv;
        this.cartCombinedPaymentExpandedGroup = cartCombinedPaymentArrow;
        this.cartCombinedPaymentGroup = cartCombinedPaymentBarrier;
        this.cartCombinedPaymentLabel = cartCombinedPaymentContainer;
        this.cartCombinedSelAddress = cartCombinedPaymentGroup;
        this.cartCombinedSelPayment = cartCombinedPaymentIv;
        this.topOptionsTopDivider = cartCombinedPaymentLabel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
