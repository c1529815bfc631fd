/*
 * Keeps direct references to the edit icon and radio button of one combined address/payment row,
 * so callers skip repeated lookups. Inflating the row layout and wrapping an already inflated row
 * both end in bind, and getRoot returns the LinearLayout that bind received.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutAddressPaymentCombinedItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView combinedEditBtn;

    @NonNull
    public final RadioButton combinedRadioBtn;

    public LayoutAddressPaymentCombinedItemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView combinedEditBtn, @NonNull RadioButton combinedRadioBtn) {
        this.rootView = rootView;
        this.combinedEditBtn = combinedEditBtn;
        this.combinedRadioBtn = combinedRadioBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutAddressPaymentCombinedItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never allowed to attach (false), so parent only supplies layout parameters.
     * Attachment happens through addView when attachToParent is true, which throws
     * NullPointerException if parent is null.
     */
    public static LayoutAddressPaymentCombinedItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_address_payment_combined_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout or the cast throws ClassCastException. An ID absent from the
     * tree makes findViewById return null, and that null is stored without a check.
     */
    public static LayoutAddressPaymentCombinedItemBinding bind(View rootView) {
        return new LayoutAddressPaymentCombinedItemBinding(
                (LinearLayout) rootView,
                (ImageView) rootView.findViewById(R.id.combinedEditBtn),
                (RadioButton) rootView.findViewById(R.id.combinedRadioBtn));
    }
}
