/*
 * Turns one-shot flags and layout changes in the deal-details UI state into side effects: an error
 * dialog, snackbars and callbacks through the single navigation lambda. DealDetailsEvents hands
 * slices of the state to helper composables, and most of them react through a LaunchedEffect keyed
 * on their slice. Several handlers report back once an effect has been shown, for example
 * AddBagSeen or ReminderSuccessShown, which lets the owner clear the flag so the effect is not
 * replayed. AnalyticsEvents derives impression and view events from the grid's visible keys and
 * the loaded deal.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.prirotec.android.R
import com.prirotec.android.core.cart.AddBagState
import com.prirotec.android.core.ui.common.SimpleJaneDialog
import com.prirotec.android.core.ui.events.UiCommonErrorEvents
import com.prirotec.android.ui.pdpv2.models.DetailsAssociationKey
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Composable
internal fun DealDetailsEvents(
    state: DealDetailsUiState,
    scaffoldState: ScaffoldState,
    navigation: (DetailsEvent) -> Unit = {}
) {
    BagEvents(
        state = state.addBagState,
        scaffoldState = scaffoldState,
        navigation = navigation
    )
    UiCommonErrorEvents(
        event = state.uiEvent,
        scaffoldState = scaffoldState,
        onSeen = { navigation(DetailsEvent.SeenError(it.id)) }
    )
    ReminderEvents(
        showSuccess = state.reminderSuccess,
        scaffoldState = scaffoldState,
        navigation = navigation
    )
    AnalyticsEvents(state, navigation)
    TimerRefreshEvent(state, navigation)
}

@Composable
internal fun BagEvents(
    state: AddBagState,
    scaffoldState: ScaffoldState,
    navigation: (DetailsEvent) -> Unit = {}
) {
    // The dialog stays up for as long as the state is Error, and dismissing it sends AddBagSeen so
    // the owner can move the state on.
    if (state is AddBagState.Error) {
        SimpleJaneDialog(
            throwable = state.throwable,
            onDismissRequest = { navigation(DetailsEvent.AddBagSeen) }
        )
    }
    val context = LocalContext.current
    // The key is a Boolean, so moving from Added(1) to Added(2) does not restart the effect. It
    // restarts only when the state enters or leaves Added.
    LaunchedEffect(state is AddBagState.Added) {
        if (state is AddBagState.Added) {
            try {
                navigation(DetailsEvent.AddedToBag(state))
                scaffoldState.snackbarHostState.showSnackbar(
                    context.resources.getQuantityString(
                        R.plurals.item_detail_added_to_bag,
                        state.quantity,
                        state.quantity,
                    ),
                )
            } finally {
                // This finally block also runs when the effect is cancelled, for example when the
                // state leaves Added while the snackbar is still showing, so AddBagSeen is still
                // sent.
                navigation(DetailsEvent.AddBagSeen)
            }
        }
    }
}

@Composable
internal fun ReminderEvents(
    showSuccess: Boolean,
    scaffoldState: ScaffoldState,
    navigation: (DetailsEvent) -> Unit = {}
) {
    val context = LocalContext.current
    LaunchedEffect(showSuccess) {
        if (showSuccess) {
            scaffoldState.snackbarHostState.showSnackbar(
                context.getString(R.string.request_sent)
            )
            // This is reached only after showSnackbar returns, once the snackbar is dismissed or
            // times out, so it is skipped if the effect is cancelled first.
            navigation(DetailsEvent.ReminderSuccessShown)
        }
    }
}

@Composable
internal fun AnalyticsEvents(
    state: DealDetailsUiState,
    navigation: (DetailsEvent) -> Unit = {}
) {
    LaunchedEffect(state.gridListState) {
        // Layout info changes on every scroll, and mapping it to item keys narrows each emission
        // to the set of visible items.
        snapshotFlow { state.gridListState.layoutInfo }
            .map { it.visibleItemsInfo.map { it.key } }
            // The comparator reports impressions for keys that became visible since the last emission
            .distinctUntilChanged { old, new ->
                if (old == new) return@distinctUntilChanged true
                // For example, with old [x, keyDealDetailsGridSeller] and new
                // [keyDealDetailsGridSeller, keyDealDetailsGridMetrics], only ReviewsImpression is
                // sent.
                if (new.contains("keyDealDetailsGridSeller") && "keyDealDetailsGridSeller" !in old) {
                    navigation(DetailsEvent.SellerImpression)
                }
                if (new.contains("keyDealDetailsGridMetrics") && "keyDealDetailsGridMetrics" !in old) {
                    navigation(DetailsEvent.ReviewsImpression)
                }
                (new.filterIsInstance<DetailsAssociationKey>() - old.filterIsInstance<DetailsAssociationKey>().toSet()).forEach {it ->
                    navigation(DetailsEvent.AssociationImpression(it))
                }
                // Returning false lets every changed list through, and collect() discards the
                // values because only the comparator's side effects matter.
                false
            }
            .collect()
    }
    LocalLifecycleOwner.current.let { owner ->
        LaunchedEffect(owner, state.isImagesFullScreen) {
            // The block runs again each time the lifecycle reaches STARTED, so returning to the
            // screen sends another Viewed.
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                snapshotFlow {
                    state.details.data?.getDbDeal()?.apply {
                        markSponsored(state.isSponsored)
                    }
                }
                .filterNotNull()
                .first()
                .apply {
                    navigation(DetailsEvent.Viewed(this, state.isImagesFullScreen))
                }
            }
        }
    }
}

@Composable
internal fun TimerRefreshEvent(
    state: DealDetailsUiState,
    navigation: (DetailsEvent) -> Unit = {},
) {
    val timerRefresh by remember {
        // The value is true when startMillis is zero or negative and the timer argument has a
        // start date but no end date.
        derivedStateOf {
            state.timerState.let { timer ->
                timer.startMillis <= 0 &&
                timer.timerArg.run { startDate != null && endDate == null }
            }
        }
    }
    // Refresh fires once each time the value becomes true. It does not fire again while the value
    // stays true.
    LaunchedEffect(timerRefresh) {
        if (timerRefresh) {
            navigation(DetailsEvent.Refresh)
        }
    }
}
