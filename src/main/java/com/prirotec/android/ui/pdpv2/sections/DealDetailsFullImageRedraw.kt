/*
 * Holds the arguments for one DealDetailsFullImage call so that Content can repeat that call with
 * the same values.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage
import com.mxalbert.zoomable.ZoomableState

private class DealDetailsFullImageRedraw(
    private val image: DealDetailsUiImage,
    private val index: Int,
    private val modifier: Modifier,
    private val zoomState: ZoomableState,
    private val onDismiss: (() -> Unit)?
) {
    @Composable
    fun Content() {
        // Passes all five stored values through unchanged, in constructor order.
        DealDetailsFullImage(image, index, modifier, zoomState, onDismiss)
    }
}
