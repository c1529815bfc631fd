/*
 * Connects the layout_deal_list_item row to typed references for its image pager, page indicator,
 * title, prices, shipping, sponsored, campaign, sold-out and time-left views. Callers get a
 * binding from one of the three inflate overloads or from bind on an existing view. Every path
 * ends in bind, which looks up each child by id on the given root. The root is stored in rootView
 * and returned by getRoot, so the row's top view and its children stay reachable together.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.prirotec.android.core.views.FavoriteCountView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class LayoutDealListItemBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, kept as a plain View because bind does not narrow its class.
     */
    public final View rootView;
    public final MaterialButton dealCampaignTv;
    public final ViewPager2 dealImageViewPager;
    public final TextView dealListSoldOutTextView;
    public final LinearLayout dealPriceContainer;
    public final TextView dealPriceTextView;
    public final TextView dealRetailTextView;
    public final TextView dealShipPriceNoCardTv;
    public final TextView dealSponsoredTv;
    public final TextView dealTimeLeftTv;
    /**
     * Typed as View because bind casts the view under this id only to View, so any view class
     * fits.
     */
    public final View dealTitleAccessibilityView;
    public final LinearLayout dealTitleContainer;
    public final TextView dealTitleTextView;
    public final ScrollingPagerIndicator dealViewPagerIndicator;
    /**
     * Arguments arrive in the order bind passes them. Several share the TextView type, so swapping
     * two of them would still compile but wire the wrong views.
     */
    public LayoutDealListItemBinding(View rootView, MaterialButton dealCampaignTv, FavoriteCountView dealFavCountView, ViewPager2 dealImageViewPager, TextView dealListSoldOutTextView, LinearLayout dealPriceContainer, TextView dealPriceTextView, TextView dealRetailTextView, TextView dealShipPriceNoCardTv, TextView dealSponsoredTv, TextView dealTimeLeftTv, View dealTitleAccessibilityView, LinearLayout dealTitleContainer, TextView dealTitleTextView, ScrollingPagerIndicator dealViewPagerIndicator) {
        this.rootView = rootView;
        this.dealCampaignTv = dealCampaignTv;
        this.dealImageViewPager = dealImageViewPager;
        this.dealListSoldOutTextView = dealListSoldOutTextView;
        this.dealPriceContainer = dealPriceContainer;
        this.dealPriceTextView = dealPriceTextView;
        this.dealRetailTextView = dealRetailTextView;
        this.dealShipPriceNoCardTv = dealShipPriceNoCardTv;
        this.dealSponsoredTv = dealSponsoredTv;
        this.dealTimeLeftTv = dealTimeLeftTv;
        this.dealTitleAccessibilityView = dealTitleAccessibilityView;
        this.dealTitleContainer = dealTitleContainer;
        this.dealTitleTextView = dealTitleTextView;
        this.dealViewPagerIndicator = dealViewPagerIndicator;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutDealListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaches by default: this is the same as passing true, so parent must not be null.
     */
    public static LayoutDealListItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, true);
    }

    /**
     * The inflater receives the parent but false for attaching, so the parent only shapes layout
     * parameters. When attachToParent is true, addView then inserts the row as the parent's last
     * child.
     */
    public static LayoutDealListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_deal_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Uses findViewById rather than a checked lookup, so an absent id leaves its field null
     * instead of failing here. The casts pass a null through; only a view of the wrong class
     * throws ClassCastException.
     */
    public static LayoutDealListItemBinding bind(View rootView) {
        return new LayoutDealListItemBinding(
                (View) rootView,
                (MaterialButton) rootView.findViewById(R.id.dealCampaignTv),
                (FavoriteCountView) rootView.findViewById(R.id.dealFavCountView),
                (ViewPager2) rootView.findViewById(R.id.dealImageViewPager),
                (TextView) rootView.findViewById(R.id.dealListSoldOutTextView),
                (LinearLayout) rootView.findViewById(R.id.dealPriceContainer),
                (TextView) rootView.findViewById(R.id.dealPriceTextView),
                (TextView) rootView.findViewById(R.id.dealRetailTextView),
                (TextView) rootView.findViewById(R.id.dealShipPriceNoCardTv),
                (TextView) rootView.findViewById(R.id.dealSponsoredTv),
                (TextView) rootView.findViewById(R.id.dealTimeLeftTv),
                (View) rootView.findViewById(R.id.dealTitleAccessibilityView),
                (LinearLayout) rootView.findViewById(R.id.dealTitleContainer),
                (TextView) rootView.findViewById(R.id.dealTitleTextView),
                (ScrollingPagerIndicator) rootView.findViewById(R.id.dealViewPagerIndicator));
    }
}
