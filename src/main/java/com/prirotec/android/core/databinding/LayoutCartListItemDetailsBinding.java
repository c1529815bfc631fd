/*
 * Gives direct access to a cart item's detail views: title, image, end price, label/value
 * TextViews for shipping, ship time and sold-by, a Button, a GridLayout and two LinearLayouts.
 * bind looks up fifteen views by ID and passes them by position to the constructor, which copies
 * them into public final fields. getRoot returns whatever was passed as the first argument. Only
 * the one- and three-argument inflate overloads exist.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCartListItemDetailsBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView cartItemEndPrice;

    @NonNull
    public final GridLayout cartItemGridLayout;

    @NonNull
    public final ImageView cartItemIv;

    @NonNull
    public final TextView cartItemShipAvgLabel;

    @NonNull
    public final TextView cartItemShipAvgTv;

    @NonNull
    public final TextView cartItemShipTimeLabel;

    @NonNull
    public final TextView cartItemShipTimeTv;

    @NonNull
    public final TextView cartItemShippingLabel;

    @NonNull
    public final TextView cartItemShippingTv;

    @NonNull
    public final TextView cartItemSoldByLabel;

    @NonNull
    public final TextView cartItemSoldByTv;

    @NonNull
    public final Button cartItemTimeLabel;

    @NonNull
    public final TextView cartItemTitle;

    @NonNull
    public final LinearLayout cartItemTitleContainer;

    @NonNull
    public final LinearLayout cartItemVariants;

    /**
     * Fifteen parameters are assigned by position. Each field takes the parameter named on the
     * right of its assignment below, so read the assignments, not the parameter names, to see
     * which view a field holds.
     */
    public LayoutCartListItemDetailsBinding(@NonNull TextView rootView,
            @NonNull GridLayout cartItemEndPrice,
            @NonNull ImageView cartItemGridLayout,
            @NonNull TextView cartItemIv,
            @NonNull TextView cartItemShipAvgLabel,
            @NonNull TextView cartItemShipAvgTv,
            @NonNull TextView cartItemShipTimeLabel,
            @NonNull TextView cartItemShipTimeTv,
            @NonNull TextView cartItemShippingLabel,
            @NonNull TextView cartItemShippingTv,
            @NonNull TextView cartItemSoldByLabel,
            @NonNull Button cartItemSoldByTv,
            @NonNull TextView cartItemTimeLabel,
            @NonNull LinearLayout cartItemTitle,
            @NonNull LinearLayout cartItemTitleContainer) {
        this.rootView = rootView;
        this.cartItemEndPrice = rootView;
        this.cartItemGridLayout = cartItemEndPrice;
        this.cartItemIv = cartItemGridLayout;
        this.cartItemShipAvgLabel = cartItemIv;
        this.cartItemShipAvgTv = cartItemShipAvgLabel;
        this.cartItemShipTimeLabel = cartItemShipAvgTv;
        this.cartItemShipTimeTv = cartItemShipTimeLabel;
        this.cartItemShippingLabel = cartItemShipTimeTv;
        this.cartItemShippingTv = cartItemShippingLabel;
        this.cartItemSoldByLabel = cartItemShippingTv;
        this.cartItemSoldByTv = cartItemSoldByLabel;
        this.cartItemTimeLabel = cartItemSoldByTv;
        this.cartItemTitle = cartItemTimeLabel;
        this.cartItemTitleContainer = cartItemTitle;
        this.cartItemVariants = cartItemTitleContainer;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater ignores the root's layout_* attributes, so the returned view has
     * no layout parameters until it is placed in a container.
     */
    public static LayoutCartListItemDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout parameters only. When attachToParent is true the view is added by
     * addView, and a null parent then throws NullPointerException.
     */
    public static LayoutCartListItemDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_cart_list_item_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup casts its result. A view of a different class under an ID throws
     * ClassCastException, while a missing ID produces null, which is stored without a check.
     */
    public static LayoutCartListItemDetailsBinding bind(View rootView) {
        return new LayoutCartListItemDetailsBinding(
                (TextView) rootView.findViewById(R.id.cartItemEndPrice),
                (GridLayout) rootView.findViewById(R.id.cartItemGridLayout),
                (ImageView) rootView.findViewById(R.id.cartItemIv),
                (TextView) rootView.findViewById(R.id.cartItemShipAvgLabel),
                (TextView) rootView.findViewById(R.id.cartItemShipAvgTv),
                (TextView) rootView.findViewById(R.id.cartItemShipTimeLabel),
                (TextView) rootView.findViewById(R.id.cartItemShipTimeTv),
                (TextView) rootView.findViewById(R.id.cartItemShippingLabel),
                (TextView) rootView.findViewById(R.id.cartItemShippingTv),
                (TextView) rootView.findViewById(R.id.cartItemSoldByLabel),
                (TextView) rootView.findViewById(R.id.cartItemSoldByTv),
                (Button) rootView.findViewById(R.id.cartItemTimeLabel),
                (TextView) rootView.findViewById(R.id.cartItemTitle),
                (LinearLayout) rootView.findViewById(R.id.cartItemTitleContainer),
                (LinearLayout) rootView.findViewById(R.id.cartItemVariants));
    }
}
