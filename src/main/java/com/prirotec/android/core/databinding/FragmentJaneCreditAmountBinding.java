package com.prirotec.android.core.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the credit amount dialog views: the amount field, the apply and close buttons, the
 * balance, the order total and the title.
 */
public final class FragmentJaneCreditAmountBinding implements ViewBinding {
    public final EditText creditDialogAmountEt;
    public final Button creditDialogApplyBtn;
    public final TextView creditDialogBalance;
    public final ImageView creditDialogCloseBtn;
    public final TextView creditDialogOrderTotal;
    public final TextView creditTitleTv;

    /**
     * Fields are filled by argument position, not by argument name. The last argument,
     * creditDialogCurrency, becomes creditTitleTv.
     */
    public FragmentJaneCreditAmountBinding(EditText rootView, Button creditDialogAmountEt, TextView creditDialogApplyBtn, ImageView creditDialogBalance, TextView creditDialogCloseBtn, TextView creditDialogCurrency) {
        this.creditDialogAmountEt = rootView;
        this.creditDialogApplyBtn = creditDialogAmountEt;
        this.creditDialogBalance = creditDialogApplyBtn;
        this.creditDialogCloseBtn = creditDialogBalance;
        this.creditDialogOrderTotal = creditDialogCloseBtn;
        this.creditTitleTv = creditDialogCurrency;
    }
}
