/*
 * Builds the account settings screen in Compose. A stateful entry point reads the login and
 * tracking flags from the view model and wires each row to navigation. It then hands plain values
 * and callbacks to a stateless overload, which places the option list inside a scrolling app-bar
 * scaffold. Profile, password, notifications, payments, addresses and logout appear only while
 * logged in, and logout first asks for confirmation in a dialog. A view event is sent each time
 * the hosting lifecycle reaches start.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.api.datastore.SessionData
import com.prirotec.android.core.account.SettingsViewModel
import com.prirotec.android.core.data.analytics.events.LogoutEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.JaneButton
import com.prirotec.android.core.ui.common.JaneDialog
import com.prirotec.android.core.ui.common.NavigationBarPadding
import com.prirotec.android.core.ui.common.OutlineBaseButton
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.SettingOption
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.kotlinx.findActivity
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

/**
 * This is the screen for the part of settings related to the user's profile, most notably
 * Address and Payments management.
 */
@Composable
fun ProfileSettingsMain(
    modifier: Modifier = Modifier, viewModel: SettingsViewModel = koinViewModel(),
    navigationHandler: NavigationHandler = get(),
    tracker: AnalyticsClient = get()
) {
    val context = LocalContext.current
    // Keyed on context alone, so a recomposition with a different tracker or viewModel but the
    // same context keeps calling the instances captured first.
    val onLogOut: () -> Unit = remember(context) {
        {
            // When no activity can be found from the context, nothing happens: no logout event is
            // sent and logout is not called. Otherwise the event is sent before the logout starts.
            context.findActivity()?.let {
                tracker.onEvent(LogoutEvent())
                viewModel.logout(SessionData.DevEnvironment.DEV_OFF, it)
            }
        }
    }
    // Both flags are collected with lifecycle awareness, so they only update while the owner is at
    // least started. Payments and addresses are wrapped in lambdas because their handlers take
    // fixed arguments (null, false) and (false), while the other rows use member references
    // directly.
    ProfileSettingsMain(
        isLoggedIn = viewModel.loginFlow.collectAsStateWithLifecycle().value,
        modifier = modifier, showAdPreferences = viewModel.trackingFeatureOnFlow.collectAsStateWithLifecycle().value,
        backClick = navigationHandler.backClick,
        onLogOut = onLogOut,
        onEditProfile = navigationHandler::goToEditProfile, onChangePassword = navigationHandler::goToChangePassword,
        onNotifications = navigationHandler::goToNotifications,
        onPayments = { navigationHandler.goToPayments(null, false) },
        onAddresses = { navigationHandler.goToAddresses(false) },
        onAppTheme = navigationHandler::goToAppTheme, onAdPreferences = navigationHandler::goToAdPreferences,
    )
    // Because the effect is keyed on the owner's current value, a new lifecycle owner disposes the
    // old observer and registers a fresh one on the new lifecycle.
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(lifecycleOwner.value, Unit) {
        val currentLifecycleOwner = lifecycleOwner.value
        val lifecycle = currentLifecycleOwner.lifecycle
        // Fires on every ON_START, so coming back to a started state logs the view again. A newly
        // added observer is also brought up to the lifecycle's current state, so ON_START is
        // delivered right away if the owner has already started.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                tracker.onEvent(ViewEvent("account-settings", "account-settings"))
            }
        }

        lifecycle.addObserver(observer)

        // Removing the observer on dispose stops view events once the composable leaves
        // composition or the owner changes.
        object : DisposableEffectResult {
            override fun dispose() {
                lifecycle.removeObserver(observer)
            }
        }
    }
}

/**
 * Stateless overload. Every callback defaults to a no-op and showAdPreferences defaults to false,
 * so only isLoggedIn must be supplied; a null backClick is passed unchanged to the scaffold.
 */
@Composable
fun ProfileSettingsMain(
    isLoggedIn: Boolean,
    modifier: Modifier = Modifier, showAdPreferences: Boolean = false, backClick: (() -> Unit)? = null,
    onLogOut: () -> Unit = {},
    onEditProfile: () -> Unit = {},
    onChangePassword: () -> Unit = {},
    onNotifications: () -> Unit = {},
    onPayments: () -> Unit = {},
    onAddresses: () -> Unit = {},
    onAppTheme: () -> Unit = {},
    onAdPreferences: () -> Unit = {}
) {
    // The padding that the scaffold hands to its content lambda is applied to the option list.
    ScrollAppBarFragment(
        modifier, title = stringResource(R.string.settings_my_account),
        backClick = backClick,
    ) { padding ->
        ProfileSettingScreen(
            isLoggedIn = isLoggedIn, modifier = Modifier.padding(padding), showAdPreferences = showAdPreferences,
            onLogOut = onLogOut, onEditProfile = onEditProfile,
            onChangePassword = onChangePassword, onNotifications = onNotifications, onPayments = onPayments,
            onAddresses = onAddresses, onAppTheme = onAppTheme, onAdPreferences = onAdPreferences
        )
    }
}

/**
 * Lays out the rows in a fixed order. For example, with isLoggedIn false and showAdPreferences
 * true, only the app theme and data tracking rows are shown.
 */
@Composable
fun ProfileSettingScreen(
    isLoggedIn: Boolean, modifier: Modifier = Modifier, showAdPreferences: Boolean = false,
    onLogOut: () -> Unit = {},
    onEditProfile: () -> Unit = {},
    onChangePassword: () -> Unit = {},
    onNotifications: () -> Unit = {},
    onPayments: () -> Unit = {},
    onAddresses: () -> Unit = {},
    onAppTheme: () -> Unit = {},
    onAdPreferences: () -> Unit = {}
) {
    // The scroll modifier comes before fillMaxSize, so the whole Box scrolls. TopCenter centres
    // the width-capped column horizontally.
    Box(
        modifier.verticalScroll(rememberScrollState()).fillMaxSize(), contentAlignment = Alignment.TopCenter
    ) {
        // The width acts as a preferred size and is still limited by the incoming constraints, so
        // screens narrower than tabletMaxWidth give the column their full width.
        Column(
            Modifier.width(Dimens.tabletMaxWidth), Arrangement.Top,
            Alignment.Start,
        ) {
            // Top padding on an empty Spacer leaves a gap of spacing2 above the first row.
            Spacer(Modifier.padding(top = Dimens.spacing2))
            if (isLoggedIn) {
                SettingOption(
                    title = stringResource(R.string.settings_edit_profile),
                    subTitle = stringResource(R.string.profile_edit_desc), icon = R.drawable.ic_user_circle,
                    onClick = onEditProfile
                )
                SettingOption(
                    title = stringResource(R.string.activity_login_password),
                    subTitle = stringResource(R.string.profile_password_desc), icon = R.drawable.ic_key,
                    onClick = onChangePassword,
                )
                SettingOption(
                    title = stringResource(R.string.settings_manage_notifications),
                    subTitle = stringResource(R.string.profile_notifications_desc), icon = R.drawable.ic_bell_light,
                    onClick = onNotifications,
                )
                // Only the payments and addresses rows carry test tags.
                SettingOption(
                    modifier = Modifier.testTag("profileSettingsPaymentsTestTag"),
                    title = stringResource(R.string.payment_methods),
                    subTitle = stringResource(R.string.profile_payments_desc), icon = R.drawable.ic_credit_card_blank,
                    onClick = onPayments,
                )
                SettingOption(
                    modifier = Modifier.testTag("profileSettingsAddressTestTag"),
                    title = stringResource(R.string.shipping_addresses),
                    subTitle = stringResource(R.string.profile_addresses_desc), icon = R.drawable.ic_map_marker_alt,
                    onClick = onAddresses,
                )
            }
            SettingOption(
                title = stringResource(R.string.settings_app_theme),
                subTitle = stringResource(R.string.settings_app_theme_description), icon = R.drawable.ic_adjust_light,
                onClick = onAppTheme
            )
            if (showAdPreferences) {
                SettingOption(
                    title = stringResource(R.string.settings_data_tracking),
                    subTitle = stringResource(R.string.settings_data_tracking_description),
                    icon = R.drawable.ic_bullseye_pointer, onClick = onAdPreferences
                )
            }
            // A second login check, placed after the theme and tracking rows, keeps the divider
            // and logout option at the bottom of the list.
            if (isLoggedIn) {
                ProfileDivider()
                LogoutOption(onLogOut = onLogOut)
            }
            // Sits inside the scrolling column after the last row, so it scrolls together with the
            // content.
            NavigationBarPadding()
        }
    }
}

@Composable
fun LogoutOption(modifier: Modifier = Modifier, onLogOut: () -> Unit = {}) {
    // The flag is saveable, so an open confirmation dialog stays open when the activity is
    // recreated.
    var showPrompt by rememberSaveable {
        mutableStateOf(false)
    }
    SettingOption(
        modifier = modifier, title = stringResource(R.string.settings_logout),
        icon = R.drawable.ic_sign_out,
        onClick = { showPrompt = true },
    )
    // Confirming calls onLogOut without clearing the flag. The dialog therefore closes only when
    // it is dismissed or when this row leaves composition, for example once isLoggedIn turns
    // false.
    if (showPrompt) {
        LogOutDialog(onLogOut = onLogOut, onDismiss = { showPrompt = false })
    }
}

@Composable
fun LogOutDialog(onLogOut: () -> Unit = {}, onDismiss: () -> Unit = {}) {
    // A dismiss request and the outline button both call onDismiss. The confirm button reuses the
    // logout string that also serves as the title.
    JaneDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(stringResource(R.string.settings_logout))
        },
        buttons = {
            val label = stringResource(R.string.settings_logout)
            JaneButton(text = label, Modifier.fillMaxWidth(), onClick = onLogOut)
            OutlineBaseButton(onDismiss, modifier = Modifier.fillMaxWidth()) {
                // Uses the platform's own cancel string rather than an app resource.
                Text(stringResource(android.R.string.cancel))
            }
        },
    )
}
