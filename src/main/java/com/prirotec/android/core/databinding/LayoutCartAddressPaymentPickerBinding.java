/*
 * Collects the views of the cart address and payment picker: labels, selected-value texts, arrows,
 * add buttons, constraint Groups and two RecyclerViews. bind runs one findViewById per ID and
 * passes the results by position to a constructor that copies each into a public final field,
 * while getRoot returns the root View unchanged. The inflate overloads differ only in attachment:
 * with no parent the view stays detached, and with a parent and no flag it is attached.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class LayoutCartAddressPaymentPickerBinding implements ViewBinding {

    /**
     * Typed as plain View, so the layout root may be any view class; bind applies no narrowing
     * cast to it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView cartCombinedAddressArrow;

    @NonNull
    public final View cartCombinedAddressContainer;

    /**
     * A ConstraintLayout Group: changing its visibility applies to every view it references, so a
     * whole block can be shown or hidden with one call.
     */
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

    @NonNull
    public final TextView cartCombinedAddAddressBtn;

    @NonNull
    public final TextView cartCombinedAddCcBtn;

    @NonNull
    public final TextView cartCombinedAddPpBtn;

    @NonNull
    public final TextView cartCombinedAddVnBtn;

    /**
     * Only the reference lives here; the list shows items once the caller sets an adapter.
     */
    @NonNull
    public final RecyclerView cartCombinedAddressesRv;

    @NonNull
    public final RecyclerView cartCombinedPaymentRv;

    /**
     * Twenty parameters are read by position, and each field takes the parameter named on the
     * right of its assignment below. Adding or moving a view means changing this list, the
     * assignments and bind's argument order together.
     */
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
        this.cartCombinedAddAddressBtn = cartCombinedAddAddressBtn;
        this.cartCombinedAddCcBtn = cartCombinedAddCcBtn;
        this.cartCombinedAddPpBtn = cartCombinedAddPpBtn;
        this.cartCombinedAddVnBtn = cartCombinedAddVnBtn;
        this.cartCombinedAddressesRv = cartCombinedAddressIv;
        this.cartCombinedPaymentRv = cartCombinedPaymentExpandedGroup;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater drops the root's layout_* attributes, so the detached view
     * gets layout parameters only when it is later added to a container.
     */
    public static LayoutCartAddressPaymentPickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always attaches; a null parent reaches addView and throws NullPointerException.
     */
    public static LayoutCartAddressPaymentPickerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, true);
    }

    /**
     * The inflater gets parent only to build layout parameters and is never told to attach, so the
     * view joins the parent at most once, through the explicit addView.
     */
    public static LayoutCartAddressPaymentPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_cart_address_payment_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Nothing here checks presence. findViewById returns null for an ID missing from the tree and
     * the cast passes the null on, so the binding is created even when views are absent.
     */
    public static LayoutCartAddressPaymentPickerBinding bind(View rootView) {
        return new LayoutCartAddressPaymentPickerBinding(
                (View) rootView,
                (TextView) rootView.findViewById(R.id.cartCombinedAddAddressBtn),
                (TextView) rootView.findViewById(R.id.cartCombinedAddCcBtn),
                (TextView) rootView.findViewById(R.id.cartCombinedAddPpBtn),
                (TextView) rootView.findViewById(R.id.cartCombinedAddVnBtn),
                (ImageView) rootView.findViewById(R.id.cartCombinedAddressArrow),
                (View) rootView.findViewById(R.id.cartCombinedAddressContainer),
                (Group) rootView.findViewById(R.id.cartCombinedAddressExpandedGroup),
                (Group) rootView.findViewById(R.id.cartCombinedAddressGroup),
                (TextView) rootView.findViewById(R.id.cartCombinedAddressLabel),
                (RecyclerView) rootView.findViewById(R.id.cartCombinedAddressesRv),
                (ImageView) rootView.findViewById(R.id.cartCombinedPaymentArrow),
                (View) rootView.findViewById(R.id.cartCombinedPaymentContainer),
                (Group) rootView.findViewById(R.id.cartCombinedPaymentExpandedGroup),
                (Group) rootView.findViewById(R.id.cartCombinedPaymentGroup),
                (TextView) rootView.findViewById(R.id.cartCombinedPaymentLabel),
                (RecyclerView) rootView.findViewById(R.id.cartCombinedPaymentRv),
                (TextView) rootView.findViewById(R.id.cartCombinedSelAddress),
                (TextView) rootView.findViewById(R.id.cartCombinedSelPayment),
                (View) rootView.findViewById(R.id.topOptionsTopDivider));
    }
}
