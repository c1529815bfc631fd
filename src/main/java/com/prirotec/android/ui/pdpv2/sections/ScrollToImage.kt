/*
 * Animates the held list state to the stored item position; it suspends, so it must be called from
 * a coroutine.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.lazy.LazyListState

internal class ScrollToImage(
    private val fullListState: LazyListState,
    private val imagePosition: Int
) {
    suspend fun scroll() {
        fullListState.animateScrollToItem(imagePosition)
    }
}
