/*
 * Binds layout_item_deal, a deal card with a campaign image, rounded deal image, price, retail
 * price, sponsored label and title. inflate hands the tree to bind, which finds these views by id,
 * builds the binding and then records the root for getRoot.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.views.FavoriteCountView;
import com.prirotec.android.ui.views.JaneRoundedImageView;

public final class LayoutItemDealBinding implements ViewBinding {
    public final ImageView campaignImageView;
    public final JaneRoundedImageView dealImageView;
    public final TextView dealPriceTextView;
    public final TextView dealRetailTextView;
    public final TextView dealSponsoredTv;
    public final TextView dealTitle;
    /**
     * Arguments arrive by position from bind. Several are TextViews, so reordering them would
     * still compile but connect fields to the wrong views.
     */
    public LayoutItemDealBinding(ImageView campaignImageView, FavoriteCountView dealFavCountView, JaneRoundedImageView dealImageView, TextView dealPriceTextView, TextView dealRetailTextView, TextView dealSponsoredTv, TextView dealTitle) {
        this.campaignImageView = campaignImageView;
        this.dealImageView = dealImageView;
        this.dealPriceTextView = dealPriceTextView;
        this.dealRetailTextView = dealRetailTextView;
        this.dealSponsoredTv = dealSponsoredTv;
        this.dealTitle = dealTitle;
    }

    /**
     * The constructor does not set this; bind assigns it once the binding exists.
     */
    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutItemDealBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater receives the parent for layout parameters only. A true attachToParent then adds
     * the view with addView and needs a non-null parent.
     */
    public static LayoutItemDealBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_deal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById returns null for a missing id, so fields may be null. The dealFavCountView
     * lookup is still cast to FavoriteCountView and throws ClassCastException if a view of another
     * class sits under that id.
     */
    public static LayoutItemDealBinding bind(View rootView) {
        LayoutItemDealBinding binding = new LayoutItemDealBinding(
                (ImageView) rootView.findViewById(R.id.campaignImageView),
                (FavoriteCountView) rootView.findViewById(R.id.dealFavCountView),
                (JaneRoundedImageView) rootView.findViewById(R.id.dealImageView),
                (TextView) rootView.findViewById(R.id.dealPriceTextView),
                (TextView) rootView.findViewById(R.id.dealRetailTextView),
                (TextView) rootView.findViewById(R.id.dealSponsoredTv),
                (TextView) rootView.findViewById(R.id.dealTitle));
        binding.root = rootView;
        return binding;
    }
}
