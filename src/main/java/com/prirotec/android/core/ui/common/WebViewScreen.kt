/*
 * Shows a web page under an app bar, with a toolbar action that reloads it. One web view state and
 * one navigator are created and shared. The state's loading status picks which action button is
 * drawn, and its page title feeds the bar title. The reload button drives the navigator, and
 * JavaScript is switched on when the web view is created.
 */
package com.prirotec.android.core.ui.common

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import com.prirotec.android.core.ui.theme.Dimens

/**
 * The lint check is suppressed because the onCreated callback below turns JavaScript on.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewMain(
    url: String? = null,
    modifier: Modifier = Modifier,
    title :String? = null,
    backClick:(() -> Unit)? = null,
) {
    // A null url is replaced with an empty string, so the state always gets a String.
    val state = rememberWebViewState(url = url ?: "")
    val navigator = rememberWebViewNavigator()
    // Bottom padding keeps the content clear of the navigation bar and the bottom navigation
    // height. The title prefers the loaded page's title, then the title argument, then empty text.
    ScrollAppBarFragment(modifier=modifier.navigationBarsPadding().padding(bottom = Dimens.bottomNavHeight),
                title = state.pageTitle ?: title ?: "",
                backClick = backClick,
                actions = {
                    if (state.loadingState is LoadingState.Loading || state.loadingState is LoadingState.Initializing ) {
                        // While the page is initializing or loading, a disabled button stands in
                        // for reload, so no reload can start mid-load.
                        IconButton(onClick = { },
                            enabled = false,
                            content = {
                                Icon(
                                    Icons.Filled.Close,
                                    contentDescription = null
                                )
                            }
                        )
                    } else {
                        // Keyed on navigator, the same click lambda is kept across recompositions
                        // until the navigator changes.
                        val loading = remember(navigator) {
                            {
                                navigator.reload()
                            }
                        }
                        IconButton(onClick = loading,
                            content = {
                                Icon(
                                    Icons.Filled.Refresh,
                                    contentDescription = null
                                )
                            }
                        )
                    }
                }
            ) { paddingValues ->
                WebView(
                    state = state,
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize(),
                    navigator = navigator,
                    onCreated = { webView ->
                        webView.settings.javaScriptEnabled = true
                    }
                )
            }
    }
