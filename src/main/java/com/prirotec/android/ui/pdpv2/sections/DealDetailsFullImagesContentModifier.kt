/*
 * Moves the layer from initialOffset back to its resting place as transProgress rises: at progress
 * 0 the translation equals initialOffset, at 0.25 it is three quarters of it, and at 1 it is zero.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class DealDetailsFullImagesContentModifier(private val initialOffset: Offset, private val transProgress: Animatable<Float, AnimationVector1D>) : (GraphicsLayerScope) -> Unit {
  override fun invoke(layer: GraphicsLayerScope) {
    val ratioLayer = layer

    ratioLayer.translationX = initialOffset.x * (1.0f - transProgress.value)

    ratioLayer.translationY = initialOffset.y * (1.0f - transProgress.value)
  }
}
