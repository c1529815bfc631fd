/*
 * Holds the product description views of a deal, an HtmlTextView and a title TextView, with
 * getRoot typed as HtmlTextView. bind finds both by ID and passes them by position to the
 * constructor; every inflate path ends in bind.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.html.HtmlTextView;

public final class LayoutDealDetailsProdDescBinding implements ViewBinding {

    @NonNull
    private final HtmlTextView rootView;

    @NonNull
    public final HtmlTextView dealProductDetailTextView;

    @NonNull
    public final TextView dealProductDetailTitleTextView;

    /**
     * Stores its arguments by position; the assignments below show which field each one fills.
     */
    public LayoutDealDetailsProdDescBinding(@NonNull HtmlTextView rootView,
            @NonNull TextView dealProductDetailTextView) {
        this.rootView = rootView;
        this.dealProductDetailTextView = rootView;
        this.dealProductDetailTitleTextView = dealProductDetailTextView;
    }

    @Override
    @NonNull
    public HtmlTextView getRoot() {
        return rootView;
    }

    public static LayoutDealDetailsProdDescBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true adds the view with addView and needs a non-null parent.
     */
    public static LayoutDealDetailsProdDescBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_deal_details_prod_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A view of a different class under either ID throws ClassCastException; a missing ID stores
     * null.
     */
    public static LayoutDealDetailsProdDescBinding bind(View rootView) {
        return new LayoutDealDetailsProdDescBinding(
                (HtmlTextView) rootView.findViewById(R.id.dealProductDetailTextView),
                (TextView) rootView.findViewById(R.id.dealProductDetailTitleTextView));
    }
}
