/*
 * Draw callback that fills the whole draw area with surfaceColor at an alpha equal to the
 * transition progress, read again on every draw.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

private class SurfaceBackdrop(
    private val surfaceColor: Color,
    private val transProgress: Animatable<Float, AnimationVector1D>
) : (DrawScope) -> Unit {
    override fun invoke(it: DrawScope) {
        it.drawRect(color = surfaceColor, alpha = transProgress.value)
    }
}
