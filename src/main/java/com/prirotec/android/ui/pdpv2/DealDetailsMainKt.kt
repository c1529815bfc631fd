/*
 * Builds the deal details screen in Compose. The stateful entry point gathers a DealDetailsUiState
 * from three view models, reports window size changes and starts the first load, then hands the
 * state to a stateless overload. That overload picks a tablet or phone layout from
 * state.isExpanded(), wraps the grid in pull-to-refresh, and layers zoom, full-image, dialog and
 * event handling on top. Every user action leaves through the one navigation callback as a
 * DetailsEvent.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prirotec.android.core.cart.CartViewModel
import com.prirotec.android.core.deals.favorite.DealsCommonViewModel
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.ui.pdpv2.sections.DealDetailsFullImages
import com.prirotec.android.ui.pdpv2.sections.StickyBottomButtons
import com.prirotec.android.ui.pdpv2.sections.dealDetailsError

@Composable
fun DealDetailsContent(state: DealDetailsUiState, modifier: Modifier = Modifier, navigation: (DetailsEvent) -> Unit) {
    // The Box aligns children to BottomCenter, so StickyBottomButtons, composed after the grid,
    // sits at the bottom over it; the grid's bottom content padding leaves some space after the
    // last item.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(state.columnCount),
            modifier = modifier.fillMaxSize(),
            state = state.gridListState,
            contentPadding = PaddingValues(bottom = Dimens.spacing10)
        ) {
            // An error adds its items ahead of the detail items rather than replacing them, so
            // both can show at once.
            state.details.error?.let { dealDetailsError(it, navigation) }
            // This is the same isExpanded check that picks the app bar in DealDetailsMain, so the
            // grid layout and the app bar stay matched.
            if (state.isExpanded()) {
                dealDetailsExpanded(state, navigation)
            } else {
                dealDetails(state, navigation)
            }
        }
        StickyBottomButtons(state, navigation)
    }
}

@Composable
fun DealDetailsMain(viewModel: DealDetailViewModel2, cartModel: CartViewModel, commonViewModel: DealsCommonViewModel, navigation: (DetailsEvent) -> Unit = {}) {
    val state: DealDetailsUiState = getDealDetailsState(viewModel, cartModel, commonViewModel)
    DealDetailsMain(state = state, navigation = navigation)
    // Keyed on windowDp, the effect runs again only when the window size changes and posts the new
    // size to the view model; there is nothing to release, so onDispose is empty.
    DisposableEffect(state.windowDp) {
        viewModel.onEvent(DetailsEvent.WindowSizeChanged(state.windowDp))
        onDispose { }
    }
    // Keyed on Unit, load(false) runs once when this composable enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.load(false)
    }
}

@Composable
fun DealDetailsMain(state: DealDetailsUiState, navigation: (DetailsEvent) -> Unit = {}) {
    // remember(navigation) keeps the same refresh lambda unless navigation changes; a pull sends
    // Refresh, and the spinner follows details.isLoading.
    val swipeState = rememberSwipeRefreshState(state.details.isLoading, remember(navigation) {
        { navigation(DetailsEvent.Refresh) }
    })
    // One scaffold state is shared by both layouts and by DealDetailsEvents.
    val scaffoldState = rememberScaffoldState()
    val content: @Composable (PaddingValues) -> Unit = { paddingValues: PaddingValues ->
        SwipeRefresh(swipeState, Modifier.padding(paddingValues).fillMaxSize()) {
            DealDetailsContent(state = state, navigation = navigation)
        }
    }
    val backClick: () -> Unit = remember(navigation) {
        { navigation(DetailsEvent.BackPressed) }
    }
    Box(modifier = androidx.compose.ui.Modifier.fillMaxSize(), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
        if (state.isExpanded()) {
            ScrollAppBarFragment(scaffoldState = scaffoldState, topBar = {
                DealDetailsTabletAppBar(state, Modifier.fillMaxWidth(1f), backClick, navigation)
            }, content = content)

        } else {
            Scaffold(scaffoldState = scaffoldState, snackbarHost = { SnackbarHost(it) }, backgroundColor = JaneColors.surface) { paddingValues ->
                // The phone app bar is drawn over the content rather than as the scaffold's top bar.
                content(paddingValues)
                DealDetailsPhoneAppBar(state, Modifier.fillMaxWidth(1f), backClick, navigation)
            }

        }
        // Composed after the scaffold inside the Box, so the zoom and full-image overlays draw
        // above the app bar and content.
        DealDetailsMainZoom(state = state)
        DealDetailsFullImages(state = state, navigation = navigation)
    }
    // Dialogs and event handling sit outside the Box and run in both layout modes.
    DealDetailsRestockDialog(state, navigation)
    DealDetailsDialogs(state.dialogState, navigation)
    DealDetailsEvents(state, scaffoldState, navigation)

}
