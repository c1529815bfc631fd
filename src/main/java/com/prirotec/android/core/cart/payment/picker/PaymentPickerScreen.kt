/*
 * Shows the user's payment methods in a pull-to-refresh list, with a confirmation dialog for
 * deleting one and snackbars for one-shot UI events. The stateless PaymentPickerScreen takes state
 * and callbacks and wraps PaymentPickerContent, which feeds the list through paymentPickerItems.
 * The overload at the bottom reads state from PaymentPickerViewModel and routes the callbacks to
 * view model calls. It also starts a non-forced refresh on entry and attaches an analytics
 * lifecycle observer. Each handled event's id goes back through onEventSeen.
 */
package com.prirotec.android.core.cart.payment.picker

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.JaneDialog
import com.prirotec.android.core.ui.common.OutlineBaseButton
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.events.UiEvent
import com.prirotec.android.core.ui.events.UiEventError
import com.prirotec.android.core.ui.theme.Dimens
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Stateless screen: everything it shows comes from its parameters, and every user action leaves
 * through the nullable callbacks, so a null callback silently ignores that action.
 */
@Composable
fun PaymentPickerScreen(
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    state: PaymentStateData = PaymentStateData(),
    event: UiEvent? = null,
    deleteToken: String? = null,
    isShowingInSettings: Boolean = true,
    backClick: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    onEventSeen: ((Int) -> Unit)? = null,
    onAddPayment: ((PaymentType) -> Unit)? = null,
    onClick: ((String) -> Unit)? = null,
    onSetAsDefault: ((UiPaymentItem) -> Unit)? = null,
    onRemove: ((UiPaymentItem) -> Unit)? = null,
    onRemoveDialogClick: ((Boolean) -> Unit)? = null,
) {
    // The title reads payment_methods when opened from settings and pay_with otherwise, for
    // example true gives the payment_methods string.
    ScrollAppBarFragment(
        modifier = modifier.fillMaxSize(),
        title = stringResource(if (isShowingInSettings) R.string.payment_methods else R.string.pay_with),
        scaffoldState = scaffoldState,
        backClick = backClick
    ) { innerPadding ->
        PaymentPickerContent(
            modifier = Modifier.padding(innerPadding),
            state = state,
            isShowingInSettings = isShowingInSettings,
            onRefresh = onRefresh,
            onAddPayment = onAddPayment,
            onClick = onClick,
            onSetAsDefault = onSetAsDefault,
            onRemove = onRemove
        )
    }

    // The dialog stays up for as long as deleteToken is non-null. Dismissing it and pressing
    // Cancel both report false, and only Delete reports true. Closing the dialog depends on the
    // caller setting deleteToken back to null.
    if (deleteToken != null) {
        JaneDialog(
            onDismissRequest = {
                onRemoveDialogClick?.invoke(false)
            },
            title = { Text(stringResource(R.string.payment_delete_title)) },
            desc = { Text(stringResource(R.string.payment_delete_message)) },
            buttons = {
            OutlineBaseButton(
                onClick = { onRemoveDialogClick?.invoke(false) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.cancel))
            }

            BaseButton(
                onClick = { onRemoveDialogClick?.invoke(true) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.delete))
            }
        })
    }

    val context = LocalContext.current
    // Keyed on event, so the block restarts only when a different event value arrives.
    // showSnackbar suspends until the snackbar goes away, so onEventSeen runs only after the
    // message has been shown.
    LaunchedEffect(event) {
        if (event == null) return@LaunchedEffect
        when(event) {
            is UiEventError -> {
                // The snackbar text is the message of whatever context.extract builds from the
                // throwable.
                val error = context.extract(event.throwable)
                scaffoldState.snackbarHostState.showSnackbar(error.message)
            }
            is NotReadyPaymentEvent -> scaffoldState.snackbarHostState.showSnackbar(
                context.getString(R.string.payment_not_ready)
            )
            is CannotDeletePaymentEvent -> scaffoldState.snackbarHostState.showSnackbar(
                context.getString(R.string.payment_delete_default_note)
            )
            is PaymentAddedEvent -> {
                // A newly added payment is passed to onClick by its token, the same path as
                // tapping an existing item.
                onClick?.invoke(event.token)
            }
        }
        // Reached for every non-null event, including types that none of the branches match, so no
        // event is left unacknowledged.
        onEventSeen?.invoke(event.id)
    }
}

@Composable
fun PaymentPickerContent(
    modifier: Modifier = Modifier,
    state: PaymentStateData = PaymentStateData(),
    listState: LazyListState = rememberLazyListState(),
    isShowingInSettings: Boolean = true,
    onRefresh: (() -> Unit)? = null,
    onAddPayment: ((PaymentType) -> Unit)? = null,
    onClick: ((String) -> Unit)? = null,
    onSetAsDefault: ((UiPaymentItem) -> Unit)? = null,
    onRemove: ((UiPaymentItem) -> Unit)? = null
) {
    // The refresh indicator follows state.loading, and a pull gesture calls onRefresh, which the
    // stateful screen maps to a forced refresh.
    val swipeRefreshState = rememberSwipeRefreshState(state.loading) { onRefresh?.invoke() }

    SwipeRefresh(
        state = swipeRefreshState,
        modifier = modifier.fillMaxSize(),
    ) {
        // The test tag gives UI tests a stable handle on the list.
        LazyColumn(
            modifier = Modifier
                .testTag("testTagPaymentPickerList")
                .fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = Dimens.spacing6),
        ) {
            paymentPickerItems(
                data = state,
                isShowingInSettings = isShowingInSettings,
                onItemClick = onClick,
                onSetAsDefault = onSetAsDefault,
                onRemove = onRemove,
                onAddPayment = onAddPayment
            )
        }
    }
}

/**
 * Stateful entry point: the view model and analytics client default to Koin lookups, and adding a
 * card defaults to rememberAddCardClick bound to the same view model.
 */
@Composable
fun PaymentPickerScreen(
    modifier: Modifier = Modifier,
    viewModel: PaymentPickerViewModel = koinViewModel(),
    backClick: () -> Unit = rememberBackClick(),
    tracker: AnalyticsClient = koinInject(),
    onAddPaymentClick: (() -> Unit)? = rememberAddCardClick(viewModel),
    isShowingInSettings: Boolean = true,
    onClick: ((String) -> Unit)? = null
) {
    // The payment flow is collected with lifecycle awareness, while the event and the pending
    // delete token are read from Compose state held by the view model.
    val paymentStateData by viewModel.paymentFlow.collectAsStateWithLifecycle()
    val event by viewModel.eventHolder.eventState
    val token by viewModel.deleteTokenState

    PaymentPickerScreen(
        modifier = modifier,
        state = paymentStateData,
        event = event,
        deleteToken = token,
        isShowingInSettings = isShowingInSettings,
        backClick = backClick,
        onRefresh = {
            viewModel.refresh(true)
        },
        onEventSeen = viewModel::onEventSeen,
        onAddPayment = { paymentType ->
            when (paymentType) {
                // Credit cards go through onAddPaymentClick rather than viewModel.addPayment, so a
                // null onAddPaymentClick makes this choice do nothing.
                PaymentType.CREDIT_CARD -> {
                    onAddPaymentClick?.invoke()
                }

                // PayPal is the only type that logs a click event before the view model adds it.
                PaymentType.PAY_PAL -> {
                    tracker.onEvent(event = ClickEvent(
                        section = "payment",
                        subSection = "add-paypal"
                    ))
                    viewModel.addPayment(paymentType)
                }

                else -> viewModel.addPayment(paymentType)
            }
        },
        onClick =  onClick,
        onSetAsDefault = { viewModel.setAsDefault(it.method) },
        onRemove = viewModel::onRemoveClick,
        onRemoveDialogClick = viewModel::onRemoveDialogClick
    )

    // The Unit key runs this once each time the screen enters composition, as a non-forced refresh
    // (false). Pull-to-refresh passes true instead.
    LaunchedEffect(Unit) {
        viewModel.refresh(false)
    }

    // Keying on the current lifecycle owner re-registers the observer if the owner changes. The
    // extra Unit key has no effect.
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(lifecycleOwner.value, Unit) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = PaymentPickerViewObserver(tracker)
        lifecycle.addObserver(observer)
        // Removing the observer on dispose stops analytics callbacks once the screen leaves
        // composition.
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
