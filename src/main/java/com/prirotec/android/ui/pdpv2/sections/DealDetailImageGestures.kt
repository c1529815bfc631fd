// Calls detectZoomableGestures, which zoomable 1.6.1 keeps internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import com.mxalbert.zoomable.ZoomableState
import com.mxalbert.zoomable.detectZoomableGestures

/**
 * Delegates pointer handling for a deal image to the library's zoom gesture detector, with the
 * dismiss gesture switched off.
 */
suspend fun PointerInputScope.detectDealDetailImageGestures(
    zoomState: ZoomableState,
    imageClicked: ((Int) -> Unit)?,
    position: Int,
) {
    // Ignores the tap offset and reports only this image's position, doing nothing when
    // imageClicked is null.
    val onTap: (Offset) -> Unit = {
        imageClicked?.invoke(position)
    }

    // onDismiss always answers false, matching the disabled dismiss gesture.
    detectZoomableGestures(
        zoomState,
        onTap = onTap,
        dismissGestureEnabled = mutableStateOf(false),
        onDismiss = mutableStateOf({ false }),
    )
}
