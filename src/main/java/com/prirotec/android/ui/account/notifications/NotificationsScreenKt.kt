/*
 * Renders the notification-settings screen as a swipe-to-refresh list of notes, headers and
 * setting rows. The stateless NotificationScreen gets all its data from a NotificationState and
 * reports user actions through callbacks; the overload bound to NotificationViewModel builds that
 * state from the view model's flows and routes the callbacks to its load and save calls. The
 * POST_NOTIFICATIONS permission state decides two things: whether tapping a disabled row opens a
 * dialog offering a runtime request or the system settings, and when a denial shows a snackbar. A
 * view analytics event is sent each time the lifecycle reaches ON_START.
 */
package com.prirotec.android.ui.account.notifications

import android.Manifest
import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarResult
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.core.os.BuildCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.JaneButton
import com.prirotec.android.core.ui.common.JaneDialog
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.addNavigationBarPadding
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.events.UiCommonErrorEvents
import com.prirotec.android.core.ui.events.UiEvent
import com.prirotec.android.core.ui.permissions.isGranted
import com.prirotec.android.core.ui.permissions.rememberPermissionState
import com.prirotec.android.kotlinx.goToNotificationSettings
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

/**
 * Chooses a composable by the sealed subtype of the item. The modifier reaches only Header and
 * Item rows, onNoteClick only Note rows and onChange only Item rows.
 */
@Composable
fun NotificationLazyItem(
    item: NotificationListItem,
    modifier: Modifier = Modifier,
    onChange: ((NotificationListItem.Item, String) -> Unit)? = null,
    onNoteClick: (() -> Unit)? = null
) {
    when (item) {
        is NotificationListItem.Note -> {
            NotificationNote(
                note = item,
                onNoteClick = onNoteClick
            )
        }

        is NotificationListItem.Header -> {
            NotificationHeader(
                header = item,
                modifier = modifier
            )
        }

        is NotificationListItem.Item -> {
            NotificationItem(
                item = item,
                modifier = modifier,
                onChange = onChange
            )
        }
    }
}

@SuppressLint("UnsafeOptInUsageError")
@Composable
fun NotificationScreen(
    state: NotificationState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    onErrorSeen: ((Int) -> Unit)? = null,
    onChange: ((NotificationListItem.Item, String) -> Unit)? = null,
    onPermissionChange: (Boolean) -> Unit = {}
) {
    // Controls whether the dialog is shown. rememberSaveable keeps it, and previouslyDenied,
    // across configuration changes.
    val notificationNotice = rememberSaveable { mutableStateOf(false) }
    // Set from every permission result, so a denial turns it true and a later grant turns it
    // false.
    val previouslyDenied = rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current

    val permissionState = rememberPermissionState(
        permission = Manifest.permission.POST_NOTIFICATIONS,
        onPermissionResult = { granted ->
            previouslyDenied.value = !granted
        }
    )

    // The same scaffold state serves the app bar, the common error events and the denial snackbar
    // below.
    val scaffoldState = rememberScaffoldState()
    // Once denied, the permission can only be changed from the system settings
    val permissionRequest = BuildCompat.isAtLeastT() && !previouslyDenied.value

    // Keyed on permissionRequest, so once a denial flips it to false the prompt is rebuilt to open
    // the system settings instead of asking again.
    val notificationsPrompt: () -> Unit = remember(context, permissionRequest) {
        {
            if (permissionRequest) {
                permissionState.launchPermissionRequest()
            } else {
                context.goToNotificationSettings()
            }
        }
    }

    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(id = R.string.settings_manage_notifications),
        scaffoldState = scaffoldState,
        backClick = backClick
    ) { padding ->
        val swipeState = rememberSwipeRefreshState(
            refreshing = state.isLoading,
            onRefresh = remember(onRefresh) {
                { onRefresh?.invoke() }
            }
        )
        SwipeRefresh(
            state = swipeState,
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
        ) {
            LazyColumn(
                Modifier
                    .fillMaxSize()
                    .testTag("manageNotificationsLazyColumn"),
                content = remember(state, notificationNotice, onChange, notificationsPrompt) {
                    {
                        val items = state.items
                        // Lazy keys must be unique. Setting rows are keyed by communicationType
                        // and all other rows by toString(), so two rows that share either value
                        // would be rejected by LazyColumn.
                        items(
                            items.size,
                            key = {
                                val item = items[it]
                                (item as? NotificationListItem.Item)?.setting?.communicationType ?: item.toString()
                            },
                        ) {
                            val item = items[it]
                            NotificationLazyItem(
                                item = item,
                                onChange = remember(notificationNotice, onChange) {
                                    { listItem, frequency ->
                                        // Disabled items explain how to turn notifications on instead of saving
                                        if (!listItem.isEnabled) {
                                            notificationNotice.value = true
                                        } else {
                                            onChange?.invoke(listItem, frequency)
                                        }
                                    }
                                },
                                onNoteClick = notificationsPrompt
                            )
                        }

                        addNavigationBarPadding()
                    }
                }
            )
        }
    }

    // The button label follows permissionRequest. It offers the runtime request only on Android 13
    // or higher and before any denial; in every other case it offers the settings.
    if (notificationNotice.value) {
        JaneDialog(
            onDismissRequest = remember(notificationNotice) {
                {
                    notificationNotice.value = false
                }
            },
            icon = { NotificationsDialogIcon() },
            title = { NotificationsDialogTitle() },
            desc = { NotificationsDialogDesc() },
            buttons = {
            JaneButton(
                text = stringResource(
                    id = when (permissionRequest) {
                        true -> R.string.request_permission
                        else -> R.string.go_to_settings
                    }
                ),
                modifier = Modifier.fillMaxWidth(),
                onClick = remember(notificationNotice, notificationsPrompt) {
                    {
                        // The flag is cleared first, so the dialog closes whether the prompt
                        // launches the request or leaves for settings.
                        notificationNotice.value = false
                        notificationsPrompt.invoke()
                    }
                }
            )
        })
    }

    // Inspection mode is true in previews, so the Koin lookup and the lifecycle observer are
    // skipped there.
    if (!LocalInspectionMode.current) {
        val analyticsClient = get<AnalyticsClient>()
        val lifecycleOwner = LocalLifecycleOwner.current
        // The observer is tied to the current lifecycle owner and removed on dispose. ON_START
        // fires each time the screen comes back to the foreground, so the view event is logged on
        // every return, not just once.
        DisposableEffect(key1 = lifecycleOwner) {
            val lifecycle = lifecycleOwner.lifecycle
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_START -> analyticsClient.onEvent(
                            ViewEvent(
                                "account-settings",
                                "manage-notifications"
                            )
                        )

                        else -> Unit
                    }
                }
            }
            lifecycle.addObserver(observer)
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }
    }

    // Converts the seen UiEvent to its id before handing it to onErrorSeen.
    UiCommonErrorEvents(
        event = state.event,
        scaffoldState = scaffoldState,
        onSeen = remember(onErrorSeen) { { event: UiEvent -> onErrorSeen?.invoke(event.id) } }
    )

    // The effect also runs on the first composition, so the caller learns the starting permission
    // status. A later grant closes any open dialog.
    val isOn = permissionState.status.isGranted
    LaunchedEffect(isOn) {
        onPermissionChange(isOn)

        if (isOn) {
            notificationNotice.value = false
        }
    }

    // showSnackbar suspends until the snackbar is dismissed or its action is tapped. If
    // previouslyDenied changes while it is showing, the effect is cancelled along with the
    // snackbar.
    LaunchedEffect(previouslyDenied.value) {
        if (previouslyDenied.value) {
            val actionResult = scaffoldState.snackbarHostState.showSnackbar(
                message = context.getString(R.string.notifications_are_disabled_desc2),
                actionLabel = context.getString(R.string.settings_my_account),
                duration = SnackbarDuration.Long
            )

            // Only the action button leads to the settings. A timeout or a swipe does nothing.
            if (actionResult == SnackbarResult.ActionPerformed) {
                context.goToNotificationSettings()
            }
        }
    }
}

/**
 * Binds the stateless screen to the view model and the navigation handler, both supplied by Koin
 * by default.
 */
@Composable
fun NotificationScreen(
    modifier: Modifier = Modifier,
    viewModel: NotificationViewModel = koinViewModel(),
    navigationHandler: NavigationHandler = get()
) {
    // The state wraps the collected State objects rather than their current values. Collection
    // with lifecycle awareness stops while the lifecycle is below STARTED.
    val state = NotificationState(
        loadingState = viewModel.loadingStateFlow.collectAsStateWithLifecycle(),
        itemsState = viewModel.itemsFlow.collectAsStateWithLifecycle(),
        eventState = viewModel.eventsHolder.eventState,
    )

    NotificationScreen(
        state = state,
        modifier = modifier,
        backClick = navigationHandler.backClick,
        onErrorSeen = { viewModel.eventsHolder.onEventSeen(it) },
        onRefresh = remember(viewModel) {
            {
                // Pull-to-refresh passes true, while the first load below passes false.
                viewModel.load(true)
            }
        },
        onChange = remember(viewModel) {
            { item, frequency ->
                viewModel.save(
                    setting = item.setting,
                    frequency = frequency
                )
            }
        },
        onPermissionChange = remember(viewModel) {
            { state -> viewModel.notificationsOnStateFlow.value = state }
        }
    )

    // Keyed on Unit, so the initial load runs once each time this composable enters the
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.load(false)
    }
}
