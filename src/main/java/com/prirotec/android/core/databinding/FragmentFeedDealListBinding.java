/*
 * Binds a feed deal list layout. It holds a shared deal-list binding and a banner with a
 * container, description, rounded image and link. It also holds a collapsing toolbar inside an app
 * bar, a toolbar, a tab layout of subcategories and a list of subcategory bubbles. bind resolves
 * each child by id, passes the ten values to the constructor in a fixed order and then records the
 * root for getRoot. The constructor stores its arguments by position under shifted parameter
 * names, so reordering same-typed arguments in bind would still compile but swap views between
 * fields.
 */
package com.prirotec.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.prirotec.android.R;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prirotec.android.ui.views.JaneRoundedImageView;

public final class FragmentFeedDealListBinding implements ViewBinding {
    public final LayoutDealListCommonBinding dealListCommon;
    public final FrameLayout dealsBannerContainer;
    public final TextView dealsBannerDesc;
    public final JaneRoundedImageView dealsBannerImage;
    public final TextView dealsBannerLink;
    public final CollapsingToolbarLayout dealsCollapsingToolbar;
    public final AppBarLayout dealsFeedAppBar;
    public final Toolbar dealsFeedToolbar;
    public final TabLayout dealsSubCategoriesTabLayout;
    public final RecyclerView dealsSubCategoryBubbles;

    /**
     * For example, the parameter named dealsBannerImage is a TextView that fills dealsBannerLink,
     * and dealsCoordinator fills dealsFeedToolbar.
     */
    public FragmentFeedDealListBinding(LayoutDealListCommonBinding rootView, FrameLayout dealListCommon, TextView dealsBannerContainer, JaneRoundedImageView dealsBannerDesc, TextView dealsBannerImage, CollapsingToolbarLayout dealsBannerLink, AppBarLayout dealsCollapsingToolbar, Toolbar dealsCoordinator, TabLayout dealsFeedAppBar, RecyclerView dealsFeedToolbar) {
        this.dealListCommon = rootView;
        this.dealsBannerContainer = dealListCommon;
        this.dealsBannerDesc = dealsBannerContainer;
        this.dealsBannerImage = dealsBannerDesc;
        this.dealsBannerLink = dealsBannerImage;
        this.dealsCollapsingToolbar = dealsBannerLink;
        this.dealsFeedAppBar = dealsCollapsingToolbar;
        this.dealsFeedToolbar = dealsCoordinator;
        this.dealsSubCategoriesTabLayout = dealsFeedAppBar;
        this.dealsSubCategoryBubbles = dealsFeedToolbar;
    }

    private View root;

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentFeedDealListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFeedDealListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters without receiving the view; with attachToParent
        // true, parent must be non-null because the view is added to it directly.
        View root = inflater.inflate(R.layout.fragment_feed_deal_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFeedDealListBinding bind(View rootView) {
        FragmentFeedDealListBinding binding = new FragmentFeedDealListBinding(
                LayoutDealListCommonBinding.bind(rootView.findViewById(R.id.dealListCommon)),
                (FrameLayout) rootView.findViewById(R.id.dealsBannerContainer),
                (TextView) rootView.findViewById(R.id.dealsBannerDesc),
                (JaneRoundedImageView) rootView.findViewById(R.id.dealsBannerImage),
                (TextView) rootView.findViewById(R.id.dealsBannerLink),
                (CollapsingToolbarLayout) rootView.findViewById(R.id.dealsCollapsingToolbar),
                (AppBarLayout) rootView.findViewById(R.id.dealsFeedAppBar),
                (Toolbar) rootView.findViewById(R.id.dealsFeedToolbar),
                (TabLayout) rootView.findViewById(R.id.dealsSubCategoriesTabLayout),
                (RecyclerView) rootView.findViewById(R.id.dealsSubCategoryBubbles));
        // root is only set here, so getRoot returns null on instances built without bind.
        binding.root = rootView;
        return binding;
    }
}
