/*
 * Gives typed access to a buy-now dialog layout rooted in a custom scroll view. It covers an
 * option title, a route container, a slide-to-order control and an address and payment picker. It
 * also covers credit, fee, shipping, subtotal, tax and total texts, a close image, an embedded
 * verification binding and a payment view with its container. inflate builds the tree, and bind
 * resolves every child by id and passes all twenty values to the constructor by position. From the
 * seventh argument on, each parameter name differs from the field it fills, so bind's argument
 * order alone links each field to its view.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.cart.buynow.SlideToOrderView;
import com.prirotec.android.core.views.AddressPaymentPickerView;
import com.prirotec.android.core.views.KlarnaView;
import com.prirotec.android.ui.views.JaneScrollView;

public final class FragmentBuyNowDialogBinding implements ViewBinding {
    public final JaneScrollView rootView;
    public final JaneScrollView buyNowBottomSheet;
    public final Button buyNowKlarnaBtn;
    public final TextView buyNowOptionTitle;
    public final ConstraintLayout buyNowRouteContainer;
    public final SlideToOrderView buyNowSlide;
    public final AddressPaymentPickerView cartAddressPaymentPicker;
    public final TextView checkoutCreditCurrent;
    public final TextView checkoutCreditRemaining;
    public final TextView checkoutFee;
    public final LinearLayout checkoutFeeContainer;
    public final TextView checkoutFeeLabel;
    public final TextView checkoutShipping;
    public final TextView checkoutSubTotal;
    public final TextView checkoutTax;
    public final TextView checkoutTotal;
    public final ImageView closeBtn;
    public final LayoutCvvVerificationBinding cvvVerificationView;
    public final KlarnaView klarnaPaymentView;
    public final FrameLayout klarnaPaymentViewContainer;

    public FragmentBuyNowDialogBinding(JaneScrollView rootView, JaneScrollView buyNowBottomSheet, Button buyNowKlarnaBtn, TextView buyNowOptionTitle, ConstraintLayout buyNowRouteContainer, SlideToOrderView buyNowSlide, AddressPaymentPickerView buyNowSlideContainer, TextView cartAddressPaymentPicker, TextView checkoutCreditCurrent, TextView checkoutCreditRemaining, LinearLayout checkoutFee, TextView checkoutFeeContainer, TextView checkoutFeeLabel, TextView checkoutShipping, TextView checkoutShippingLabel, TextView checkoutSubTotal, ImageView checkoutTax, LayoutCvvVerificationBinding checkoutTotal, KlarnaView closeBtn, FrameLayout cvvVerificationView) {
        // rootView is kept directly, so getRoot works on instances made through this constructor
        // as well as through bind.
        this.rootView = rootView;
        this.buyNowBottomSheet = buyNowBottomSheet;
        this.buyNowKlarnaBtn = buyNowKlarnaBtn;
        this.buyNowOptionTitle = buyNowOptionTitle;
        this.buyNowRouteContainer = buyNowRouteContainer;
        this.buyNowSlide = buyNowSlide;
        // From here on, parameter names no longer match the ids of the views they carry.
        // buyNowSlideContainer, for instance, holds the view found under cartAddressPaymentPicker,
        // and checkoutShippingLabel holds the one found under checkoutTax.
        this.cartAddressPaymentPicker = buyNowSlideContainer;
        this.checkoutCreditCurrent = cartAddressPaymentPicker;
        this.checkoutCreditRemaining = checkoutCreditCurrent;
        this.checkoutFee = checkoutCreditRemaining;
        this.checkoutFeeContainer = checkoutFee;
        this.checkoutFeeLabel = checkoutFeeContainer;
        this.checkoutShipping = checkoutFeeLabel;
        this.checkoutSubTotal = checkoutShipping;
        this.checkoutTax = checkoutShippingLabel;
        this.checkoutTotal = checkoutSubTotal;
        this.closeBtn = checkoutTax;
        // This slot carries a nested binding rather than a view; bind builds it from the child
        // found under the cvvVerificationView id.
        this.cvvVerificationView = checkoutTotal;
        this.klarnaPaymentView = closeBtn;
        this.klarnaPaymentViewContainer = cvvVerificationView;
    }

    @Override
    public JaneScrollView getRoot() {
        return rootView;
    }

    public static FragmentBuyNowDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentBuyNowDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the parent supply layout parameters;
        // when attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_buy_now_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing id yields a null field, since findViewById returns null and a cast of null
     * succeeds; a root that is not the custom scroll view type throws ClassCastException. The root
     * and the view found under buyNowBottomSheet are looked up separately, so they are the same
     * object only if the root itself carries that id.
     */
    public static FragmentBuyNowDialogBinding bind(View rootView) {
        return new FragmentBuyNowDialogBinding(
                (JaneScrollView) rootView,
                (JaneScrollView) rootView.findViewById(R.id.buyNowBottomSheet),
                (Button) rootView.findViewById(R.id.buyNowKlarnaBtn),
                (TextView) rootView.findViewById(R.id.buyNowOptionTitle),
                (ConstraintLayout) rootView.findViewById(R.id.buyNowRouteContainer),
                (SlideToOrderView) rootView.findViewById(R.id.buyNowSlide),
                (AddressPaymentPickerView) rootView.findViewById(R.id.cartAddressPaymentPicker),
                (TextView) rootView.findViewById(R.id.checkoutCreditCurrent),
                (TextView) rootView.findViewById(R.id.checkoutCreditRemaining),
                (TextView) rootView.findViewById(R.id.checkoutFee),
                (LinearLayout) rootView.findViewById(R.id.checkoutFeeContainer),
                (TextView) rootView.findViewById(R.id.checkoutFeeLabel),
                (TextView) rootView.findViewById(R.id.checkoutShipping),
                (TextView) rootView.findViewById(R.id.checkoutSubTotal),
                (TextView) rootView.findViewById(R.id.checkoutTax),
                (TextView) rootView.findViewById(R.id.checkoutTotal),
                (ImageView) rootView.findViewById(R.id.closeBtn),
                LayoutCvvVerificationBinding.bind(rootView.findViewById(R.id.cvvVerificationView)),
                (KlarnaView) rootView.findViewById(R.id.klarnaPaymentView),
                (FrameLayout) rootView.findViewById(R.id.klarnaPaymentViewContainer));
    }
}
