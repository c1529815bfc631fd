/*
 * Binds an option row, a RelativeLayout root with title, quantity and availability text views.
 * inflate builds the tree and delegates to bind, which casts the root and finds the three text
 * views.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutOptionItemViewBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final TextView optionItemAvailableOther;
    public final TextView optionItemQuantity;
    public final TextView optionItemTitle;
    /**
     * All three text parameters share a type, so bind must pass them in this order; a swap
     * compiles but mislabels views.
     */
    public LayoutOptionItemViewBinding(RelativeLayout rootView, TextView optionItemAvailableOther, TextView optionItemQuantity, TextView optionItemTitle) {
        this.rootView = rootView;
        this.optionItemAvailableOther = optionItemAvailableOther;
        this.optionItemQuantity = optionItemQuantity;
        this.optionItemTitle = optionItemTitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static LayoutOptionItemViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, which receives the row through addView.
     */
    public static LayoutOptionItemViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_option_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root other than a RelativeLayout throws ClassCastException; absent ids give null fields.
     */
    public static LayoutOptionItemViewBinding bind(View rootView) {
        return new LayoutOptionItemViewBinding(
                (RelativeLayout) rootView,
                (TextView) rootView.findViewById(R.id.optionItemAvailableOther),
                (TextView) rootView.findViewById(R.id.optionItemQuantity),
                (TextView) rootView.findViewById(R.id.optionItemTitle));
    }
}
