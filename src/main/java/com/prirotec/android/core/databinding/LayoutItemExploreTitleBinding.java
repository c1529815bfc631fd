package com.prirotec.android.core.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the root and all five views of the title row, two of them buttons.
 */
public final class LayoutItemExploreTitleBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView exploreItemSubTitle;
    public final TextView exploreItemTitle;
    public final Button exploreItemTitleBtn;
    public final TextView exploreItemTitleNewBadge;
    public final Button exploreItemTopMoreBtn;
    public LayoutItemExploreTitleBinding(LinearLayout rootView, TextView exploreItemSubTitle, TextView exploreItemTitle, Button exploreItemTitleBtn, TextView exploreItemTitleNewBadge, Button exploreItemTopMoreBtn) {
        this.rootView = rootView;
        this.exploreItemSubTitle = exploreItemSubTitle;
        this.exploreItemTitle = exploreItemTitle;
        this.exploreItemTitleBtn = exploreItemTitleBtn;
        this.exploreItemTitleNewBadge = exploreItemTitleNewBadge;
        this.exploreItemTopMoreBtn = exploreItemTopMoreBtn;
    }
}
