/*
 * Renders one item of a lazy list of deal images, picked by its index. Only the item whose index
 * equals imagePosition reports its layout coordinates. That item turns fully transparent while
 * isZooming is true or the screen is full screen. All items share one zoom state and click
 * callback.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage
import com.mxalbert.zoomable.ZoomableState

class DealImagesLazyRowItem(
    private val images: List<DealDetailsUiImage>,
    private val imagePosition: Int,
    private val onImagePositioned: ((LayoutCoordinates) -> Unit)?,
    private val isZooming: State<Boolean>,
    private val isFullScreen: Boolean,
    private val zoomState: ZoomableState,
    private val imageClicked: ((Int) -> Unit)?,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within images, because an index outside it throws.
        val image = images[index]
        // Both lambdas are remembered under their keys, so the modifier keeps the same callbacks
        // across recompositions until a key changes.
        val imageModifier = Modifier
            .onGloballyPositioned(
                remember(imagePosition, index, onImagePositioned) {
                    { coords: LayoutCoordinates ->
                        if (imagePosition == index) {
                            onImagePositioned?.invoke(coords)
                        }
                    }
                }
            )
            .graphicsLayer(
                remember<GraphicsLayerScope.() -> Unit>(index, imagePosition, isZooming, isFullScreen) {
                    {
                        // Hide the selected image while it is zoomed or shown full screen
                        alpha = if (index == imagePosition && (isZooming.value || isFullScreen)) {
                            // isZooming.value is read inside the layer block, so a zoom change
                            // updates alpha without recomposition. For example, with imagePosition
                            // 2 and zooming on, index 2 gets 0 and index 1 gets 1.
                            0f
                        } else {
                            1f
                        }
                    }
                }
            )

        // The row index is passed as currentIndex, so clicks report the position of the item
        // tapped.
        DealDetailImage(
            image = image,
            modifier = imageModifier,
            currentIndex = index,
            zoomableState = zoomState,
            onClick = imageClicked,
        )
    }
}
