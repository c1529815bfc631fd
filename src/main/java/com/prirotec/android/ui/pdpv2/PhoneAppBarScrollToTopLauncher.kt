/*
 * Zero-argument callback that animates the grid back to its first item.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class PhoneAppBarScrollToTopLauncher(
    internal val scope: CoroutineScope,
    private val gridListState: LazyGridState
) : Function0<Unit> {
    override fun invoke() {
        // Launched rather than awaited because invoke cannot suspend, so it returns at once.
        scope.launch { gridListState.animateScrollToItem(0) }
    }
}
