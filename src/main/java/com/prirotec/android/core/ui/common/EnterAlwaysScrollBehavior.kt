/*
 * Collapses a top app bar as content scrolls up and brings it back as soon as the user scrolls
 * down, wherever the content is, with no snapping after a fling.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.material3.TopAppBarState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

class EnterAlwaysScrollBehavior(
    override val state: TopAppBarState,
    private val canScroll: () -> Boolean,
) : TopAppBarScrollBehavior {
    override val isPinned: Boolean = false
    override val nestedScrollConnection = object : NestedScrollConnection {
        // The bar moves first. The state clamps heightOffset between heightOffsetLimit and 0, so
        // an unchanged value means the bar could not move and nothing is consumed.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            if (!canScroll()) return Offset.Zero
            val prevHeightOffset = state.heightOffset
            state.heightOffset += available.y
            return if (prevHeightOffset != state.heightOffset) {
                available.copy(x = 0f)
            } else {
                Offset.Zero
            }
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource,
        ): Offset {
            if (!canScroll()) return Offset.Zero
            // contentOffset tracks the total scroll the content consumed; heightOffset then
            // follows whatever the child consumed.
            state.contentOffset += consumed.y
            if (state.heightOffset == 0f || state.heightOffset == state.heightOffsetLimit) {
                if (consumed.y == 0f && available.y > 0f) {
                    // Nothing was consumed while still pulling down: reset the accumulated content offset.
                    state.contentOffset = 0f
                }
            }
            state.heightOffset += consumed.y
            return Offset.Zero
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            return super.onPreFling(available)
        }

        // Leftover fling velocity is dropped, so the bar stays at whatever partial offset it
        // reached.
        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            return Velocity.Zero
        }
    }
}
