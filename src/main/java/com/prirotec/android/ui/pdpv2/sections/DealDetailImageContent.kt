/*
 * Composable function object that forwards its captured image, modifier, position, zoom state and
 * click callback unchanged to DealDetailImage each time it is invoked.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage
import com.mxalbert.zoomable.ZoomableState

class DealDetailImageContent(
    private val image: DealDetailsUiImage,
    private val modifier: Modifier,
    private val position: Int,
    private val zoomState: ZoomableState,
    private val imageClicked: ((Int) -> Unit)?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DealDetailImage(image, modifier, position, zoomState, imageClicked)
    }
}
