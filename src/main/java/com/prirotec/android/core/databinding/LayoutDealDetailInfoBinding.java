/*
 * Keeps three HeaderExpandableView references inside a LinearLayout root. Every inflate path ends
 * in bind, which casts the root and looks up each view by ID. The constructor then stores them by
 * position in public final fields.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.HeaderExpandableView;

public final class LayoutDealDetailInfoBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final HeaderExpandableView dealDescView;

    @NonNull
    public final HeaderExpandableView finePrintView;

    @NonNull
    public final HeaderExpandableView shippingView;

    /**
     * Fields are filled by position; check the assignments below to see which argument each field
     * receives.
     */
    public LayoutDealDetailInfoBinding(@NonNull LinearLayout rootView,
            @NonNull HeaderExpandableView dealDescView,
            @NonNull HeaderExpandableView dealInfoContainer,
            @NonNull HeaderExpandableView finePrintView) {
        this.rootView = rootView;
        this.dealDescView = dealDescView;
        this.finePrintView = dealInfoContainer;
        this.shippingView = finePrintView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutDealDetailInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true adds the view with addView and needs a non-null parent; otherwise the
     * view stays detached.
     */
    public static LayoutDealDetailInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_deal_detail_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing ID yields null in its field with no error here; a root other than LinearLayout
     * throws ClassCastException.
     */
    public static LayoutDealDetailInfoBinding bind(View rootView) {
        return new LayoutDealDetailInfoBinding(
                (LinearLayout) rootView,
                (HeaderExpandableView) rootView.findViewById(R.id.dealDescView),
                (HeaderExpandableView) rootView.findViewById(R.id.finePrintView),
                (HeaderExpandableView) rootView.findViewById(R.id.shippingView));
    }
}
