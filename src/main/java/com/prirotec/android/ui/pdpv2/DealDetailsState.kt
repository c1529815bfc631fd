/*
 * Builds the single state holder of the deal details screen. It turns view model flows into
 * lifecycle-aware states and adds derived and local states. The deal flow feeds a derived timer
 * argument, and an effect keyed on the lifecycle owner and that argument drives the timer state. A
 * derived status reads the timer, and an effect keyed on the status produces the reminder state.
 * The checkout and option states feed the derived bag count and in-bag values. It must be called
 * from composition, and each call returns a new holder object.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mxalbert.zoomable.rememberZoomableState
import com.prirotec.android.core.cart.CartViewModel
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.deals.favorite.FavoriteEvent
import com.prirotec.android.ui.pdpv2.models.DetailsReminderState
import com.prirotec.android.ui.pdpv2.models.DetailsTimerState

/**
 * Gathers the view models' flows into the state the details screen reads; the timer runs while
 * the screen is started and the reminder follows the deal status.
 */
@Composable
fun getDealDetailsState(
    viewModel: DealDetailViewModel2,
    cartModel: CartViewModel,
    commonViewModel: DealsCommonViewModel,
): DealDetailsUiState {
    // Collection pauses below the started lifecycle state, and the owner read next keys the timer
    // effect.
    val details = viewModel.dealFlow.collectAsStateWithLifecycle()
    val owner = LocalLifecycleOwner.current
    // Remembered with no keys, so the provider made on the first composition is kept for the
    // screen's life. The value recomputes only when the states it reads change.
    val timerArg = remember { derivedStateOf(TimerArgProvider(details)) }
    val timerState = remember { mutableStateOf(DetailsTimerState()) }
    // When the owner or the timer argument changes, the running effect is disposed and a new one
    // starts with the current values.
    DisposableEffect(owner, timerArg.value, effect = TimerEffect(owner, timerState, timerArg))
    // The status is derived from the timer state given to its provider.
    val status = remember { derivedStateOf(DealDetailsStatusProvider(timerState)) }
    val reminder = remember { mutableStateOf(DetailsReminderState()) }
    // Keyed on the status value: each change cancels the running producer coroutine and starts a
    // new one, which writes into reminder.
    LaunchedEffect(status.value) { ReminderStateProducer(status, reminder, viewModel).produceReminderState() }
    // The checkout state, with the options below, feeds both the bag count and the view-in-bag
    // derived states.
    val checkout = cartModel.checkoutFlow.collectAsStateWithLifecycle()
    val options = viewModel.selector.stateFlow.collectAsStateWithLifecycle()
    // Reading the configuration recomposes this call on rotation or resize, which refreshes
    // windowDp.
    val configuration = LocalConfiguration.current
    // favFlow gets an explicit null initial value typed as a nullable FavoriteEvent, so the state
    // holds null until the first event. The image list starts at the view model's stored image
    // position.
    return DealDetailsUiState(
        details = details,
        extras = viewModel.extrasFlow.collectAsStateWithLifecycle(),
        likedState = viewModel.isLikedState,
        timerState = timerState,
        status = status,
        favoriteEvent = commonViewModel.favFlow.collectAsStateWithLifecycle(initialValue = null as FavoriteEvent?),
        addBagState = cartModel.addToCartFlow.collectAsStateWithLifecycle(),
        uiEvent = viewModel.eventHolder.eventState,
        reminderDialog = viewModel.reminderUseCase.showOptionsFlow.collectAsStateWithLifecycle(),
        reminder = reminder,
        reminderOptions = viewModel.reminderUseCase.selector.stateFlow.collectAsStateWithLifecycle(),
        reminderSuccess = viewModel.reminderUseCase.reminderSuccessState,
        imagePositionState = viewModel._imagePositionFlow.collectAsStateWithLifecycle(),
        optionsState = options,
        quantity = viewModel.selector.quantityFlow.collectAsStateWithLifecycle(),
        bagItemCount = remember { derivedStateOf(BagCountProvider(checkout)) },
        viewInBag = remember { derivedStateOf(ViewInBagProvider(options, checkout)) },
        imageCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) },
        isAppExclusive = viewModel.isAppExclusive,
        isSponsored = viewModel.isSponsored,
        imageListState = rememberLazyListState(viewModel.imagePosition),
        thumbListState = rememberLazyListState(),
        gridListState = rememberLazyGridState(),
        zoomState = rememberZoomableState(),
        seenAssociationAnim = viewModel.seenAssociationsAnimState.collectAsStateWithLifecycle(),
        imagesFullScreenState = viewModel._imageFullscreenFlow.collectAsStateWithLifecycle(),
        dialogState = viewModel._dialogStateFlow.collectAsStateWithLifecycle(),
        reviewsExpandList = remember(ReviewsExpandListProvider),
        windowDp = DpSize(configuration.screenWidthDp.dp, configuration.screenHeightDp.dp),
        columnCount = viewModel._columnCountState,
    )
}
