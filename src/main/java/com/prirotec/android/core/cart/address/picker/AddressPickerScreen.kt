/*
 * Builds the address management screen in Compose. A stateful entry point reads the address list,
 * delete-target id, event and loading states from a Koin-injected view model. It wraps them in an
 * AddressPickerState and passes that, with view model and navigation callbacks, to a stateless
 * overload. The stateless overload lays out the scrolling scaffold and shows the delete
 * confirmation dialog while a delete id is set. It turns each pending event into a snackbar and
 * then reports the event's id back through onEventSeen.
 */
package com.prirotec.android.core.cart.address.picker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.TrackerViewEffect
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.JaneDialog
import com.prirotec.android.core.ui.common.OutlineBaseButton
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.events.UiEventError
import org.koin.androidx.compose.get

@Composable
fun AddressPickerScreen(
    modifier: Modifier = Modifier,
    viewModel: AddressPickerViewModel = get(),
    navigationHandler: NavigationHandler = get(),
    onClick: ((UiAddressItem) -> Unit)? = null,
    backClick: (() -> Unit)? = rememberBackClick(navigationHandler),
    isShowingInSettings: Boolean = true,
) {
    val addresses = viewModel.addressListFlow.collectAsStateWithLifecycle()
    // Rebuilt on every recomposition from the collected address list and the view model's other
    // state holders.
    val state = AddressPickerState(
        addresses,
        viewModel._deleteIdState,
        viewModel.eventsHolder.eventState,
        viewModel._loadingState
    )

    // The second argument is the inverse of isShowingInSettings, so it is true when the screen is
    // used as the ship-to picker rather than from settings.
    val editCallback = remember(navigationHandler) {
        { item: UiAddressItem -> navigationHandler.goToAddOrEditAddress(item.address, !isShowingInSettings) }
    }

    // When no onClick is given, tapping an item falls back to the edit callback, so the same
    // lambda serves both clicks and explicit edits.
    AddressPickerScreen(
        state = state,
        modifier = modifier,
        backClick = backClick,
        isShowingInSettings = isShowingInSettings,
        onRefresh = remember(viewModel) { { viewModel.refresh(true) } },
        onAddClick = remember(navigationHandler) { { navigationHandler.goToAddOrEditAddress(null, !isShowingInSettings) } },
        onClick = onClick ?: editCallback,
        onEventSeen = viewModel::onEventSeen,
        onSetAsDefault = viewModel::setAsDefaultAddress,
        onRemove = viewModel::onRemove,
        onRemoveDialog = viewModel::onRemoveDialog,
        onEdit = editCallback,
    )

    // Keyed on Unit, so it runs once each time the screen enters composition; it passes false,
    // whereas the user-triggered onRefresh passes true.
    LaunchedEffect(Unit) { viewModel.refresh(false) }

    TrackerViewEffect { ViewEvent("address", "manage-addresses") }
}

/**
 * Default for backClick; remembering the lambda keeps the same instance across recompositions
 * while navigationHandler is unchanged.
 */
@Composable
fun rememberBackClick(navigationHandler: NavigationHandler = get()): () -> Unit =
    remember(navigationHandler) { { navigationHandler.goBack() } }

@Composable
fun AddressPickerScreen(
    state: AddressPickerState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    isShowingInSettings: Boolean = true,
    onRefresh: (() -> Unit)? = null,
    onAddClick: (() -> Unit)? = null,
    onClick: ((UiAddressItem) -> Unit)? = null,
    onSetAsDefault: ((UiAddressItem) -> Unit)? = null,
    onRemove: ((UiAddressItem) -> Unit)? = null,
    onRemoveDialog: ((Boolean) -> Unit)? = null,
    onEdit: ((UiAddressItem) -> Unit)? = null,
    onEventSeen: ((Int) -> Unit)? = null,
) {
    val scaffoldState = rememberScaffoldState()

    ScrollAppBarFragment(
        scaffoldState = scaffoldState,
        title = stringResource(id = if (isShowingInSettings) R.string.shipping_addresses else R.string.ship_to),
        modifier = modifier,
        backClick = backClick,
        content = { padding ->
            AddressPickerContent(
                state = state,
                onClick = onClick,
                onAddClick = onAddClick,
                onRefresh = onRefresh,
                onSetAsDefault = onSetAsDefault,
                onRemove = onRemove,
                onEdit = onEdit,
                modifier = Modifier.padding(padding),
                isShowingInSettings = isShowingInSettings
            )
        }
    )

    // The dialog shows only while a delete id is set; its answer goes to onRemoveDialog rather
    // than onRemove.
    if (state.deleteDialogId != null) {
        AddressDeleteDialog(
            onDismiss = onRemoveDialog,
        )
    }

    val context = LocalContext.current
    // Keyed on the event, so each new event restarts this block. showSnackbar suspends until the
    // snackbar is dismissed, so onEventSeen runs only afterwards. If the event changes first, the
    // block is cancelled and the old event is never reported.
    LaunchedEffect(state.event) {
        val event = state.event ?: return@LaunchedEffect
        // Only error and cannot-delete events show a snackbar; any other event type is still
        // reported as seen below.
        if (event is UiEventError) {
            scaffoldState.snackbarHostState.showSnackbar(context.extract(event.throwable).message)
        } else if (event is CannotDeleteEvent) {
            scaffoldState.snackbarHostState.showSnackbar(context.getString(R.string.address_delete_default_note))
        }
        onEventSeen?.invoke(event.id)
    }
}

@Composable
fun AddressDeleteDialog(
    onDismiss: ((Boolean) -> Unit)? = null,
) {
    // Dismissing from outside and pressing cancel both send false; only the delete button sends
    // true.
    JaneDialog(
        onDismissRequest = remember(onDismiss) { { onDismiss?.invoke(false) } },
        title = { Text(stringResource(R.string.address_delete_title)) },
        desc = { Text(stringResource(R.string.address_delete_message)) },
        buttons = {
            OutlineBaseButton(
                onClick = remember(onDismiss) { { onDismiss?.invoke(false) } },
                Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.cancel))
            }
            BaseButton(
                onClick = remember(onDismiss) { { onDismiss?.invoke(true) } },
                Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.delete))
            }
        },
    )
}
