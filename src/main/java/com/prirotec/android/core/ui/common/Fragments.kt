/*
 * Shares the bottom-bar offset state through a composition local, with a snackbar host that reads
 * it to keep snackbars above the bottom navigation bar. The state holds the pair (translationY,
 * bar height); the host reads it inside an offset lambda, so changes move the snackbar during
 * layout.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset

/**
 * The default is a fresh (0, 0) state, so without a provider the difference 0 never exceeds the
 * inset and the snackbar stays unshifted.
 */
val LocalBottomNavOffset = compositionLocalOf { mutableStateOf(0F to 0) }

@Composable
fun BottomBarAwareSnackBarHost(state: SnackbarHostState, modifier: Modifier = Modifier) {
    val offset by LocalBottomNavOffset.current
    val navigationBarHeight = WindowInsets.navigationBars.getBottom(LocalDensity.current)
    val imeVisible = rememberUpdatedState(isImeVisible)
    SnackbarHost(
        hostState = state,
        modifier = modifier
            .navigationBarsPadding()
            .offset {
                val (y, navigationBarOffset) = offset
                // Keep the snackbar above the visible part of the bottom navigation bar
                if (imeVisible.value) IntOffset.Zero
                else when ((navigationBarOffset - y) > navigationBarHeight) {
                    // Example: bar height 200, translation 50, inset 48 gives a visible part of
                    // 150 > 48, so the offset is 48 - 150 = -102 px. The inset is subtracted
                    // because navigationBarsPadding already applies it.
                    true -> IntOffset(0, navigationBarHeight - (navigationBarOffset - y.toInt()))
                    false -> IntOffset.Zero
                }
            },
    )
}
