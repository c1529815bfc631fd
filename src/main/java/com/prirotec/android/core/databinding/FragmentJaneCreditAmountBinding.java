/*
 * Binds a credit amount dialog layout: an amount input, an apply button, balance and order-total
 * texts, a close image and a title. inflate builds the tree, and bind looks up each child by id
 * and passes the six views to the constructor by position before storing the root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FragmentJaneCreditAmountBinding implements ViewBinding {
    public final EditText creditDialogAmountEt;
    public final Button creditDialogApplyBtn;
    public final TextView creditDialogBalance;
    public final ImageView creditDialogCloseBtn;
    public final TextView creditDialogOrderTotal;
    public final TextView creditTitleTv;

    /**
     * Parameter names are shifted against the fields: creditDialogAmountEt holds the apply button,
     * creditDialogBalance holds the close image, and creditDialogCurrency holds the title text.
     * bind's argument order is what keeps each field on the view with its own id.
     */
    public FragmentJaneCreditAmountBinding(EditText rootView, Button creditDialogAmountEt, TextView creditDialogApplyBtn, ImageView creditDialogBalance, TextView creditDialogCloseBtn, TextView creditDialogCurrency) {
        this.creditDialogAmountEt = rootView;
        this.creditDialogApplyBtn = creditDialogAmountEt;
        this.creditDialogBalance = creditDialogApplyBtn;
        this.creditDialogCloseBtn = creditDialogBalance;
        this.creditDialogOrderTotal = creditDialogCloseBtn;
        this.creditTitleTv = creditDialogCurrency;
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentJaneCreditAmountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentJaneCreditAmountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_jane_credit_amount, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentJaneCreditAmountBinding bind(View rootView) {
        FragmentJaneCreditAmountBinding binding = new FragmentJaneCreditAmountBinding(
                (EditText) rootView.findViewById(R.id.creditDialogAmountEt),
                (Button) rootView.findViewById(R.id.creditDialogApplyBtn),
                (TextView) rootView.findViewById(R.id.creditDialogBalance),
                (ImageView) rootView.findViewById(R.id.creditDialogCloseBtn),
                (TextView) rootView.findViewById(R.id.creditDialogOrderTotal),
                (TextView) rootView.findViewById(R.id.creditTitleTv));
        // root is assigned only here, so getRoot returns null on instances built directly.
        binding.root = rootView;
        return binding;
    }
}
