/*
 * ProfileNavAction maps each ProfileNav value to one of several targets: a NavigationHandler call,
 * an SDK support screen, an external link, a support email or a view-model change. For some
 * entries it logs an analytics event first. rememberNavigation wraps it in remember, keyed on all
 * five dependencies, so composables get the same function instance until one of them changes.
 */
package com.prirotec.android.core.account.profile

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.prirotec.android.core.account.SettingsViewModel
import com.prirotec.android.core.data.analytics.events.SimpleEvent
import com.prirotec.android.core.data.analytics.events.SurveyEvent
import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.services.DranebexSdk
import com.prirotec.android.core.ui.AuthArguments
import com.prirotec.android.core.utils.ext.emailSupport
import com.prirotec.android.core.utils.ext.getDeviceData
import com.prirotec.android.core.utils.ext.promptInstall
import com.prirotec.android.kotlinx.findActivity
import com.prirotec.android.kotlinx.goToUrl

/** Dispatches a profile menu item to its screen, support channel or action. */
class ProfileNavAction(
    private val navigationHandler: NavigationHandler,
    private val context: Context,
    private val dranebexSdk: DranebexSdk,
    private val tracker: AnalyticsClient,
    private val viewModel: SettingsViewModel
) : (ProfileNav) -> Unit {
    override fun invoke(nav: ProfileNav) {
        // with makes the goTo calls below resolve on navigationHandler.
        with(navigationHandler) {
            when (nav) {
                ProfileNav.LogIn -> goToAuth(AuthArguments(RegisterSectionType.MENU))
                ProfileNav.Settings -> goToAccountSettings()
                // The boolean picks the rewards view: false here, true for RewardsTier.
                ProfileNav.Rewards -> goToRewards(false)
                ProfileNav.RewardsTier -> goToRewards(true)
                ProfileNav.Orders -> goToOrderHistory()
                // If the context does not resolve to an activity, nothing happens, since the
                // install prompt needs an activity.
                ProfileNav.InstallApp -> context.findActivity()?.let { activity -> activity.promptInstall(null) }
                ProfileNav.JaneCredit -> goToJaneCredit()
                ProfileNav.RecentlyViewed -> goToRecentlyViewed()
                ProfileNav.ReviewOrders -> goToUserReviews()
                ProfileNav.GiftCards -> goToGiftCard(null)
                ProfileNav.Support -> dranebexSdk.openChat(context)
                // For Faq, Survey and ReportIssue, the analytics event is sent before the screen
                // or link opens.
                ProfileNav.Faq -> {
                    tracker.onEvent(SurveyEvent("Answers & Info"))
                    dranebexSdk.openKnowledgeBase(context)
                }
                ProfileNav.Survey -> {
                    tracker.onEvent(SimpleEvent("Feedback Survey"))
                    context.goToUrl("https://www.research.net/r/PNG85H8")
                }
                ProfileNav.ReportIssue -> {
                    tracker.onEvent(SimpleEvent("Report Bug"))
                    with(viewModel) {
                        // Inside with(viewModel), app and userSession are the view model's
                        // members; the device data built from them is passed to emailSupport.
                        context.emailSupport(app.getDeviceData(userSession))
                    }
                }
                ProfileNav.About -> goToAbout()
                ProfileNav.Features -> goToFeatureGroups()
                ProfileNav.Labs -> goToLabs()
                ProfileNav.Admin -> goToAdminSettings()
                // Clears the view model's delete-success flag by writing false straight to its
                // backing state.
                ProfileNav.DeleteSeen -> viewModel._deleteSuccessState.value = false
                is ProfileNav.OrderClick -> {
                    // Passes the clicked order and suborder ids to the order history overload.
                    goToOrderHistory(nav.orderId, nav.suborderId)
                }
                is ProfileNav.SwitchEnv -> {
                    // Switching environment needs an activity; if none is found, the request is
                    // dropped.
                    context.findActivity()?.let { activity ->
                        viewModel.switchEnv(nav.env, activity)
                    }
                }
                else -> Unit
            }
        }
    }
}

/**
 * Keyed on all five inputs, so recompositions reuse one ProfileNavAction and build a new one only
 * when an input changes.
 */
@Composable
internal fun rememberNavigation(
    navigationHandler: NavigationHandler,
    context: Context,
    dranebexSdk: DranebexSdk,
    tracker: AnalyticsClient,
    viewModel: SettingsViewModel,
): (ProfileNav) -> Unit = remember(navigationHandler, context, dranebexSdk, tracker, viewModel) {
    ProfileNavAction(navigationHandler, context, dranebexSdk, tracker, viewModel)
}
