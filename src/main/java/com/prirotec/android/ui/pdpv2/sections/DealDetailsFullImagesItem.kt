/*
 * Renders one full-screen, zoomable image page of a lazy list, picking the image and its zoom
 * state by the same index.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage
import com.mxalbert.zoomable.ZoomableState

@Composable
private fun LazyItemScope.DealDetailsFullImagesItem(
    images: List<DealDetailsUiImage>,
    zoomMapState: Map<Int, ZoomableState?>,
    onDismiss: () -> Unit,
    index: Int,
) {
    val image = images[index]
    // The map must hold a non-null state for every shown index; a missing key or null value throws
    // here.
    val zoomState = zoomMapState[index]!!

    // The page fills the lazy parent's full size after system bar insets plus fixed top and bottom
    // padding are taken off.
    val modifier = Modifier
        .systemBarsPadding()
        .padding(
            top = DetailsFullImagesTop,
            bottom = DetailsFullImagesThumbnails,
        )
        .fillParentMaxSize()

    DealDetailsFullImage(
        image = image,
        index = index,
        modifier = modifier,
        state = zoomState,
        onDismiss = onDismiss,
    )
}
