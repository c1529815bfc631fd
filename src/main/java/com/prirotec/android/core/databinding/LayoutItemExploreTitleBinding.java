/*
 * Binds the explore section title row: a LinearLayout root with a title, subtitle, new badge and
 * two buttons. inflate creates the tree and delegates to bind, which casts the root and looks up
 * the five children by id, handing them to the constructor in declaration order.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutItemExploreTitleBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView exploreItemSubTitle;
    public final TextView exploreItemTitle;
    public final Button exploreItemTitleBtn;
    public final TextView exploreItemTitleNewBadge;
    public final Button exploreItemTopMoreBtn;
    /**
     * Parameters are positional and several share a type, so bind's argument order must match.
     * Swapping the two Buttons or any of the TextViews would compile and mislabel views.
     */
    public LayoutItemExploreTitleBinding(LinearLayout rootView, TextView exploreItemSubTitle, TextView exploreItemTitle, Button exploreItemTitleBtn, TextView exploreItemTitleNewBadge, Button exploreItemTopMoreBtn) {
        this.rootView = rootView;
        this.exploreItemSubTitle = exploreItemSubTitle;
        this.exploreItemTitle = exploreItemTitle;
        this.exploreItemTitleBtn = exploreItemTitleBtn;
        this.exploreItemTitleNewBadge = exploreItemTitleNewBadge;
        this.exploreItemTopMoreBtn = exploreItemTopMoreBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutItemExploreTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent means addView on parent, which must then be non-null. The inflater
     * uses parent only for layout parameters.
     */
    public static LayoutItemExploreTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_explore_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No presence check runs here: each missing id gives a null field, while a root that is not a
     * LinearLayout throws ClassCastException at the cast.
     */
    public static LayoutItemExploreTitleBinding bind(View rootView) {
        return new LayoutItemExploreTitleBinding(
                (LinearLayout) rootView,
                (TextView) rootView.findViewById(R.id.exploreItemSubTitle),
                (TextView) rootView.findViewById(R.id.exploreItemTitle),
                (Button) rootView.findViewById(R.id.exploreItemTitleBtn),
                (TextView) rootView.findViewById(R.id.exploreItemTitleNewBadge),
                (Button) rootView.findViewById(R.id.exploreItemTopMoreBtn));
    }
}
