/*
 * Binds the bottom section of the combined cart: summary texts, credit controls, promise texts,
 * fee rows, buttons including googlePayBtn, and several ConstraintLayoutAccessibilityHelper
 * containers. bind casts the root to ConstraintLayout, looks up twenty children by ID and hands
 * them by position to the constructor, which stores them in public final fields that callers read
 * directly. Only the one- and three-argument inflate overloads exist, so a caller that wants the
 * view attached must pass true explicitly.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.prirotec.android.core.utils.helpers.ConstraintLayoutAccessibilityHelper;

public final class LayoutCartCombinedBottomOptionsBinding implements ViewBinding {

    /**
     * Exposed only through getRoot, which narrows the return type to ConstraintLayout so callers
     * can use its API without casting.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cartCombinedCreditAppliedTv;

    @NonNull
    public final Button cartCombinedCreditApply;

    @NonNull
    public final TextView cartCombinedCreditBalance;

    @NonNull
    public final Button cartCombinedCreditEditBtn;

    /**
     * A Group toggles the visibility of all the views it references in one call.
     */
    @NonNull
    public final Group cartCombinedCreditGroup;

    @NonNull
    public final Button cartCombinedPlaceOrderBtn;

    @NonNull
    public final TextView cartCombinedPromise1;

    /**
     * Same Group behaviour: setting visibility here shows or hides every referenced view together.
     */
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
    public final TextView checkoutFeeLabel;

    @NonNull
    public final MaterialButton googlePayBtn;

    @NonNull
    public final ConstraintLayoutAccessibilityHelper klarnaInfoContainer;

    @NonNull
    public final ConstraintLayoutAccessibilityHelper routeInfoContainer;

    /**
     * Parameters are consumed by position, not by name; the twenty values arrive from bind in its
     * argument order.
     */
    public LayoutCartCombinedBottomOptionsBinding(@NonNull ConstraintLayout rootView,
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
            @NonNull ConstraintLayoutAccessibilityHelper cartCombinedPromiseGroup,
            @NonNull TextView checkoutFeeLabel,
            @NonNull ConstraintLayoutAccessibilityHelper klarnaInfoContainer) {
        // Each field takes exactly the parameter named on the right of its assignment, so read
        // these lines rather than the parameter names to see which view a field holds.
        this.rootView = rootView;
        this.cartCombinedCreditAppliedTv = cartCombinedPromise1;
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
        this.checkoutFeeLabel = checkoutFeeLabel;
        this.klarnaInfoContainer = klarnaInfoContainer;
    }

    /**
     * Covariant override of ViewBinding.getRoot: it returns the same object with a narrower type.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the root's layout_* attributes are ignored and the view is returned
     * detached.
     */
    public static LayoutCartCombinedBottomOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent serves for layout parameters only. Attaching is done by addView, which needs a
     * non-null parent when attachToParent is true.
     */
    public static LayoutCartCombinedBottomOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_cart_combined_bottom_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout or the cast throws ClassCastException. A view of another
     * class under an ID fails its cast the same way, while a missing ID leaves null in its slot
     * with no error at this point.
     */
    public static LayoutCartCombinedBottomOptionsBinding bind(View rootView) {
        return new LayoutCartCombinedBottomOptionsBinding(
                (ConstraintLayout) rootView,
                (Button) rootView.findViewById(R.id.cartCombinedCreditApply),
                (TextView) rootView.findViewById(R.id.cartCombinedCreditBalance),
                (Button) rootView.findViewById(R.id.cartCombinedCreditEditBtn),
                (Group) rootView.findViewById(R.id.cartCombinedCreditGroup),
                (Button) rootView.findViewById(R.id.cartCombinedPlaceOrderBtn),
                (TextView) rootView.findViewById(R.id.cartCombinedPromise1),
                (Group) rootView.findViewById(R.id.cartCombinedPromiseGroup),
                (TextView) rootView.findViewById(R.id.cartCombinedSummaryShipping),
                (TextView) rootView.findViewById(R.id.cartCombinedSummarySubTotal),
                (TextView) rootView.findViewById(R.id.cartCombinedSummaryTax),
                (TextView) rootView.findViewById(R.id.cartCombinedSummaryTotal),
                (TextView) rootView.findViewById(R.id.checkoutFee),
                (ConstraintLayoutAccessibilityHelper) rootView.findViewById(R.id.checkoutFeeContainer),
                (TextView) rootView.findViewById(R.id.cartCombinedCreditAppliedTv),
                (MaterialButton) rootView.findViewById(R.id.googlePayBtn),
                (ConstraintLayoutAccessibilityHelper) rootView.findViewById(R.id.cartCombinedPromise3),
                (ConstraintLayoutAccessibilityHelper) rootView.findViewById(R.id.routeInfoContainer),
                (TextView) rootView.findViewById(R.id.checkoutFeeLabel),
                (ConstraintLayoutAccessibilityHelper) rootView.findViewById(R.id.klarnaInfoContainer));
    }
}
