package com.prirotec.android.core.ui.common

import androidx.compose.material3.TopAppBarState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Scroll behavior whose app bar never collapses; it only records the content offset so the bar can
 * react to scrolled content.
 */
class PinnedScrollBehavior(
    override val state: TopAppBarState,
    val canScroll: () -> Boolean = { true }
) : TopAppBarScrollBehavior {
    override val isPinned: Boolean
        get() = true
    override val nestedScrollConnection: NestedScrollConnection =
        object : NestedScrollConnection {
            /**
             * Consumes nothing before the child scrolls.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                return Offset.Zero
            }

            /**
             * Update the app-bar's state based on the consumed scroll amount.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                if (!canScroll()) {
                    return Offset.Zero
                }
                // Child consumed nothing while scroll is still available downward, so the list is
                // at its top; the offset snaps back to zero.
                if (consumed.y == 0f && available.y > 0f) {
                    // reset the height to expanded since there are not more items to fling.
                    state.contentOffset = 0f
                } else {
                    // Update the content offset by adding the consumed amount.
                    state.contentOffset += consumed.y
                }

                // Returning zero leaves all remaining scroll to other parents, since a pinned bar
                // takes none.
                return Offset.Zero
            }

            // No fling velocity is taken, so a pinned bar never settles or animates after a fling.
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                return Velocity.Zero
            }
        }
}
