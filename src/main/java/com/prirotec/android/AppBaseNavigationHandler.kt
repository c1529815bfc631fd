/*
 * Implements the navigation actions of BaseNavigationHandler by building each target screen as a
 * fragment, packing its inputs into a Bundle through that fragment's BundleOptions, and pushing it
 * onto the bottom menu's back stack. The auth dialog and the Christmas screen are instead shown
 * through the current activity's fragment manager, and licenses open as a separate activity. Each
 * action quietly does nothing when bottomMenu or currentActivity is null. Deal details pick a
 * screen by feature flag and fall back to the base implementation when the flag is off.
 */
package com.prirotec.android

import android.content.Intent
import android.os.Bundle

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.prirotec.android.api.repository.FeatureFlags
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.deals.explore.UiCollections
import com.prirotec.android.core.menu.BaseNavigationHandler
import com.prirotec.android.core.menu.ReviewsExtra
import com.prirotec.android.core.menu.SellerExtra
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.core.ui.CommerceFeatureFlag
import com.prirotec.android.core.ui.GiftCardExtra
import com.prirotec.android.kotlinx.showAndReplace
import com.prirotec.android.ui.account.about.CommerceAboutFragment
import com.prirotec.android.ui.account.giftcard.GiftCardFragment
import com.prirotec.android.ui.apptheme.AppThemeFragment
import com.prirotec.android.ui.auth.AuthDialogFragment
import com.prirotec.android.ui.christmas.ShipsInTimeChristmasFragment
import com.prirotec.android.ui.collections.CollectionsFragment
import com.prirotec.android.ui.menu.BottomMenu
import com.prirotec.android.ui.pdpv2.DealDetailsV2Fragment
import com.prirotec.android.ui.reviews.ProductReviewsFragment
import com.prirotec.android.ui.seller.SellerProfileFragment

/**
 * The class stays open, but every override here is final, so a subclass can add behaviour but
 * cannot reroute these screens.
 */
open class AppBaseNavigationHandler(intents: InternalIntents) : BaseNavigationHandler(intents) {
    final override fun goToAppTheme() {
        bottomMenu?.addFragmentToBackStack(AppThemeFragment())
    }

    /**
     * A null arguments value is still written into the bundle; the dialog is shown under the fixed
     * tag authDialogFragmentTag rather than added to the bottom menu back stack.
     */
    final override fun goToAuth(arguments: AuthArguments?) {
        currentActivity
                ?.supportFragmentManager
                ?.let { fragmentManager ->
                    AuthDialogFragment().apply {
                        setArguments(Bundle().also { bundle ->
                            with(AuthDialogFragment.BundleOptions) { bundle.args = arguments }
                        })
                    }.showAndReplace(fragmentManager, "authDialogFragmentTag")
                }
    }

    /**
     * The licenses list comes from the Google Play services OSS licenses library and runs as its
     * own activity, outside the bottom menu back stack.
     */
    final override fun goToLicenses() {
        currentActivity?.let { activity ->
            activity.startActivity(Intent(activity, OssLicensesMenuActivity::class.java))
        }
    }

    final override fun goToReviews(extra: ReviewsExtra) {
        bottomMenu?.addFragmentToBackStack(ProductReviewsFragment().apply {
            arguments = Bundle().also { bundle ->
                with(ProductReviewsFragment.BundleOptions) { bundle.extra = extra }
            }
        })
    }

    /**
     * Only when PDP_V2 is on is the V2 screen built, and shareTag is passed as its transitionName;
     * otherwise the base class decides the screen.
     */
    final override fun goToDealDetails(extra: DetailsExtra, shareTag: String?) {
        if (with(FeatureFlags) { CommerceFeatureFlag.PDP_V2.isTurnedOn() }) {
            bottomMenu?.addFragmentToBackStack(DealDetailsV2Fragment().apply {
                arguments = Bundle().also { bundle ->
                    with(DealDetailsV2Fragment.BundleOptions) {
                        // Each DetailsExtra field is copied into the bundle one by one, so a field
                        // added to DetailsExtra reaches the V2 screen only if it is also copied
                        // here.
                        bundle.dealId = extra.dealId
                        bundle.imagePosition = extra.imagePosition
                        bundle.fromExternalIntent = extra.fromExternalIntent
                        bundle.isAppExclusive = extra.isAppExclusive
                        bundle.showRebookFullView = extra.showRebookFullView
                        bundle.loadRebooked = extra.loadRebooked
                        bundle.deal = extra.deal
                        bundle.analyticsIndex = extra.analyticsIndex
                        // The extra's analyticsQueryId is stored under the bundle's analyticsQuery
                        // property.
                        bundle.analyticsQuery = extra.analyticsQueryId
                        bundle.isSponsored = extra.isSponsored
                    }
                }
            }, transitionName = shareTag)
        } else {
            super.goToDealDetails(extra, shareTag)
        }
    }

    final override fun goToCollections(collections: UiCollections?) {
        bottomMenu?.addFragmentToBackStack(CollectionsFragment().apply {
            arguments = Bundle().also { bundle ->
                with(CollectionsFragment.BundleOptions) { bundle.collections = collections }
            }
        })
    }

    final override fun goToSellerProfile(extra: SellerExtra?) {
        // The cast with as? yields null whenever the fragment in fragment_pos is missing or is not
        // a seller profile.
        val currentSellerFragment = currentActivity?.supportFragmentManager?.findFragmentById(R.id.fragment_pos) as? SellerProfileFragment
        // A seller profile with no sellerPath maps to an empty string, so currentSeller is null
        // only when no seller profile is on top.
        val currentSeller = currentSellerFragment?.let {
            it.viewModel.sellerExtra.sellerPath ?: ""
        }
        // Skip if the same seller profile is already on top
        val shouldAddFragment = currentSeller == null || currentSeller != extra?.sellerPath
        // Example: top shows path "a" and extra has "a", so nothing is added; top shows no path
        // ("") and extra is null, so "" differs from null and a new profile is pushed.
        if (shouldAddFragment) {
            bottomMenu?.addFragmentToBackStack(SellerProfileFragment().apply {
                arguments = Bundle().also { bundle ->
                    with(SellerProfileFragment.BundleOptions) { bundle.extra = extra }
                }
            })
        }
    }

    final override fun goToAbout() {
        bottomMenu?.addFragmentToBackStack(CommerceAboutFragment())
    }

    final override fun goToGiftCard(extra: GiftCardExtra?) {
        bottomMenu?.addFragmentToBackStack(GiftCardFragment().apply {
            arguments = Bundle().also { bundle ->
                with(GiftCardFragment.BundleOptions) { bundle.extra = extra }
            }
        })
    }

    /**
     * Shown as a dialog under its own tag, so it is not added to the bottom menu back stack.
     */
    final override fun goToShipsInTimeChristmas() {
        currentActivity?.let { activity ->
            ShipsInTimeChristmasFragment().show(activity.supportFragmentManager, "shipsOnTimeForChristmas")
        }
    }
}
