/*
 * Holds two Button references from the deal details button layout and returns a Button from
 * getRoot. bind looks both up by ID and passes them by position to the constructor; each inflate
 * overload ends in bind.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutDealDetailsBtnsBinding implements ViewBinding {

    @NonNull
    private final Button rootView;

    @NonNull
    public final Button dealBuyNowButton;

    @NonNull
    public final Button dealQuantityPicker;

    /**
     * Arguments are stored by position; read the assignments to see which field each one fills.
     */
    public LayoutDealDetailsBtnsBinding(@NonNull Button rootView,
            @NonNull Button dealActionsContainer) {
        this.rootView = rootView;
        this.dealBuyNowButton = rootView;
        this.dealQuantityPicker = dealActionsContainer;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    public static LayoutDealDetailsBtnsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true adds the view through addView and needs a non-null parent.
     */
    public static LayoutDealDetailsBtnsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_deal_details_btns, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing ID gives null, which reaches the fields without a check.
     */
    public static LayoutDealDetailsBtnsBinding bind(View rootView) {
        return new LayoutDealDetailsBtnsBinding(
                (Button) rootView.findViewById(R.id.dealBuyNowButton),
                (Button) rootView.findViewById(R.id.dealQuantityPicker));
    }
}
