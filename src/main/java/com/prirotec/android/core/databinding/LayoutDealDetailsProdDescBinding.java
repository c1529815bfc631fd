package com.prirotec.android.core.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.html.HtmlTextView;

/**
 * Holds the product description views. The root HtmlTextView is also stored as
 * dealProductDetailTextView.
 */
public final class LayoutDealDetailsProdDescBinding implements ViewBinding {

    @NonNull
    private final HtmlTextView rootView;

    @NonNull
    public final HtmlTextView dealProductDetailTextView;

    @NonNull
    public final TextView dealProductDetailTitleTextView;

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

}
