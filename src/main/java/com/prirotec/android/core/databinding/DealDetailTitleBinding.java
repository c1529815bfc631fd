/*
 * Binds the title block of a deal detail screen. It is a ConstraintLayout holding price, retail,
 * shipping, time-remaining and title texts, a share button, a favorite count view, two groups and
 * an accessibility-helper container. inflate builds the tree, and bind looks up each child and
 * passes them to a fifteen-argument constructor that stores them purely by position. Constructor
 * parameter names therefore do not match the fields they fill, and bind's argument order is what
 * keeps each field tied to the view with the same id.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.prirotec.android.core.utils.helpers.ConstraintLayoutAccessibilityHelper;
import com.prirotec.android.core.views.FavoriteCountView;

public final class DealDetailTitleBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Group dealAppExclusiveGroup;
    public final TextView dealAppExclusiveTv;
    public final FavoriteCountView dealFavCountView;
    public final ConstraintLayoutAccessibilityHelper dealKlarnaContainer;
    public final Group dealKlarnaGroup;
    public final TextView dealKlarnaPaymentTv;
    public final TextView dealPriceTextView;
    public final TextView dealRetailTextView;
    public final Button dealShareImageView;
    public final TextView dealShipPriceNoCardTv;
    public final TextView dealShipTimeTextView;
    public final TextView dealTimeRemainingTv;
    public final TextView dealTitleTextView;

    /**
     * Fields are filled by argument position, not by argument name. dealAppExclusiveGroup and
     * dealAppExclusiveStar2 fill dealAppExclusiveTv and dealKlarnaContainer; dealKlarnaPaymentTv and
     * the final dealPriceTextView argument are not stored, so the order of the remaining arguments decides which view lands in each field.
     */
    public DealDetailTitleBinding(ConstraintLayout rootView, Group dealAppExclusiveBanner, TextView dealAppExclusiveGroup, FavoriteCountView dealAppExclusiveStar1, ConstraintLayoutAccessibilityHelper dealAppExclusiveStar2, Group dealAppExclusiveStar3, TextView dealAppExclusiveStar4, TextView dealAppExclusiveTv, TextView dealFavCountView, Button dealKlarnaContainer, TextView dealKlarnaGroup, TextView dealKlarnaInfoIv, TextView dealKlarnaLogoIv, ConstraintLayout dealKlarnaPaymentTv, TextView dealPriceTextView) {
        this.rootView = rootView;
        // The second argument, named dealAppExclusiveBanner, is the group that bind found under
        // the dealAppExclusiveGroup id.
        this.dealAppExclusiveGroup = dealAppExclusiveBanner;
        this.dealAppExclusiveTv = dealAppExclusiveGroup;
        this.dealFavCountView = dealAppExclusiveStar1;
        this.dealKlarnaContainer = dealAppExclusiveStar2;
        this.dealKlarnaGroup = dealAppExclusiveStar3;
        this.dealKlarnaPaymentTv = dealAppExclusiveStar4;
        // The eighth argument, named dealAppExclusiveTv, carries the view that bind found under
        // the dealPriceTextView id.
        this.dealPriceTextView = dealAppExclusiveTv;
        this.dealRetailTextView = dealFavCountView;
        this.dealShareImageView = dealKlarnaContainer;
        this.dealShipPriceNoCardTv = dealKlarnaGroup;
        this.dealShipTimeTextView = dealKlarnaInfoIv;
        this.dealTimeRemainingTv = dealKlarnaLogoIv;
        // The fifteenth argument, which bind fills with the view under the dealTitleTextView id,
        // is the one stored in dealTitleTextView.
        this.dealTitleTextView = dealPriceTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DealDetailTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DealDetailTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null, since addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.deal_detail_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView is passed twice: once as the root and once in the fourteenth slot, which the
     * constructor does not store. Any id absent from the layout gives a null field, and a root
     * that is not a ConstraintLayout throws ClassCastException.
     */
    public static DealDetailTitleBinding bind(View rootView) {
        return new DealDetailTitleBinding(
                (ConstraintLayout) rootView,
                (Group) rootView.findViewById(R.id.dealAppExclusiveGroup),
                (TextView) rootView.findViewById(R.id.dealAppExclusiveTv),
                (FavoriteCountView) rootView.findViewById(R.id.dealFavCountView),
                (ConstraintLayoutAccessibilityHelper) rootView.findViewById(R.id.dealKlarnaContainer),
                (Group) rootView.findViewById(R.id.dealKlarnaGroup),
                (TextView) rootView.findViewById(R.id.dealKlarnaPaymentTv),
                (TextView) rootView.findViewById(R.id.dealPriceTextView),
                (TextView) rootView.findViewById(R.id.dealRetailTextView),
                (Button) rootView.findViewById(R.id.dealShareImageView),
                (TextView) rootView.findViewById(R.id.dealShipPriceNoCardTv),
                (TextView) rootView.findViewById(R.id.dealShipTimeTextView),
                (TextView) rootView.findViewById(R.id.dealTimeRemainingTv),
                (ConstraintLayout) rootView,
                (TextView) rootView.findViewById(R.id.dealTitleTextView));
    }
}
