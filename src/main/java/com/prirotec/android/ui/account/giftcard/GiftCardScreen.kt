/*
 * Builds the gift card screen, which is used both to buy a new card and to edit one already in the
 * bag. The stateful GiftCardScreen turns flows from GiftCardsViewModel and CartViewModel into a
 * GiftCardUiState and wires the callbacks, then hands off to the stateless overload. That overload
 * draws the scaffold and content, reacts to the add-to-bag result through GiftCardBagEvents, and
 * registers the analytics lifecycle observer. The result of a save travels back from the cart as
 * addBagState, and onBagStateSeen reports it as handled.
 */
package com.prirotec.android.ui.account.giftcard

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.core.cart.AddBagState
import com.prirotec.android.core.cart.CartViewModel
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.SimpleJaneDialog
import com.prirotec.android.ui.options.SelectorValidation
import org.koin.androidx.compose.get

/**
 * Reacts to the add-to-bag result. An error shows a dialog that reports the state as seen only
 * when dismissed. Added without a variantId shows the bottom navigation and an "added" snackbar.
 * Added with a variantId shows an "updated" snackbar and pops the screen. Any other state draws
 * nothing.
 */
@Composable
fun GiftCardBagEvents(
    state: GiftCardUiState,
    navigationHandler: NavigationHandler = get(),
    onBagStateSeen: (() -> Unit)? = null,
) {
    when (val value = state.addBagState) {
        is AddBagState.Error -> {
            SimpleJaneDialog(
                throwable = value.throwable,
                onDismissRequest = { onBagStateSeen?.invoke() },
            )
        }
        is AddBagState.Added -> {
            // Unlike the error branch, Added is reported as seen at once, before the snackbar and
            // navigation calls.
            onBagStateSeen?.invoke()
            val context = LocalContext.current
            // A null variantId means a new card is being bought; the stateless overload makes the
            // same test when it picks the title.
            if (state.variantId == null) {
                navigationHandler.showBottomNavigation()
                val message = context.getString(R.string.gift_card_added_to_bag)
                navigationHandler.showSnackBar(0, message)
            } else {
                val message = context.getString(R.string.gift_card_updated_ok)
                navigationHandler.showSnackBar(0, message)
                // Editing leaves the screen after saving, while a new purchase stays on it.
                navigationHandler.pop(false, null)
            }
        }
        else -> Unit
    }
}

@Composable
fun GiftCardScreen(
    viewModel: GiftCardsViewModel,
    cartViewModel: CartViewModel,
    modifier: Modifier = Modifier,
    navigationHandler: NavigationHandler = get(),
) {
    val controller = LocalSoftwareKeyboardController.current
    // Rebuilt on each recomposition. collectAsStateWithLifecycle collects the flows only while the
    // lifecycle is at least STARTED.
    val state = GiftCardUiState(
        loadingState = viewModel.loadingState,
        optionsState = viewModel.selector.stateFlow.collectAsStateWithLifecycle(),
        loadErrorState = viewModel.errorState,
        dialogState = viewModel.dialogState.collectAsStateWithLifecycle(),
        variantId = viewModel.variantId,
        addBagState = cartViewModel.addToCartFlow.collectAsStateWithLifecycle()
    )
    GiftCardScreen(
        state = state,
        modifier = modifier,
        backClick = navigationHandler.backClick,
        onRefresh = { viewModel.load(true) },
        onOptionClicked = viewModel::onOptionClicked,
        onInputChange = viewModel::onInputChange,
        onDismissDialog = viewModel::onDismissDialog,
        onOptionSelected = { id, optionId -> viewModel.selector.onOptionSelected(id, optionId) },
        onSave = {
            if (viewModel.selector.validate(true) == SelectorValidation.Valid) {
                // Runs only after the selector reports Valid, so a failed validation leaves the
                // keyboard open and sends no request.
                controller?.hide()
                // Nothing is returned here; the outcome comes back through addToCartFlow as
                // state.addBagState.
                cartViewModel.addToCart(
                    viewModel.selector.computeRequest(),
                    viewModel.deal,
                    viewModel.variantId
                )
            }
        },
        onBagStateSeen = { cartViewModel.markAddCartAsSeen() },
    )
    // Keyed on Unit, so it runs once when first composed. Pull-to-refresh calls load(true)
    // instead.
    LaunchedEffect(Unit) {
        viewModel.load(false)
    }
}

/**
 * Takes only state and optional callbacks, so a preview can render it without view models.
 */
@Composable
fun GiftCardScreen(
    state: GiftCardUiState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    onOptionClicked: ((Long) -> Unit)? = null,
    onInputChange: ((Long, String) -> Unit)? = null,
    onDismissDialog: (() -> Unit)? = null,
    onOptionSelected: ((Long, Long?) -> Unit)? = null,
    onSave: (() -> Unit)? = null,
    onBagStateSeen: (() -> Unit)? = null,
) {
    ScrollAppBarFragment(
        modifier,
        stringResource(
            if (state.variantId != null) R.string.gift_cards_edit_card
            else R.string.settings_purchase_gift_cards
        ),
        backClick = backClick,
    ) { padding ->
        GiftCardContent(
            state,
            Modifier.padding(padding),
            onRefresh,
            onOptionClicked,
            onInputChange,
            onDismissDialog,
            onOptionSelected,
            onSave,
        )
    }
    // Composed next to the scaffold so the dialog and navigation react whenever addBagState
    // changes.
    GiftCardBagEvents(state = state, onBagStateSeen = onBagStateSeen)

    // Report the screen view each time it starts, except in previews
    if (!LocalInspectionMode.current) {
        val tracker: AnalyticsClient = get()
        // The lifecycle owner is used as the effect key, so a new owner disposes the old observer
        // and registers a fresh one on its lifecycle.
        val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
        DisposableEffect(lifecycleOwner.value, Unit) {
            val lifecycle = lifecycleOwner.value.lifecycle
            val observer = GiftCardTrackerObserver(tracker)
            lifecycle.addObserver(observer)
            // The returned result removes the observer when the effect leaves the composition, so
            // no tracking outlives the screen.
            GiftCardTrackerDisposable(lifecycle, observer)
        }
    }
}
