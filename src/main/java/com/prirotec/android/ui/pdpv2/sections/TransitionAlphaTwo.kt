/*
 * Graphics-layer block that copies the current transition progress into the layer alpha whenever
 * it runs, so opacity follows the animation.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

private class TransitionAlphaTwo(
    private val transProgress: Animatable<Float, AnimationVector1D>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(it: GraphicsLayerScope) {
        it.alpha = transProgress.value
    }
}
