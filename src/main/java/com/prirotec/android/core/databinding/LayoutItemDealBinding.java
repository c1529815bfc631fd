package com.prirotec.android.core.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.FavoriteCountView;
import com.prirotec.android.ui.views.JaneRoundedImageView;

/**
 * Holds the views of a deal item; the campaign image sits apart from the main rounded image.
 */
public final class LayoutItemDealBinding implements ViewBinding {
    public final ImageView campaignImageView;
    public final JaneRoundedImageView dealImageView;
    public final TextView dealPriceTextView;
    public final TextView dealRetailTextView;
    public final TextView dealSponsoredTv;
    public final TextView dealTitle;
    /**
     * The favourite count view is taken as an argument but never kept as a field.
     */
    public LayoutItemDealBinding(ImageView campaignImageView, FavoriteCountView dealFavCountView, JaneRoundedImageView dealImageView, TextView dealPriceTextView, TextView dealRetailTextView, TextView dealSponsoredTv, TextView dealTitle) {
        this.campaignImageView = campaignImageView;
        this.dealImageView = dealImageView;
        this.dealPriceTextView = dealPriceTextView;
        this.dealRetailTextView = dealRetailTextView;
        this.dealSponsoredTv = dealSponsoredTv;
        this.dealTitle = dealTitle;
    }
}
