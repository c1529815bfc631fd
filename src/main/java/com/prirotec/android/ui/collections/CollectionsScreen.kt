/*
 * Builds the collections screen: a grid of collection cards under a collapsing header, with
 * pull-to-refresh. The first CollectionsScreen overload gets the view model, navigation handler
 * and analytics client from Koin. It maps their state and actions onto the second, stateless
 * overload. That overload nests CollapsingToolbarScaffold inside SwipeRefresh, with TopBar as the
 * toolbar and CollectionsMain as the body. Each ON_START logs a view event and calls
 * load(forceRefresh = false), while a swipe calls load(forceRefresh = true).
 */
package com.prirotec.android.ui.collections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.deals.explore.UiCollection
import com.prirotec.android.core.deals.explore.UiCollections
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.AppBarUpButton
import com.prirotec.android.core.ui.common.JaneAppBar
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.core.ui.common.PagingError
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.core.ui.theme.JaneTypo
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.CollapsingToolbarScaffoldState
import me.onebone.toolbar.CollapsingToolbarScope
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

/**
 * One card: an image 1.5 times as wide as it is tall, with 4dp rounded corners, above the
 * collection name; a null imageUrl is passed to JaneImage as an empty string.
 */
@Composable
fun CollectionsItem(item: UiCollection, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        JaneImage(item.imageUrl ?: "", modifier = Modifier
            .aspectRatio(1.5f)
            .clip(RoundedCornerShape(4.dp)))
        Text(
            text = item.name,
            modifier = Modifier.padding(vertical = Dimens.spacing2),
            color = JaneColors.textPrimary,
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * Stateless grid body; a null collections value renders the same as an empty list, so only the
 * error row (if any) and the trailing item appear.
 */
@Composable
fun CollectionsMain(
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    collections: UiCollections? = null,
    error: Throwable? = null,
    onRefresh: (() -> Unit)? = null,
    onClick: ((UiCollection) -> Unit)? = null
) {
    val list = collections?.list ?: emptyList()
    // Adaptive columns fit as many 300dp-minimum columns as the width allows, and vertical gaps
    // are cardSpacing plus 16dp (4 * 4.dp).
    LazyVerticalGrid(
        modifier = modifier.fillMaxSize(),
        columns = GridCells.Adaptive(300.dp),
        state = state,
        contentPadding = PaddingValues(
            Dimens.cardSpacing,
            0.dp,
            Dimens.cardSpacing,
            Dimens.cardSpacing + Dimens.spacing10
        ),
        horizontalArrangement = Arrangement.spacedBy(Dimens.cardSpacing),
        verticalArrangement = Arrangement.spacedBy(Dimens.cardSpacing + 4 * 4.dp)
    ) {
        // When an error is present it is laid out as the first item, ahead of any collections
        // still in the list, and its retry button goes through onRefresh.
        if (error != null) {
            item(
                key = "collectionsErrorItem",
                span = { GridItemSpan(100) },
                contentType = "collectionsErrorItem"
            ) {
                PagingError(
                    modifier = Modifier.fillMaxWidth(),
                    error = error,
                    onRefresh = { onRefresh?.invoke() }
                )
            }
        }
        // Lazy grid keys must be unique, so every UiCollection in the list must produce a distinct
        // toString().
        items(list, key = { it.toString() }, contentType = { "collectionsContentType" }) { collection ->
            CollectionsItem(
                modifier = Modifier
                    .clickable {
                        // With a null onClick the card still takes clicks, but nothing happens.
                        onClick?.invoke(collection)
                    }
                    .fillMaxWidth(),
                item = collection
            )
        }
        // This item draws nothing, but the grid's vertical spacing still places one gap before it,
        // after the last row.
        item(
            key = "collectionsEmptyPadding",
            span = { GridItemSpan(100) },
            contentType = "collectionsEmptyPadding"
        ) {
        }
    }
}

/**
 * Stateful entry point, which wires the view model and services into the stateless overload and
 * manages the lifecycle-driven loading below.
 */
@Composable
fun CollectionsScreen(
    modifier: Modifier = Modifier,
    viewModel: CollectionsViewModel = koinViewModel(),
    navigationHandler: NavigationHandler = get(),
    tracker: AnalyticsClient = get()
) {
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest value.
    val collectionsState = viewModel.collectionsFlow.collectAsStateWithLifecycle()
    // On click, an analytics event is sent only when actionKey is non-blank, but navigation runs
    // either way, even with a null or blank key.
    CollectionsScreen(
        modifier = modifier,
        backClick = navigationHandler.backClick,
        isLoading = viewModel.isLoading,
        collections = collectionsState.value,
        error = viewModel.error,
        onRefresh = { viewModel.load(forceRefresh = true) },
        onClick = {
            val key = it.actionKey
            if (!key.isNullOrBlank())
                tracker.onEvent(ClickEvent("collections", key))
            navigationHandler.goToAction(key, it.action, null, it.name)
        }
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Lets the effect read the newest owner without this value itself restarting it.
    val currentLifecycleOwner by rememberUpdatedState(lifecycleOwner)
    // The effect is keyed on the owner, so a new owner removes the old observer and registers a
    // fresh one.
    DisposableEffect(currentLifecycleOwner, Unit) {
        val lifecycle = currentLifecycleOwner.lifecycle
        // ON_START fires each time the screen returns to the foreground, so the view event and a
        // non-forced load repeat on every return.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                tracker.onEvent(ViewEvent(section = "collections", subsection = "collections"))
                viewModel.load(forceRefresh = false)
            }
        }
        // Adding an observer to a lifecycle that has already started replays ON_START at once, so
        // the first load happens here too.
        lifecycle.addObserver(observer)

        onDispose {
            // Removing the observer stops events and loads after the composable leaves
            // composition.
            lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Collapsing header: a pinned app bar, a title that moves and resizes with collapse progress, and
 * a parallax block for the description.
 */
@Composable
private fun CollapsingToolbarScope.TopBar(
    state: CollapsingToolbarScaffoldState,
    backClick: (() -> Unit)? = null,
    title: String? = null,
    description: String? = null,
) {
    // Font sizes in sp taken from the two typography styles; the title moves between them as the
    // toolbar collapses.
    val startSize = JaneTypo.headline6_MillerSemiBold.fontSize.value
    val endSize = JaneTypo.headline4_MillerSemiBold.fontSize.value
    // A null title falls back to the default collections string, but an empty string is shown as
    // given.
    val text: String = title ?: stringResource(R.string.collections)
    // The app bar is pinned, so the up button stays in place while the header collapses; it
    // appears only when backClick is non-null.
    JaneAppBar(
        {},
        Modifier.fillMaxWidth(1f).pin(),
        if (backClick != null) {
            { AppBarUpButton(backClick) }
        } else null,
        backgroundColor = Color.Transparent,
        contentColor = JaneColors.onSurface,
        elevation = 0.dp
    )
    // Font size is linear in progress (0 collapsed, 1 expanded): for example, with sizes 20 and 34
    // at progress 0.5 it is 20 + 0.5 * 14 = 27sp. The two padding calls add up to 72dp top and
    // 72dp bottom.
    Text(
        text = text,
        modifier = Modifier
            .road()
            .padding(top = 0.dp, bottom = 60.dp)
            .semantics { heading() }
            .padding(start = 60.dp, top = 72.dp, end = 60.dp, bottom = 12.dp),
        color = JaneColors.textPrimary,
        style = JaneTypo.headline6_MillerSemiBold,
        fontSize = (startSize + state.toolbarState.progress * (endSize - startSize)).sp,
        textAlign = TextAlign.Center
    )
    // parallax(0.2f) lets this block scroll at a different rate from the content while the header
    // collapses.
    Column(
        modifier = Modifier
            .parallax(0.2f)
            .padding(
                start = 16.dp,
                top = 72.dp,
                end = 16.dp,
                bottom = 56.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Invisible copy of the title that reserves the expanded header's height
        Text(
            modifier = Modifier.clearAndSetSemantics {},
            text = text,
            color = Color.Transparent,
            style = JaneTypo.headline4_MillerSemiBold,
            textAlign = TextAlign.Center
        )
        // A null or blank description adds no text, so the header height then comes only from the
        // invisible title and the padding.
        if (!description.isNullOrBlank()) {
            Text(
                text = description,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                color = JaneColors.textPrimary,
                style = JaneTypo.headline6,
                textAlign = TextAlign.Center,
                lineHeight = Dimens.textLineHeight
            )
        }
    }
}

/**
 * Stateless screen, driven entirely by its parameters so it can be previewed or tested without the
 * view model.
 */
@Composable
fun CollectionsScreen(
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    isLoading: Boolean = false,
    collections: UiCollections? = null,
    error: Throwable? = null,
    onRefresh: (() -> Unit)? = null,
    onClick: ((UiCollection) -> Unit)? = null
) {
    val toolbarState = rememberCollapsingToolbarScaffoldState()
    // Wraps the nullable callback in a non-null lambda that is rebuilt only when onRefresh changes
    // identity.
    val onRefreshState = remember<() -> Unit>(onRefresh) { { onRefresh?.invoke() } }
    val refreshState = rememberSwipeRefreshState(isLoading, onRefreshState)
    // derivedStateOf only notifies readers when the collapsed flag flips, not on every progress
    // change.
    val isCollapsed by remember(toolbarState) {
        derivedStateOf { toolbarState.toolbarState.progress <= 0 }
    }
    SwipeRefresh(
        modifier = modifier.nestedScroll(rememberNestedScrollInteropConnection()),
        state = refreshState
    ) {
        // EnterAlwaysCollapsed reveals the collapsed bar on any downward scroll but expands it
        // fully only at the top; once collapsed, the bar gets a 4dp shadow and the mainBar colour.
        CollapsingToolbarScaffold(
            modifier = Modifier.background(JaneColors.surface, RectangleShape),
            state = toolbarState,
            scrollStrategy = ScrollStrategy.EnterAlwaysCollapsed,
            toolbarModifier = Modifier
                .shadow(if (isCollapsed) 4.dp else 0.dp)
                .background(if (isCollapsed) JaneColors.mainBar else JaneColors.surface),
            toolbar = {
                TopBar(
                    state = toolbarState,
                    backClick = backClick,
                    title = collections?.title,
                    description = collections?.description,
                )
            },
        ) {
            // The grid uses its own remembered state and default modifier; only data and callbacks
            // are passed through.
            CollectionsMain(
                collections = collections,
                error = error,
                onRefresh = onRefresh,
                onClick = onClick
            )
        }
    }
}
