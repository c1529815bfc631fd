/*
 * Lays out an app bar whose visible height shrinks as a scroll state's height offset goes
 * negative, and lets vertical drags on the bar change that offset. After each composition the
 * container sets the offset limit to the negative bar height. Each layout pass reads the current
 * offset to size the container, so drags and outside scrolling resize it. A saveable default
 * TopAppBarState is also provided.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.material3.TopAppBarState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

/**
 * A container that allows its content to be dragged by some value in [heightOffsetLimit,....0], the
 * draggable content will always be anchored to the bottom of the container.
 */
@Composable
fun FixedAppBarContainer(
    modifier: Modifier = Modifier,
    appBarHeight: Dp = SmallAppBarHeight,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val appBarHeightPx = with(density) { appBarHeight.toPx() }
    SideEffect {
        // Writes only when the value differs, so recompositions with an unchanged height leave the
        // state alone; with a null behavior nothing is written.
        if (scrollBehavior?.state?.heightOffsetLimit != -appBarHeightPx) {
            scrollBehavior?.state?.heightOffsetLimit = -appBarHeightPx
        }
    }
    Layout(
        content = content,
        modifier = modifier.scrollOnDrag(scrollBehavior)
    ) { measurables, constraints ->
        val appBarHeightIntPx = appBarHeightPx.roundToInt()
        val heightOffset = scrollBehavior?.state?.heightOffset ?: 0F
        // For example, a 64px bar with offset -20 gives a 44px layout.
        val layoutHeight = (appBarHeightPx + heightOffset).roundToInt()
        val fixedHeightConstraints = constraints.copy(
            minHeight = appBarHeightIntPx,
            maxHeight = appBarHeightIntPx,
        )
        // Children are always measured at the full bar height, whatever the offset, so they are
        // clipped rather than squeezed.
        val placeables = measurables.map { it.measure(fixedHeightConstraints) }
        // With no children the width falls back to the incoming minimum width.
        val layoutWidth = placeables.maxByOrNull { it.width }?.width ?: constraints.minWidth
        layout(layoutWidth, layoutHeight) {
            // Each child's y is layoutHeight minus bar height, -20 in the example above, so its
            // bottom edge stays at the container's bottom.
            placeables.forEach { placeable ->
                placeable.placeRelative(0, layoutHeight - appBarHeightIntPx)
            }
        }
    }
}

// Vertical drags move the app bar's height offset unless the behavior is pinned.
private fun Modifier.scrollOnDrag(scrollBehavior: TopAppBarScrollBehavior?): Modifier = composed {
    draggable(
        state = rememberDraggableState { delta ->
            if (scrollBehavior != null && !scrollBehavior.isPinned) {
                // Drag deltas are added directly as pixels: dragging up gives a negative delta and
                // collapses the bar.
                scrollBehavior.state.heightOffset += delta
            }
        },
        orientation = Orientation.Vertical
    )
}

/**
 * Create and remember the default [TopAppBarState].
 */
@Composable
fun rememberTopAppBarState(): TopAppBarState =
    rememberSaveable(saver = TopAppBarState.Saver) { TopAppBarState(-Float.MAX_VALUE, 0f, 0f) }
