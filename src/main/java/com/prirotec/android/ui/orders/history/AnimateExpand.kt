package com.prirotec.android.ui.orders.history

import androidx.compose.animation.core.animate
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState

/**
 * Slides a collapsed app bar fully back into view.
 */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun TopAppBarState.animateExpand() {
    // Runs from the current offset to 0, writing each frame. It suspends until the bar is fully
    // shown, and stops when the calling coroutine is cancelled.
    animate(heightOffset, 0f) { value, _ -> heightOffset = value }
}
