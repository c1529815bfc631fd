/*
 * Two overloads build a full-screen scaffold with a top app bar that reacts to scrolling of its
 * content. The title overload assembles a JaneAppBar from a title, an optional back handler and
 * actions, then hands it as topBar to the second overload. By default, both overloads derive the
 * scroll behavior from the same TopAppBarState.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.material3.TopAppBarState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import com.google.accompanist.insets.ui.Scaffold

import com.prirotec.android.core.ui.theme.JaneColors

/**
 * An empty default title still renders an AppBarTitle, so the bar always has a title slot.
 */
@Composable
fun ScrollAppBarFragment(
    modifier: Modifier = Modifier,
    title: String = "",
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    topAppBarState: TopAppBarState = rememberTopAppBarState(),
    scrollBehavior: TopAppBarScrollBehavior =
        rememberDefaultScrollBehavior(topAppBarState = topAppBarState),
    backClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = { },
    content: @Composable (PaddingValues) -> Unit,
) {
    ScrollAppBarFragment(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topAppBarState = topAppBarState,
        scrollBehavior = scrollBehavior,
        topBar = {
            JaneAppBar(
                title = {
                    AppBarTitle(title = title)
                },
                navigationIcon = if (backClick != null) {
                    {
                        AppBarUpButton(click = backClick)
                    }
                } else {
                    // With no backClick, navigationIcon is null rather than an empty lambda, so
                    // JaneAppBar gets no navigation icon at all.
                    null
                },
                actions = actions,
                elevation = AppBarDefaults.TopAppBarElevation
            )
        },
        content = content,
    )
}

@Composable
fun rememberDefaultScrollBehavior(
    topAppBarState: TopAppBarState,
): TopAppBarScrollBehavior {
    // Remembered without keys, so the behavior is built once from the first topAppBarState and
    // later recompositions with another state reuse it.
    return remember { TopAppBarDefaults.enterAlwaysScrollBehavior(topAppBarState) }
}

/**
 * The given topBar becomes the content of a FixedAppBarContainer sized to actionBarSizeDp(), so
 * callers supply only the bar's contents.
 */
@Composable
fun ScrollAppBarFragment(
    modifier: Modifier = Modifier,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    topAppBarState: TopAppBarState = rememberTopAppBarState(),
    scrollBehavior: TopAppBarScrollBehavior =
        rememberDefaultScrollBehavior(topAppBarState = topAppBarState),
    topBar: @Composable () -> Unit = { },
    content: @Composable (PaddingValues) -> Unit,
) {
    // Content scroll events pass through the scroll behavior's connection and the View interop
    // connection, which lets the bar react to scrolling while scrolling still reaches the hosting
    // View system.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            // Bridges nested scrolling with the hosting View system
            .nestedScroll(rememberNestedScrollInteropConnection())
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        scaffoldState = scaffoldState,
        topBar = {
            FixedAppBarContainer(
                modifier = Modifier.fillMaxWidth(),
                appBarHeight = actionBarSizeDp(),
                scrollBehavior = scrollBehavior,
                content = topBar
            )
        },
        snackbarHost = { SnackbarHost(hostState = it) },
        backgroundColor = JaneColors.surface,
        content = content,
    )
}
