/*
 * Graphics-layer block that sets the layer alpha to the current transition progress each time it
 * runs, so the layer fades with it.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

private class TransitionAlphaOne(
    private val transProgress: Animatable<Float, AnimationVector1D>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(it: GraphicsLayerScope) {
        it.alpha = transProgress.value
    }
}
