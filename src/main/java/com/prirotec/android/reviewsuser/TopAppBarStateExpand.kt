package com.prirotec.android.reviewsuser

import androidx.compose.animation.core.animate
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState

/** Animates the collapsing app bar back to its fully expanded height. */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun TopAppBarState.animateExpand() {
    // Suspends until heightOffset reaches 0 with the default animation spec; cancelling leaves it
    // part way.
    animate(heightOffset, 0f) { value, _ -> heightOffset = value }
}
