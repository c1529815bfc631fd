/*
 * Binds layout_order_confirmation_reco_top to its view button. inflate delegates to bind, which
 * finds the button and records the root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;

import androidx.viewbinding.ViewBinding;

public final class LayoutOrderConfirmationRecoTopBinding implements ViewBinding {
    public final Button orderConfirmationViewBtn;
    public LayoutOrderConfirmationRecoTopBinding(Button orderConfirmationViewBtn) {
        this.orderConfirmationViewBtn = orderConfirmationViewBtn;
    }

    /**
     * Stays null until bind assigns it.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutOrderConfirmationRecoTopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true the view is added with addView, so parent must be non-null.
     */
    public static LayoutOrderConfirmationRecoTopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_order_confirmation_reco_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * An absent orderConfirmationViewBtn id leaves the field null.
     */
    public static LayoutOrderConfirmationRecoTopBinding bind(View rootView) {
        LayoutOrderConfirmationRecoTopBinding binding = new LayoutOrderConfirmationRecoTopBinding(
                (Button) rootView.findViewById(R.id.orderConfirmationViewBtn));
        binding.root = rootView;
        return binding;
    }
}
