package com.prirotec.android.core.databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.prirotec.android.core.utils.helpers.ConstraintLayoutAccessibilityHelper;

/**
 * Holds the views of the cart bottom options area: credit, promise, summary totals, fee and
 * payment buttons. Several parameters are accepted but not stored in any field.
 */
public final class LayoutCartCombinedBottomOptionsBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView cartCombinedCreditAppliedTv;

    @NonNull
    public final Button cartCombinedCreditApply;

    @NonNull
    public final TextView cartCombinedCreditBalance;

    @NonNull
    public final Button cartCombinedCreditEditBtn;

    @NonNull
    public final Group cartCombinedCreditGroup;

    @NonNull
    public final Button cartCombinedPlaceOrderBtn;

    @NonNull
    public final TextView cartCombinedPromise1;

    @NonNull
    public final Group cartCombinedPromiseGroup;

    @NonNull
    public final TextView cartCombinedSummaryShipping;

    @NonNull
    public final TextView cartCombinedSummarySubTotal;

    @NonNull
    public final TextView cartCombinedSummaryTax;

    @NonNull
    public final TextView cartCombinedSummaryTotal;

    @NonNull
    public final TextView checkoutFee;

    @NonNull
    public final ConstraintLayoutAccessibilityHelper checkoutFeeContainer;

    @NonNull
    public final MaterialButton googlePayBtn;

    @NonNull
    public final ConstraintLayoutAccessibilityHelper routeInfoContainer;

    /**
     * The argument order is fixed and positional. Reordering parameters without updating every
     * call site silently binds views to the wrong fields, because many neighbouring parameters
     * share a type.
     */
    public LayoutCartCombinedBottomOptionsBinding(@NonNull TextView rootView,
            @NonNull Button cartCombinedApplyBottomBarrier,
            @NonNull TextView cartCombinedApplyStartBarrier,
            @NonNull Button cartCombinedCreditAppliedTv, @NonNull Group cartCombinedCreditApply,
            @NonNull Button cartCombinedCreditBalance,
            @NonNull TextView cartCombinedCreditDivider1,
            @NonNull Group cartCombinedCreditDivider2,
            @NonNull TextView cartCombinedCreditEditBtn,
            @NonNull TextView cartCombinedCreditGroup,
            @NonNull TextView cartCombinedCreditLogo,
            @NonNull TextView cartCombinedCreditTopSpace,
            @NonNull TextView cartCombinedEndGuideline,
            @NonNull ConstraintLayoutAccessibilityHelper cartCombinedPlaceOrderBtn,
            @NonNull TextView cartCombinedPromise1,
            @NonNull MaterialButton cartCombinedPromise2,
            @NonNull ConstraintLayoutAccessibilityHelper cartCombinedPromise3,
            @NonNull ConstraintLayoutAccessibilityHelper cartCombinedPromiseGroup) {
        this.rootView = rootView;
        this.cartCombinedCreditAppliedTv = rootView;
        this.cartCombinedCreditApply = cartCombinedApplyBottomBarrier;
        this.cartCombinedCreditBalance = cartCombinedApplyStartBarrier;
        this.cartCombinedCreditEditBtn = cartCombinedCreditAppliedTv;
        this.cartCombinedCreditGroup = cartCombinedCreditApply;
        this.cartCombinedPlaceOrderBtn = cartCombinedCreditBalance;
        this.cartCombinedPromise1 = cartCombinedCreditDivider1;
        this.cartCombinedPromiseGroup = cartCombinedCreditDivider2;
        this.cartCombinedSummaryShipping = cartCombinedCreditEditBtn;
        this.cartCombinedSummarySubTotal = cartCombinedCreditGroup;
        this.cartCombinedSummaryTax = cartCombinedCreditLogo;
        this.cartCombinedSummaryTotal = cartCombinedCreditTopSpace;
        this.checkoutFee = cartCombinedEndGuideline;
        this.checkoutFeeContainer = cartCombinedPlaceOrderBtn;
        this.googlePayBtn = cartCombinedPromise2;
        this.routeInfoContainer = cartCombinedPromiseGroup;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

}
