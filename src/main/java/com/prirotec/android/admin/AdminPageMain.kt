/*
 * Renders an admin page whose content is a server-described list of controls. The view-model
 * overload of PageControlMain collects the page flows and the mute map into an AdminState. It then
 * either opens a web view when the page state carries a URL, or passes the state to the stateless
 * PageControlMain. That overload places a pull-to-refresh list or an error view under a scrolling
 * app bar. PageControlList draws each control with one shared mute map, and clicks, mutes,
 * refreshes and URLs flow back to the view model and navigation handler.
 */
package com.prirotec.android.admin

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.admin.controls.PageControl
import com.prirotec.android.admin.controls.isPageTablet
import com.prirotec.android.api.services.dto.DtoPageControlItem
import com.prirotec.android.api.services.dto.DtoPageControlScreen
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.WebViewMain
import com.prirotec.android.core.ui.common.addNavigationBarPadding
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel
import java.util.Locale

@Composable
fun PageControlList(
    screen: DtoPageControlScreen?,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    onItemClick: ((DtoPageControlItem) -> Unit)? = null,
    muteMap: SnapshotStateMap<String, Boolean> = rememberMuteMap(),
    onMuteClicked: ((DtoPageControlItem,Boolean) -> Unit)? = null,
    onUrlClick: ((String) -> Unit)? = null,
) {
    // Read here because the LazyColumn content block is not a composable scope; the one result is
    // passed to every row.
    val isTablet = isPageTablet()

    LazyColumn(modifier = modifier, state = state) {
        // A null screen gives an empty list, so only the trailing padding is emitted.
        items(screen?.controls ?: emptyList()) {
            PageControl(
                item = it,
                modifier = Modifier.fillMaxWidth(),
                onClick = onItemClick,
                muteMap = muteMap,
                onMuteClicked = onMuteClicked,
                isTablet = isTablet,
                onUrlClick = onUrlClick,
            )
        }

        // Added after the controls so it always sits at the end of the list.
        addNavigationBarPadding()
    }
}

@Composable
fun PageControlMain(
    state: AdminState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    onItemClick: ((DtoPageControlItem) -> Unit)? = null,
    onWebViewClick: (() -> Unit)? = null,
    onMuteClicked: ((DtoPageControlItem,Boolean) -> Unit)? = null,
    onUrlClick: ((String)->Unit)? = null,
) {
    val listState = rememberLazyListState()

    // Keyed on onRefresh so the refresh state gets a lambda that changes only when the callback
    // does; a null onRefresh makes a pull do nothing.
    val onRefreshClick: () -> Unit = remember(onRefresh) {
        {
            onRefresh?.invoke()
        }
    }

    val pullRefreshState = rememberSwipeRefreshState(
        refreshing = state.isLoading,
        onRefresh = onRefreshClick
    )

    ScrollAppBarFragment(
        modifier = modifier,
        title = state.getTitle(),
        backClick = backClick,
    ){
        SwipeRefresh(
            state = pullRefreshState,
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
        ) {
            val error = state.pageState.error
            // An error wins over data: the list is shown only when pageState.error is null, even
            // if data is also present.
            if(error == null){
                PageControlList(
                    screen = state.pageState.data,
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    onItemClick = onItemClick,
                    muteMap = state.mutedMap,
                    onMuteClicked = onMuteClicked,
                    onUrlClick = onUrlClick,
                )
            }else{
                // Gets the raw onRefresh, which may be null, not the wrapped lambda.
                PageControlError(
                    error = error,
                    modifier = Modifier.fillMaxSize(),
                    onRetry = onRefresh,
                    onWebViewClick = onWebViewClick,
                )
            }
        }
    }
}

@Composable
fun rememberMuteMap() : SnapshotStateMap<String, Boolean> = remember {
    // Survives recomposition only; the view-model overload passes model.mutedMap instead, which is
    // not created here.
    SnapshotStateMap<String, Boolean>()
}

@Composable
fun PageControlMain(
    modifier: Modifier = Modifier,
    model: AdminPageViewModel = koinViewModel(),
    handler: NavigationHandler = koinInject(),
) {
    // Rebuilt on every recomposition; it just wraps lifecycle-aware states, whose flows are
    // collected only while the lifecycle is at least STARTED.
    val state = AdminState(
        loadingState = model.loadingState,
        argPageState = model.argPageFlow.collectAsStateWithLifecycle(),
        pageState = model.pageFlow.collectAsStateWithLifecycle(),
        mutedMap = model.mutedMap,
    )

    val onBack = handler.backClick
    val webViewUrl = state.pageState.webViewUrl
    // A non-null URL replaces the whole list screen, keeping the same title and back action.
    if(webViewUrl != null){
        WebViewMain(
            modifier = modifier,
            url = webViewUrl,
            title = state.getTitle(),
            backClick = onBack,
        )
    }else{
        PageControlMain(
            state = state,
            modifier = modifier,
            backClick = onBack,
            onRefresh = model::onRefresh,
            onItemClick = {
                handler.goToAction(it.actionKey, it.action, it.actionKey, null)
            },
            onWebViewClick = model::onWebViewClick,
            onMuteClicked = model::onMuteClicked,
            onUrlClick = {
                handler.goToUrl(it)
            }
        )
    }

    // Reports a page view each time the screen is started, skipped in previews.
    val code = state.pageState.data?.code
    if (!LocalInspectionMode.current) {
        val tracker = koinInject<AnalyticsClient>()
        val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
        // Keyed on owner and code, so the observer is replaced when either changes. A lifecycle
        // replays ON_START to an observer added while already started, so a code that arrives
        // after start is still reported once.
        DisposableEffect(lifecycleOwner.value, code) {
            val lifecycle = lifecycleOwner.value.lifecycle
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START && !code.isNullOrBlank()) {
                    // Locale.ROOT keeps the name independent of the device language, so "HOME" is
                    // always sent as "home".
                    tracker.onEvent(ViewEvent("page", code.lowercase(Locale.ROOT)))
                }
            }
            lifecycle.addObserver(observer)
            onDispose {
                // Removing the old observer stops a stale code from being reported alongside the
                // new one.
                lifecycle.removeObserver(observer)
            }
        }
    }
}
