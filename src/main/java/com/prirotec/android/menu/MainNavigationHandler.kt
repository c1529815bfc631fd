/*
 * Routes navigation requests to screens by pushing a new fragment onto the bottom menu's back
 * stack. Each override builds its fragment. Where the target screen needs input, the override
 * first fills a Bundle through that fragment's BundleOptions before handing the fragment over.
 * Every push goes through the nullable bottomMenu, so a request made while it is null does
 * nothing. When an order cancellation succeeds, a snackbar with a styled heading is shown on the
 * current activity, and then the handler navigates back.
 */
package com.prirotec.android.menu

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString

import com.prirotec.android.AppBaseNavigationHandler
import com.prirotec.android.R
import com.prirotec.android.admin.AdminPageFragment
import com.prirotec.android.admin.settings.AdminPageSettingsFragment
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.ui.CommerceFlagGroup
import com.prirotec.android.core.utils.ext.showSnackbar
import com.prirotec.android.reviewsuser.UserReviewsFragment
import com.prirotec.android.ui.account.editprofile.EditProfileFragment
import com.prirotec.android.ui.account.notifications.NotificationsFragment
import com.prirotec.android.ui.account.password.ChangePasswordFragment
import com.prirotec.android.ui.datatracking.DataTrackingPreferencesFragment
import com.prirotec.android.ui.dev.feature.FeatureAccessFragment
import com.prirotec.android.ui.dev.group.FeatureGroupFragment
import com.prirotec.android.ui.dev.lab.LabFragment
import com.prirotec.android.ui.menu.BottomMenu
import com.prirotec.android.ui.orders.cancel.OrderCancelFragment
import com.prirotec.android.ui.orders.credit.JaneCreditFragment
import com.prirotec.android.ui.orders.history.OrderHistoryFragment
import com.prirotec.android.ui.rewards.RewardsConvertFragment
import com.prirotec.android.ui.rewards.RewardsFragment
import com.prirotec.android.ui.rewards.RewardsHistoryFragment
import com.prirotec.android.ui.spans.FixTextAppearanceSpan

/**
 * Takes InternalIntents only to pass it to the base handler; bottomMenu, currentActivity and
 * goBack all come from that base class.
 */
class MainNavigationHandler(
    intents: InternalIntents,
) : AppBaseNavigationHandler(intents) {
    override fun goToAdminSettings() {
        bottomMenu?.addFragmentToBackStack(AdminPageSettingsFragment())
    }

    override fun goToEditProfile() {
        bottomMenu?.addFragmentToBackStack(EditProfileFragment())
    }

    override fun goToUserReviews(
        dealId: Long?,
        viewDeal: Boolean,
        rating: Int?,
    ) {
        bottomMenu?.addFragmentToBackStack(
            UserReviewsFragment().apply {
                // Arguments are attached inside apply, so they are already in place when the
                // fragment reaches addFragmentToBackStack.
                arguments =
                    Bundle().also { args ->
                        with(UserReviewsFragment.BundleOptions) {
                            // The nullable dealId and rating are passed on unchanged; no default
                            // is substituted here.
                            args.dealId = dealId
                            args.viewDeal = viewDeal
                            args.rating = rating
                        }
                    }
            },
        )
    }

    override fun goToJaneCredit() {
        bottomMenu?.addFragmentToBackStack(JaneCreditFragment())
    }

    override fun goToChangePassword() {
        bottomMenu?.addFragmentToBackStack(ChangePasswordFragment())
    }

    override fun goToNotifications() {
        bottomMenu?.addFragmentToBackStack(NotificationsFragment())
    }

    override fun goToOrderCancellation(
        order: DtoOrder,
        subOrder: DtoSubOrder,
    ) {
        bottomMenu?.addFragmentToBackStack(
            OrderCancelFragment().apply {
                arguments =
                    Bundle().also { args ->
                        with(OrderCancelFragment.BundleOptions) {
                            args.subOrder = subOrder
                            // The date is written only when createdDate is non-null; otherwise
                            // that key is left unset in the Bundle. The value is stored as whole
                            // epoch seconds, so any fraction of a second is dropped.
                            order.createdDate?.let {
                                args.date = it.epochSecond
                            }
                        }
                    }
            },
        )
    }

    override fun goToOrderHistory(
        orderId: Long?,
        subOrderId: Long?,
    ) {
        bottomMenu?.addFragmentToBackStack(
            OrderHistoryFragment().apply {
                arguments =
                    Bundle().also { args ->
                        with(OrderHistoryFragment.BundleOptions) {
                            // Unlike subOrderId, orderId is forwarded as given, including null.
                            args.orderId = orderId

                            // -1 stands for "no sub-order"
                            args.subOrderId =
                                if (subOrderId == null || subOrderId == -1L) {
                                    null
                                } else {
                                    subOrderId
                                }
                        }
                    }
            },
        )
    }

    override fun goToPage(page: String) {
        bottomMenu?.addFragmentToBackStack(
            AdminPageFragment().apply {
                arguments =
                    Bundle().also { args ->
                        with(AdminPageFragment.BundleOptions) {
                            // The page string is forwarded as-is, with no check for blank or
                            // unknown values.
                            args.page = page
                        }
                    }
            },
        )
    }

    override fun goToAdPreferences() {
        bottomMenu?.addFragmentToBackStack(DataTrackingPreferencesFragment())
    }

    override fun goToFeatureGroup(group: CommerceFlagGroup) {
        bottomMenu?.addFragmentToBackStack(
            FeatureAccessFragment().apply {
                arguments =
                    Bundle().also { args ->
                        with(FeatureAccessFragment.BundleOptions) {
                            // The whole CommerceFlagGroup object is put into the arguments, not
                            // just an identifier.
                            args.featureGroup = group
                        }
                    }
            },
        )
    }

    override fun goToFeatureGroups() {
        bottomMenu?.addFragmentToBackStack(FeatureGroupFragment())
    }

    override fun goToLabs() {
        bottomMenu?.addFragmentToBackStack(LabFragment())
    }

    override fun goToRewards(highlightTier: Boolean) {
        bottomMenu?.addFragmentToBackStack(
            RewardsFragment().apply {
                arguments =
                    Bundle().also { args ->
                        with(RewardsFragment.BundleOptions) {
                            // The caller's flag is forwarded unchanged to the rewards screen.
                            args.highlightTier = highlightTier
                        }
                    }
            },
        )
    }

    override fun goToRewardsConvert() {
        bottomMenu?.addFragmentToBackStack(RewardsConvertFragment())
    }

    override fun goToRewardsHistory() {
        bottomMenu?.addFragmentToBackStack(RewardsHistoryFragment())
    }

    override fun onOrderCancelSuccess(order: DtoOrder) {
        // Without a current activity the method returns at once, so neither the snackbar nor
        // goBack runs.
        val activity = currentActivity ?: return

        val text =
            SpannableStringBuilder().apply {
                append(activity.getString(R.string.success_exclamation))
                // At this point length covers only the success text, so only that part is styled.
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text appended at the end is not pulled into the
                // span, which keeps the cancellation message in the default style.
                setSpan(
                    FixTextAppearanceSpan(activity, R.style.Body2_Medium, 0),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                // The space keeps the styled heading and the plain message apart.
                append(" ")
                append(activity.getString(R.string.cancellation_complete))
            }.let {
                // Copies the builder into an immutable SpannedString before it is handed to the
                // snackbar.
                SpannedString(it)
            }

        activity.showSnackbar(text, -1, -2)

        // Runs after the snackbar has been shown, so the message is displayed as the screen is
        // left.
        goBack()
    }
}
