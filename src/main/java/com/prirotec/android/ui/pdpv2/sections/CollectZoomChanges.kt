/*
 * Suspends while watching every zoom state's scale list through a snapshot flow, calling onZoom on
 * the first reading and each distinct change.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.snapshotFlow
import com.mxalbert.zoomable.ZoomableState
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun collectZoomChanges(
    zoomMapState: Map<Int, ZoomableState?>,
    onZoom: () -> Unit,
) {
    snapshotFlow { zoomMapState.values.map { it?.scale } }
        .distinctUntilChanged()
        .collect { onZoom() }
}
