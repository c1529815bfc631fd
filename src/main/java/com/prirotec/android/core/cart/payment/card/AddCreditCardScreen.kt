/*
 * Builds the add-credit-card screen in three layers. A view-model-bound entry point gathers the
 * view model's state holders into an AddCreditCardState and wires each input to a view model
 * method. A stateless screen hosts the app bar scaffold and reacts to one-shot events. A
 * scrollable content composable lays out the card form, the address form and the save button.
 * Values flow down from the view model into the forms, and user edits flow back up as callbacks.
 * Each handled event is acknowledged by passing its id to onEventSeen.
 */
package com.prirotec.android.core.cart.payment.card

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.AddressForm
import com.prirotec.android.core.ui.common.BaseButton
import com.prirotec.android.core.ui.common.LoadingIcon
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.TopAppBarDefaults
import com.prirotec.android.core.ui.common.rememberTopAppBarState
import com.prirotec.android.core.ui.events.UiEventError
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import org.koin.androidx.compose.get

/**
 * Entry point with Koin-resolved defaults. The default backClick and onAddSuccess both just call
 * NavigationHandler.goBack, so by default a successful add behaves like pressing back.
 */
@Composable
fun AddCreditCardScreen(
    modifier: Modifier = Modifier,
    viewModel: AddCardViewModel = get(),
    tracker: AnalyticsClient = get(),
    extraContentPadding: PaddingValues = PaddingValues(bottom = Dimens.bottomNavHeight),
    backClick: () -> Unit = rememberBackCallback(),
    onAddSuccess: (Context, String) -> Unit = rememberSuccessCallback(),
) {
    // Only these two values arrive as flows. They are collected with lifecycle awareness, so
    // collection pauses while the lifecycle is below STARTED. The other fields are passed as the
    // view model's state holders directly.
    val showDefaultState = viewModel.showDefaultFlow.collectAsStateWithLifecycle()
    val showBillingState = viewModel.showBillingFlow.collectAsStateWithLifecycle()
    // Every argument is positional, so their order alone decides which field each holder fills.
    // Swapping two holders of the same type would compile but cross-wire the fields.
    val state = AddCreditCardState(
        viewModel.cardHolder.nameState,
        viewModel.cardHolder.nameErrorState,
        viewModel.cardHolder.numberState,
        viewModel.cardHolder.numberErrorState,
        viewModel.cardHolder.cardTypeState,
        viewModel.cardHolder.expirationState,
        viewModel.cardHolder.expirationErrorState,
        viewModel.cardHolder.cvvState,
        viewModel.cardHolder.cvvErrorState,
        viewModel.isDefaultState,
        viewModel.isBillingState,
        viewModel.addressHolder.address1State,
        viewModel.addressHolder.address1ErrorState,
        viewModel.addressHolder.address2State,
        viewModel.addressHolder.address2ErrorState,
        viewModel.addressHolder.cityState,
        viewModel.addressHolder.cityErrorState,
        viewModel.addressHolder.stateState,
        viewModel.addressHolder.stateErrorState,
        viewModel.addressHolder.zipState,
        viewModel.addressHolder.zipErrorState,
        viewModel.loadingState,
        showDefaultState,
        showBillingState,
        viewModel.eventState,
    )

    // Delegates to the stateless overload, passing view model method references as the input
    // callbacks so that every edit goes straight to the view model.
    AddCreditCardScreen(
        state = state,
        modifier = modifier,
        extraContentPadding = extraContentPadding,
        backClick = backClick,
        onNameChange = viewModel::onNameChange,
        onNumberChange = viewModel::onNumberChange,
        onExpirationChange = viewModel::onExpirationChange,
        onExpirationFill = viewModel::onExpirationFill,
        onCvvChange = viewModel::onCvvChange,
        onAddress1Change = viewModel::onAddress1Change,
        onAddress2Change = viewModel::onAddress2Change,
        onCityChange = viewModel::onCityChange,
        onStateChange = viewModel::onStateChange,
        onZipChange = viewModel::onZipChange,
        onDefaultChange = viewModel::onDefaultChange,
        onBillingChange = viewModel::onBillingChange,
        onEventSeen = viewModel::onEventSeen,
        onSaveClick = viewModel::onSaveClick,
        onAddSuccess = onAddSuccess,
    )

    // Registers the tracking observer on the current lifecycle owner.
    val currentLifecycleOwner = rememberUpdatedState(newValue = LocalLifecycleOwner.current)
    // The effect is keyed on the lifecycle owner. If the owner changes, onDispose removes the
    // observer from the old lifecycle before a new observer is attached to the new one.
    DisposableEffect(currentLifecycleOwner.value, Unit) {
        val lifecycle = currentLifecycleOwner.value.lifecycle
        // A fresh observer is created for each run of the effect, so its tracking follows only the
        // current owner's lifecycle.
        val observer = AddCreditCardNewCardObserver(tracker)
        lifecycle.addObserver(observer)
        onDispose {
            // Removing the observer on dispose keeps it from outliving the composition. Without
            // this, returning to the screen would register a second observer and duplicate the
            // tracking.
            lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Stateless overload that does not depend on the view model. Every callback defaults to a no-op,
 * and backClick and onAddSuccess default to null, so it can be rendered from a hand-built state
 * alone.
 */
@Composable
fun AddCreditCardScreen(
    state: AddCreditCardState,
    modifier: Modifier = Modifier,
    extraContentPadding: PaddingValues = PaddingValues(0.dp),
    backClick: (() -> Unit)? = null,
    onNameChange: (String) -> Unit = {},
    onNumberChange: (String) -> Unit = {},
    onExpirationChange: (TextFieldValue) -> Unit = {},
    onExpirationFill: (String) -> Unit = {},
    onCvvChange: (String) -> Unit = {},
    onAddress1Change: (String) -> Unit = {},
    onAddress2Change: (String) -> Unit = {},
    onCityChange: (String) -> Unit = {},
    onStateChange: (String) -> Unit = {},
    onZipChange: (String) -> Unit = {},
    onDefaultChange: (Boolean) -> Unit = {},
    onBillingChange: (Boolean) -> Unit = {},
    onEventSeen: (Int) -> Unit = {},
    onSaveClick: () -> Unit = {},
    onAddSuccess: ((Context, String) -> Unit)? = null,
) {
    val topAppBarState = rememberTopAppBarState()
    val scaffoldState = rememberScaffoldState()
    // The remember call has no keys, so the behavior is built once from the topAppBarState it
    // first sees. That state is itself remembered, so it does not change between recompositions.
    val behavior = remember {
        TopAppBarDefaults.pinnedScrollBehavior(topAppBarState)
    }

    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(R.string.new_credit_card),
        scaffoldState = scaffoldState,
        topAppBarState = topAppBarState,
        scrollBehavior = behavior,
        backClick = backClick,
        content = { padding ->
            AddCreditCardContent(
                state = state,
                modifier = Modifier.padding(padding),
                extraContentPadding = extraContentPadding,
                onNameChange = onNameChange,
                onNumberChange = onNumberChange,
                onExpirationChange = onExpirationChange,
                onExpirationFill = onExpirationFill,
                onCvvChange = onCvvChange,
                onAddress1Change = onAddress1Change,
                onAddress2Change = onAddress2Change,
                onCityChange = onCityChange,
                onStateChange = onStateChange,
                onZipChange = onZipChange,
                onDefaultChange = onDefaultChange,
                onBillingChange = onBillingChange,
                onSaveClick = onSaveClick,
            )
        },
    )

    val context = LocalContext.current
    // The effect relaunches whenever state.event changes. A null event means nothing is pending,
    // and the effect returns at once.
    LaunchedEffect(state.event) {
        val event = state.event ?: return@LaunchedEffect
        when (event) {
            is UiEventError -> {
                // Converts the throwable into an error with a displayable message. showSnackbar
                // suspends until the snackbar is dismissed, so the event is only marked seen
                // afterwards. If a new event replaces this one first, this coroutine is cancelled
                // and onEventSeen is not reached for the old id.
                val error = context.extract(event.throwable)
                scaffoldState.snackbarHostState.showSnackbar(error.message)
            }
            is UiEventCardAdded -> {
                // The token from the event goes to the success callback. If that callback is null,
                // nothing navigates, but the event is still marked seen below.
                onAddSuccess?.invoke(context, event.token)
            }
            else -> Unit
        }
        // Every non-null event is acknowledged by id here, including unrecognized ones that take
        // the else branch. This lets the view model clear the event so it is not handled again.
        onEventSeen(event.id)
    }
}

@Composable
fun AddCreditCardContent(
    state: AddCreditCardState,
    modifier: Modifier = Modifier,
    extraContentPadding: PaddingValues = PaddingValues(0.dp),
    scrollState: ScrollState = rememberScrollState(),
    onNameChange: (String) -> Unit = {},
    onNumberChange: (String) -> Unit = {},
    onExpirationChange: (TextFieldValue) -> Unit = {},
    onExpirationFill: (String) -> Unit = {},
    onCvvChange: (String) -> Unit = {},
    onAddress1Change: (String) -> Unit = {},
    onAddress2Change: (String) -> Unit = {},
    onCityChange: (String) -> Unit = {},
    onStateChange: (String) -> Unit = {},
    onZipChange: (String) -> Unit = {},
    onDefaultChange: (Boolean) -> Unit = {},
    onBillingChange: (Boolean) -> Unit = {},
    onSaveClick: () -> Unit = {},
) {
    // verticalScroll is applied before the padding, so the padding scrolls with the content.
    // Inside a vertical scroll the height constraint is unbounded, so fillMaxSize effectively
    // fills only the width. TopCenter alignment then centers the column horizontally.
    Box(
        modifier = modifier
            .verticalScroll(scrollState)
            .padding(extraContentPadding)
            .navigationBarsPadding()
            .fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // The fixed width is still limited by the incoming constraints, so on screens narrower
        // than tabletMaxWidth the column shrinks to the available width.
        Column(
            modifier = Modifier
                .width(Dimens.tabletMaxWidth)
                .padding(horizontal = 16.dp)
        ) {
            // Arguments are positional, so this order must match the CreditCardForm parameter list
            // exactly, particularly among the several adjacent Boolean and String values.
            CreditCardForm(
                state.name,
                state.number,
                state.expiration,
                state.cvv,
                Modifier.padding(top = Dimens.spacing8),
                state.nameError,
                state.numberError,
                state.expirationError,
                state.cvvError,
                state.cardType,
                state.isDefault,
                state.showDefault,
                state.billing,
                state.showBilling,
                onNameChange,
                onNumberChange,
                onExpirationChange,
                onExpirationFill,
                onCvvChange,
                onDefaultChange,
                onBillingChange,
            )
            // onSaveClick is passed to the address form as well as to the button, so saving can
            // also be triggered from within the address form.
            AddressForm(
                state.address1,
                state.address2,
                state.city,
                state.state,
                state.zip,
                Modifier,
                state.address1Error,
                state.address2Error,
                state.cityError,
                state.stateError,
                state.zipError,
                onAddress1Change,
                onAddress2Change,
                onCityChange,
                onStateChange,
                onZipChange,
                onSaveClick,
            )
            // UI tests locate the save button by this tag, so renaming the tag breaks those
            // lookups.
            BaseButton(
                onSaveClick,
                Modifier
                    .testTag("testTagCreditCardSaveBtn")
                    .padding(top = Dimens.spacing8)
                    .fillMaxWidth(),
            ) {
                // While loading is true, the label is replaced by a 24dp spinner tinted to match
                // the button's foreground.
                if (state.loading) {
                    LoadingIcon(modifier = Modifier.size(24.dp), tintColor = JaneColors.onPrimary)
                } else {
                    Text(stringResource(R.string.save))
                }
            }
        }
    }
}

/**
 * The remember call is keyed on the handler, so the returned lambda keeps the same identity across
 * recompositions unless Koin supplies a different NavigationHandler.
 */
@Composable
private fun rememberBackCallback(): () -> Unit {
    val navigationHandler: NavigationHandler = get()
    return remember(navigationHandler) {
        { navigationHandler.goBack() }
    }
}

/**
 * The success callback ignores both the context and the card token and only navigates back.
 */
@Composable
private fun rememberSuccessCallback(): (Context, String) -> Unit {
    val navigationHandler: NavigationHandler = get()
    return remember(navigationHandler) {
        { _, _ -> navigationHandler.goBack() }
    }
}
