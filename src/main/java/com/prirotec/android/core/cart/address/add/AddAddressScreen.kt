/*
 * Builds the add or edit address screen in Compose. A stateful overload gathers the field, error,
 * loading and event states from AddAddressViewModel and its addressHolder into one
 * AddAddressState, and forwards each callback to the matching view model method. A stateless
 * overload draws the scaffold and form from that state alone. Events in the state drive side
 * effects: AddressAdded runs onDone, UiEventError shows a snackbar, and every event is then passed
 * back through onEventSeen. A pending validation request shows a dialog.
 */
package com.prirotec.android.core.cart.address.add

import androidx.compose.foundation.layout.padding
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.cart.address.picker.rememberBackClick
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.TopAppBarDefaults
import com.prirotec.android.core.ui.common.rememberTopAppBarState
import com.prirotec.android.core.ui.events.UiEventError
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

/**
 * Callers that pass their own onDone replace the default from rememberDoneCallback, so they also
 * skip its snackbar, cart invalidation and back navigation.
 */
@Composable
fun AddAddressScreen(
    modifier: Modifier = Modifier,
    viewModel: AddAddressViewModel = koinViewModel(),
    isShowingInSettings: Boolean = true,
    backClick: (() -> Unit)? = rememberBackClick(),
    onDone: (addressId: Int) -> Unit = rememberDoneCallback(viewModel),
) {
    // The State object itself, not its value, goes into defaultState. collectAsStateWithLifecycle
    // stops collecting while the lifecycle is below STARTED.
    val state = viewModel.defaultStateFlow.collectAsStateWithLifecycle()

    // AddAddressState is rebuilt on each recomposition of this composable. isEdit is true exactly
    // when viewModel.addressToEdit is non-null, which also picks the title.
    AddAddressScreen(
        modifier = modifier,
        isShowingInSettings = isShowingInSettings,
        state = AddAddressState(
            firstState = viewModel.firstNameState,
            firstErrorState = viewModel.firstErrorState,
            lastState = viewModel.lastNameState,
            lastErrorState = viewModel.lastErrorState,
            address1State = viewModel.addressHolder.address1State,
            address1ErrorState = viewModel.addressHolder.address1ErrorState,
            address2State = viewModel.addressHolder.address2State,
            address2ErrorState = viewModel.addressHolder.address2ErrorState,
            cityState = viewModel.addressHolder.cityState,
            cityErrorState = viewModel.addressHolder.cityErrorState,
            stateState = viewModel.addressHolder.stateState,
            stateErrorState = viewModel.addressHolder.stateErrorState,
            zipState = viewModel.addressHolder.zipState,
            zipErrorState = viewModel.addressHolder.zipErrorState,
            loadingState = viewModel.loadingState,
            isDefaultState = viewModel.isDefaultState,
            useAnywayState = viewModel.useAnywayState,
            isEdit = viewModel.addressToEdit != null,
            eventState = viewModel.eventHolder.eventState,
            validateState = viewModel.validateRequestState,
            defaultState = state
        ),
        backClick = backClick,
        onFirstChange = { viewModel.onFirstChange(it) },
        onLastChange = { viewModel.onLastChange(it) },
        onAddress1Change = { viewModel.addressHolder.onAddress1Change(it) },
        onAddress2Change = { viewModel.addressHolder.onAddress2Change(it) },
        onCityChange = { viewModel.addressHolder.onCityChange(it) },
        onStateChange = { viewModel.addressHolder.onStateChange(it) },
        onZipChange = { viewModel.addressHolder.onZipChange(it) },
        onDoneClicked = { viewModel.onSaveClick(it) },
        onDefaultChange = { viewModel.onDefaultChange(it) },
        onDone = onDone,
        onEventSeen = { viewModel.onEventSeen(it) },
        onValidateDismiss = { viewModel.onValidateDismiss(it) },
    )

    // Preview and inspection mode skip the Koin lookup and the analytics observer, so the
    // stateless layout can render without them.
    if (!LocalInspectionMode.current) {
        val analyticsClient = get<AnalyticsClient>()
        // The effect is keyed on the delegated owner, so a new lifecycle owner disposes the old
        // observer and registers a fresh one.
        val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
        // track the screen view each time the screen is started
        DisposableEffect(lifecycleOwner, Unit) {
            val lifecycle = lifecycleOwner.lifecycle
            // A lifecycle observer added to an already started lifecycle receives ON_START at
            // once. So the view event is sent when the screen first appears and again on each
            // later start.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    analyticsClient.onEvent(ViewEvent("address", "new-address"))
                }
            }
            lifecycle.addObserver(observer)
            // The observer is removed on dispose, so a screen that has left composition sends no
            // further view events.
            onDispose { lifecycle.removeObserver(observer) }
        }
    }
}

/**
 * The returned lambda is remembered per navigationHandler and ignores the address id. It reads
 * viewModel.addressToEdit when it is invoked, not when it is remembered, so the edit check
 * reflects the current value.
 */
@Composable
private fun rememberDoneCallback(viewModel: AddAddressViewModel): (addressId: Int) -> Unit {
    val navigationHandler = get<NavigationHandler>()
    val context = LocalContext.current
    return remember(navigationHandler) {
        { _: Int ->
            // update/add only show snackbar if edit
            if (viewModel.addressToEdit != null) {
                navigationHandler.showSnackBar(
                    -1,
                    context.getString(
                        R.string.address_saved_successfully
                    ),
                )
            }
            // Both steps run for add and edit alike. Only the snackbar above depends on whether an
            // address is being edited.
            navigationHandler.invalidateCart(false)
            navigationHandler.goBack()
        }
    }
}

@Composable
fun AddAddressScreen(
    state: AddAddressState,
    modifier: Modifier = Modifier,

    // configuration
    isShowingInSettings: Boolean = true,

    backClick: (() -> Unit)? = null,
    onFirstChange: (newValue: String) -> Unit = {},
    onLastChange: (newValue: String) -> Unit = {},
    onAddress1Change: (newValue: String) -> Unit = {},
    onAddress2Change: (newValue: String) -> Unit = {},
    onCityChange: (newValue: String) -> Unit = {},
    onStateChange: (newValue: String) -> Unit = {},
    onZipChange: (newValue: String) -> Unit = {},
    onDefaultChange: (newValue: Boolean) -> Unit = {},
    onDoneClicked: ((useAnyway: Boolean) -> Unit)? = null,
    onEventSeen: (eventId: Int) -> Unit = {},
    onDone: (addressId: Int) -> Unit = {},
    onValidateDismiss: (useAnyway: Boolean?) -> Unit,
) {
    val scrollState = rememberTopAppBarState()
    // Remembering by scrollState keeps the same pinned behavior across recompositions instead of
    // creating a new one each time.
    val scrollBehavior = remember(scrollState) { TopAppBarDefaults.pinnedScrollBehavior(scrollState) }
    val scaffoldState = rememberScaffoldState()

    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(id = if (!state.isEdit) R.string.new_address else R.string.edit_address),
        scaffoldState = scaffoldState,
        topAppBarState = scrollState,
        scrollBehavior = scrollBehavior,
        backClick = backClick,
        content = { padding ->
            AddAddressContent(
                modifier = Modifier.padding(padding),
                state = state,
                isShowingInSettings = isShowingInSettings,
                onFirstChange = onFirstChange,
                onLastChange = onLastChange,
                onAddress1Change = onAddress1Change,
                onAddress2Change = onAddress2Change,
                onCityChange = onCityChange,
                onStateChange = onStateChange,
                onZipChange = onZipChange,
                onDefaultChange = onDefaultChange,
                onDoneClicked = onDoneClicked,
            )
        },
    )

    val context = LocalContext.current
    // The effect restarts only when state.event changes, so each distinct event is handled once.
    // showSnackbar suspends until the snackbar is dismissed, so onEventSeen for an error runs only
    // after that. If the event changes first, the effect is cancelled and that onEventSeen call
    // never happens.
    LaunchedEffect(state.event) {
        val event = state.event ?: return@LaunchedEffect
        when (event) {
            is AddressAdded -> {
                onDone.invoke(event.addressId)
            }

            is UiEventError -> {
                // extract turns the throwable into an object whose message becomes the snackbar
                // text.
                val error = context.extract(event.throwable)
                scaffoldState.snackbarHostState.showSnackbar(error.message)
            }

            else -> Unit
        }
        // This runs for every non-null event, including types matched by else. The holder can
        // therefore clear any event once it has been handled.
        onEventSeen.invoke(event.id)
    }

    // The dialog stays in composition as long as validateRequest is non-null. It closes only when
    // onValidateDismiss leads the view model to clear the request. The nullable useAnyway lets the
    // dialog report a dismissal without a choice.
    state.validateRequest?.let {
        ValidateAddressDialog(
            request = it,
            onDismiss = onValidateDismiss,
        )
    }
}
