/*
 * Applies extra list data to the deals screen in two stages. When the view model has a non-empty
 * feed code, it rebuilds the sub-category tabs from the navigation tree and, if no tabs or
 * sub-categories are showing, styles the feed banner either as a medium overlay with a link or as
 * a clickable image. It then pushes sort, analytics and count values into the deals, count and
 * header adapters, and posts an empty-list error when nothing is loaded. The tab layout's tag
 * holds the last category built, so repeated data for an equal category leaves the tabs and the
 * user's selection untouched.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.paging.LoadState

import coil.dispose

import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoNavigationItem
import com.prirotec.android.core.utils.ui.LoadingAdapter
import com.prirotec.android.kotlinx.capitalize
import com.prirotec.android.kotlinx.dp2Px
import com.prirotec.android.kotlinx.getThemeResourceId
import com.prirotec.android.ui.ext.loadImage
import com.prirotec.android.ui.ext.setAllowDrawUnderStatusBar

import android.graphics.drawable.ColorDrawable
import android.view.View

import java.util.Locale

internal suspend fun DealListFragment.onListAdditionalData(data: ListAdditionalData) {
    // Sub-categories and the feed banner are only shown for a feed with a code
    viewModel.feedCode?.takeIf { it.isNotEmpty() }?.run { data }?.run {
        // Inside this block the receiver is data, so additional means data.additional.
        val topCategory = additional.navTree
        _feedBinding?.apply {
            topCategory?.name?.let { dealsFeedToolbar.title = it }
            dealsSubCategoriesTabLayout.apply {
                // A missing or empty child list hides and clears the tabs, which also lets the
                // banner below be shown.
                if (topCategory?.children.isNullOrEmpty()) {
                    visibility = View.GONE
                    removeAllTabs()
                } else if (tag as? DtoNavigationItem != topCategory) {
                    dealsFeedAppBar.setAllowDrawUnderStatusBar(false)
                    tag = topCategory
                    visibility = View.VISIBLE
                    removeAllTabs()
                    // Stays at the first tab when no key matches the feed code.
                    var numberSelectedTab = 0
                    topCategory?.run {
                        // An All tab is added first only when the top category has a non-empty
                        // key, and it carries that key as its tag.
                        actionSpecification.key.takeIf { it.isNotEmpty() }?.let {
                            // Tabs are added unselected so no selection happens while building;
                            // one tab is selected at the end.
                            newTab()
                                .setContentDescription(
                                    getString(R.string.all_arg_category, topCategory.name)
                                )
                                .setText(getString(R.string.all))
                                .setTag(it)
                                .let { tab -> addTab(tab, false) }
                        }
                        children?.forEachIndexed { index, subCategory ->
                            if (viewModel.feedCode?.takeIf { it == subCategory.actionSpecification.key } != null) {
                                numberSelectedTab = index
                            }
                        }
                    }
                    topCategory
                        ?.children
                        ?.forEach {
                            val key = it.actionSpecification.key
                            val categoryName = it.name.capitalize(Locale.getDefault())
                            newTab()
                                .setContentDescription(getString(R.string.arg_subcategory, categoryName))
                                .setText(categoryName)
                                .setTag(key)
                                .let { tab -> addTab(tab, false) }
                            // tabCount - 1 is the position of the tab just added, so with an All
                            // tab and children A, B, C where B's key equals the feed code,
                            // tabCount is 3 after adding B and tab 2 is selected.
                            if (key == viewModel.feedCode) {
                                numberSelectedTab = tabCount - 1
                            }
                        }

                    // Selects now if the layout is measured and no new layout is pending;
                    // otherwise waits for the next layout pass, after the freshly added tabs are
                    // laid out.
                    if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                        getTabAt(numberSelectedTab)?.select()
                    } else {
                        doOnLayout { getTabAt(numberSelectedTab)?.select() }
                    }
                }
            }
        }

        data.additional.feedBanner?.let { banner ->
            _feedBinding?.run {
                // The banner is styled only when neither the sub-category tabs nor the
                // sub-categories list are showing anything.
                if (dealsSubCategoriesTabLayout.visibility != View.VISIBLE
                    && subCategoriesAdapter.itemCount <= 0
                ) {
                    val context = requireContext()
                    val imageUrl = banner.imageUrls?.getImage(context)
                    // A non-empty banner title wins; otherwise the title comes from an Ids or Feed
                    // extra, and any other extra gives null.
                    val title = banner.title?.takeIf { it.isNotEmpty() } ?: when (val dealsExtra = viewModel.dealsExtra) {
                        is DealsExtra.Ids -> dealsExtra.title
                        is DealsExtra.Feed -> dealsExtra.title
                        else -> null
                    }

                    // Without an image URL, the banner container and the collapsing title are
                    // hidden and the plain toolbar shows the title instead.
                    dealsBannerContainer.isVisible = !imageUrl.isNullOrEmpty()
                    dealsCollapsingToolbar.isTitleEnabled = !imageUrl.isNullOrEmpty()

                    dealsBannerImage.apply {
                        if (imageUrl.isNullOrEmpty()) {
                            dealsFeedToolbar.title = title
                            // Cancels any image request still running for this view, so an old
                            // banner cannot appear later.
                            dispose()
                        } else {
                            // bannerSize is taken as dp and converted to pixels for the image
                            // height.
                            layoutParams.height = context.dp2Px(banner.bannerSize)
                            loadImage(imageUrl, onSuccess = DealListToolbarImageListener(this@onListAdditionalData))

                            // A Medium banner shows its title, description and link over a gray
                            // overlay; any other size makes the image itself the click target.
                            val isMediumSize = banner.displaySize == "Medium"

                            if (isMediumSize) {
                                appBarListener.setCollapsedTitle(null)
                                dealsCollapsingToolbar.title = title
                                foregroundCompat =
                                    ColorDrawable(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.image_gray_overlay
                                        )
                                    )

                                // The link is shown only when both its text and its action are
                                // present.
                                dealsBannerLink.isVisible =
                                    !banner.actionText.isNullOrEmpty() && !banner.action.isNullOrEmpty()
                                dealsBannerLink.setOnClickListener(DealListBannerActionClickListener(this@onListAdditionalData, banner))

                                // In the medium layout, clicks go through the link, so the image
                                // is neither clickable nor focusable and has no description.
                                isClickable = false
                                isFocusable = false
                                contentDescription = null

                                dealsBannerDesc.isVisible = !banner.description.isNullOrEmpty()

                                dealsBannerLink.text = banner.actionText
                                dealsBannerDesc.text = banner.description
                            } else {
                                appBarListener.setCollapsedTitle(title)
                                setOnClickListener(DealListBannerClickListener(this@onListAdditionalData, banner))
                                (!banner.action.isNullOrEmpty() && !banner.key.isNullOrEmpty()).let {
                                    isClickable = it
                                    isFocusable = it
                                    contentDescription = banner.alt ?: title
                                }
                                setForegroundResCompat(
                                    context.getThemeResourceId(android.R.attr.selectableItemBackground))
                                dealsBannerDesc.visibility = View.GONE
                                dealsBannerLink.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    // Runs for every data update, whether or not a feed code is set.
    dealsAdapter.listType = analyticsListType
    data.additional.dealSort.let { sort ->
        dealsAdapter.sort = sort
        data.additional.analyticsIndex.let {
            dealsAdapter.analyticsIndex = it
        }
        dealsAdapter.analyticsQueryId = data.additional.analyticsQuery
        (data.additional.totalCount ?: 0).takeIf { total -> total >= 0 }?.run {
            dealsCountAdapter.item = takeIf { !query.isNullOrEmpty() }
        }
        // With a zero or missing total and both adapters empty, the footer shows a
        // no-products-found error as the empty state.
        if ((data.additional.totalCount ?: 0) == 0 && loadingDownAdapter.itemCount == 0 && dealsAdapter.itemCount == 0) {
            loadingDownAdapter.loadState = (
                LoadState.Error(LoadingAdapter.EmptyListException(R.string.no_products_found))
            )
        }
        homeHeaderAdapter.let {
            it.sort = sort
            it.submitList(data.homeHeaderList)
            // Once header content arrives during a pull-to-refresh, the spinner stops and the
            // footer switches to loading.
            if (data.homeHeaderList.isNotEmpty() && dealsRefreshLayout.isRefreshing) {
                dealsRefreshLayout.isRefreshing = false
                loadingDownAdapter.loadState = LoadState.Loading
            }
        }
    }
}
