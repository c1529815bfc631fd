// Reads ZoomableState.isGestureInProgress, which zoomable 1.6.1 keeps internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirotec.android.ui.pdpv2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.toSize
import com.prirotec.android.core.ui.common.JaneImage
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiImage
import com.mxalbert.zoomable.Zoomable
import kotlin.math.roundToInt

/**
 * Draws a copy of the current deal image over the screen, at the root position and size of the
 * on-page image, while the shared zoom state is zooming or a gesture is in progress, or while the
 * backdrop is still fading. The Zoomable here is built with enabled set to false, so it only
 * renders the shared zoomState and takes no input. A tween fades a translucent backdrop in when a
 * gesture starts and out when it ends. After a gesture, a scale outside the over-zoom snap range
 * is animated back to the nearest bound.
 */
val TransparentZoomBgColor = Color(0x80333333)

/**
 * Main image gets zoomed on this level
 */
@Composable
fun DealDetailsMainZoom(
    state: DealDetailsUiState,
    modifier: Modifier = Modifier
) {
    val bgAlphaAnim = remember { Animatable(0f) }
    // getOrNull gives null when imagePosition is out of range, and then nothing is drawn.
    val currentImage by remember { derivedStateOf { state.images.getOrNull(state.imagePosition) } }
    // Keeps the overlay composed during the fade-out, after zooming has already stopped.
    val isZoomBgVisible by remember { derivedStateOf { bgAlphaAnim.value > 0f } }
    val isZooming by remember { derivedStateOf { state.zoomState.isZooming || state.zoomState.isGestureInProgress } }

    if (isZooming || isZoomBgVisible) {
        // Read once, because remember has no key; detached coordinates become null, so the size is
        // Zero.
        val coordinates = remember { state.imageCoordinates.let { if (it?.isAttached == true) it else null } }
        val size = coordinates?.size?.toSize() ?: Size.Zero
        // A zero size drops the image, so nothing is drawn without a measured anchor.
        val image: DealDetailsUiImage? = currentImage
            .let { image -> if (size != Size.Zero) image else null }

        if (image != null) {
            // The offset below rounds this root position to whole pixels so the copy lines up with
            // the on-page image.
            val coords = coordinates?.positionInRoot() ?: Offset.Zero

            if (isZoomBgVisible) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .alpha(bgAlphaAnim.value)
                        .background(TransparentZoomBgColor)
                )
            }

            Zoomable(
                modifier = modifier
                    .offset { IntOffset(coords.x.roundToInt(), coords.y.roundToInt()) }
                    .size(with(LocalDensity.current) { size.toDpSize() }),
                state = state.zoomState,
                enabled = false,
                dismissGestureEnabled = false
            ) {
                JaneImage(
                    url = image.url ?: "",
                    modifier = Modifier.fillMaxSize(),
                    square = image.isMain,
                    scale = ContentScale.Fit,
                    urlSize = image.urlSize,
                    placeHolderKey = image.placeHolderKey,
                )
            }
        }
    }

    // A key change cancels the running fade and restarts it from the current alpha toward the new
    // target, over 250 ms.
    LaunchedEffect(state.zoomState.isGestureInProgress) {
        bgAlphaAnim.animateTo(
            targetValue = if (state.zoomState.isGestureInProgress) 1f else 0f,
            animationSpec = tween(250)
        )
    }

    LaunchedEffect(state.zoomState.isGestureInProgress, state.zoomState.overZoomConfig) {
        if (!state.zoomState.isGestureInProgress) state.zoomState.run {
            // A null overZoomConfig gives no range, so no snapping happens.
            val snapOverZoomRange = overZoomConfig?.run { minSnapScale..maxSnapScale }

            if (snapOverZoomRange != null && scale !in snapOverZoomRange) {
                // With a range of 1..3, a scale of 4 animates to 3 and a scale of 0.5 animates to
                // 1.
                val finalScale = scale.coerceIn(snapOverZoomRange)
                animateScaleTo(finalScale)
            }
        }
    }
}
