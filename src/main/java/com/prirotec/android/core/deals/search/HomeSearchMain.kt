/*
 * Builds the home search screen in Compose: a search bar above a lazy grid that lists suggestions,
 * then an optional categories section, then a bottom spacer. The stateful HomeSearchMain collects
 * the view model's flows into a HomeSearchState, builds the navigation and analytics callbacks,
 * and passes them to the stateless HomeSearchMain overload, which lays out the bar and
 * HomeSearchGrid. The grid uses a single column with a horizontal category row on phones, and
 * adaptive columns with one cell per category on tablets. One LazyGridState is shared by both
 * overloads: it drives the bar's shadow, is reset to the top when suggestions change, and reports
 * the first scroll away from the top to analytics.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.WindowSize
import com.prirotec.android.core.ui.common.rememberWindowSizeClass
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Minimum column width for the tablet layout; GridCells.Adaptive fits as many columns of at least
 * 124dp as the usable width allows, so 744dp of usable width gives six bubble columns.
 */
val GridBubbleWidth = 124.dp

@Composable
fun HomeSearchGrid(
    state: HomeSearchState,
    modifier: Modifier = Modifier,
    isTablet: Boolean = false,
    gridState: LazyGridState = rememberLazyGridState(),
    categoriesPhoneState: LazyListState = rememberLazyListState(),
    onClick: (UiSearchItem) -> Unit = {},
    onCategoryClick: (UiCategory) -> Unit = {},
) {
    // Horizontal padding applied to each row and to the header, in addition to the grid's own
    // content padding on tablets.
    val itemPadding = if (isTablet) Dimens.spacing3 else 16.dp
    val headerTopMarginModifier = Modifier.padding(top = if (isTablet) Dimens.spacing6 else 16.dp)

    // On phones Fixed(1) makes every item a full-width row, so only the tablet path needs explicit
    // spans.
    LazyVerticalGrid(
        columns = if (isTablet) GridCells.Adaptive(GridBubbleWidth) else GridCells.Fixed(1),
        modifier = modifier,
        state = gridState,
        contentPadding = if (isTablet) {
            PaddingValues(start = Dimens.spacing3, end = Dimens.spacing3, bottom = Dimens.spacing10)
        } else {
            PaddingValues(bottom = Dimens.spacing10)
        },
        horizontalArrangement = Arrangement.Center,
    ) {
        // Suggestion keys must be unique within the whole grid, because a lazy grid rejects a key
        // that is already used. On tablets each row spans maxLineSpan so that suggestions stay
        // full width across the adaptive columns. The contentType values 0 to 3 keep separate
        // reuse pools for rows, the header, bubbles and the phone list.
        items(
            items = state.suggestionsState.list,
            key = { it.key },
            span = if (isTablet) {
                { GridItemSpan(maxLineSpan) }
            } else {
                null
            },
            contentType = { 0 },
        ) { item ->
            SearchItemRow(
                item = item,
                term = state.suggestionsState.term,
                onClick = onClick,
                loading = state.loading,
                modifier = Modifier.padding(horizontal = itemPadding),
            )
        }
        // When there are no categories, the header and the list are both left out, and the grid
        // shows only suggestions and the spacer.
        if (state.categories.isNotEmpty()) {
            item(
                key = "categoriesPhoneHeader",
                span = { GridItemSpan(maxLineSpan) },
                contentType = 1,
            ) {
                CategoriesHeader(
                    state = state,
                    modifier = headerTopMarginModifier.padding(horizontal = itemPadding),
                )
            }
            if (isTablet) {
                // No span is given, so each bubble takes one adaptive cell and several bubbles
                // share a row.
                items(
                    items = state.categories,
                    key = { it.hashCode() },
                    contentType = { 2 },
                ) { category ->
                    CategoryBubble(category = category, onClick = onCategoryClick)
                }
            } else {
                // On phones the categories are shown as a single horizontal list
                item(key = "categoriesPhoneList", contentType = 3) {
                    // The whole horizontal list is one grid item, and its scroll position lives in
                    // categoriesPhoneState, which the caller may supply.
                    CategoriesPhoneList(
                        categories = state.categories,
                        listState = categoriesPhoneState,
                        onClick = onCategoryClick,
                    )
                }
            }
        }
        // A full-width spacer the height of the navigation bar inset lets the last items scroll
        // clear of the system bar.
        item(span = { GridItemSpan(maxLineSpan) }) {
            Spacer(Modifier.navigationBarsPadding())
        }
    }
}

@Composable
fun HomeSearchMain(
    modifier: Modifier = Modifier,
    viewModel: SearchViewModel = koinViewModel(),
    navigationHandler: NavigationHandler = koinInject(),
    tracker: AnalyticsClient = koinInject()
) {
    // The three click handlers are remembered helpers that route the cancel action, suggestion
    // taps and category taps through the navigation handler; suggestion taps also reach the view
    // model and the tracker.
    val onCancel = rememberCancelClick(navigationHandler)
    val onItemClick = rememberSearchItemClick(navigationHandler, viewModel, tracker)
    val onCategoryClick = rememberCategoryClick(navigationHandler)
    val windowSizeClass = rememberWindowSizeClass()

    // A new HomeSearchState is built on every recomposition from lifecycle-aware State holders,
    // and each of these stops collecting while the lifecycle is below STARTED.
    val state = HomeSearchState(
        viewModel.loadingState,
        viewModel.searchTermFlow.collectAsStateWithLifecycle(),
        viewModel.suggestionsFlow.collectAsStateWithLifecycle(),
        viewModel.categoriesFlow.collectAsStateWithLifecycle()
    )
    val gridState = rememberLazyGridState()
    // The interop connection lets the grid's scrolling take part in nested scrolling with an
    // enclosing View-based parent.
    val scrollBackModifier = modifier.nestedScroll(rememberNestedScrollInteropConnection())
    HomeSearchMain(
        state = state,
        onCancelClick = onCancel,
        onQueryChanged = viewModel::onSearchChange,
        onClick = onItemClick,
        modifier = scrollBackModifier,
        gridState = gridState,
        isTablet = windowSizeClass != WindowSize.Compact,
        onCategoryClick = onCategoryClick,
    )

    // Mapping the index to a boolean with distinctUntilChanged reports only transitions into the
    // scrolled state: the indices 0, 2, 5, 0, 3 produce true twice, so onResultsScrolled runs
    // twice. The term passed is the one current when the transition happens.
    LaunchedEffect(state, gridState, tracker) {
        snapshotFlow { gridState.firstVisibleItemIndex }
            .map { it > 0 }
            .distinctUntilChanged()
            .collect { isScrolled ->
                if (isScrolled) {
                    viewModel.onResultsScrolled(tracker, state.suggestionsState.term)
                }
            }
    }
}

@Composable
fun HomeSearchMain(
    state: HomeSearchState,
    modifier: Modifier = Modifier,
    onCancelClick: () -> Unit = {},
    onQueryChanged: (String) -> Unit = {},
    onClick: (UiSearchItem) -> Unit = {},
    gridState: LazyGridState = rememberLazyGridState(),
    isTablet: Boolean = false,
    onCategoryClick: (UiCategory) -> Unit = {},
) {
    // derivedStateOf recomposes readers only when the boolean flips, not on every scrolled pixel;
    // checking the offset too makes the shadow appear as soon as the first item moves.
    val gridScrolled = remember(gridState) {
        derivedStateOf { gridState.firstVisibleItemIndex > 0 || gridState.firstVisibleItemScrollOffset > 0 }
    }
    // This starts as true, so the first run of the suggestions effect keeps the current scroll
    // position when a term is already present; every later run scrolls to the top.
    val scrollBack = remember { mutableStateOf(true) }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = modifier
            .background(JaneColors.surface)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HomeSearchBar(
            state.term,
            Modifier
                .fillMaxWidth()
                .then(if (gridScrolled.value) Modifier.shadow(4.dp) else Modifier)
                .background(JaneColors.mainBar),
            onQueryChanged,
            onCancelClick,
            { onClick(UiSearchItem.History(it)) },
            focusRequester,
        )
        HomeSearchGrid(
            state = state,
            gridState = gridState,
            isTablet = isTablet,
            modifier = Modifier.fillMaxSize(),
            onClick = onClick,
            onCategoryClick = onCategoryClick,
        )

        // The key joins the term with the first suggestion's key, so a change in either one
        // restarts the effect. With an empty term, the grid is always scrolled to the top, even on
        // the first run.
        LaunchedEffect(key1 = "${state.suggestionsState.term}${state.suggestionsState.list.getOrNull(0)?.key}") {
            if (!scrollBack.value || state.suggestionsState.term.isEmpty()) {
                gridState.scrollToItem(0)
            }
            scrollBack.value = false
        }
        // This runs once when the screen enters composition and opens the keyboard only for an
        // empty term; keyboardController can be null, so show() is skipped in that case.
        LaunchedEffect(Unit) {
            if (state.term.isEmpty()) {
                focusRequester.requestFocus()
                keyboardController?.show()
            }
        }
    }
}
