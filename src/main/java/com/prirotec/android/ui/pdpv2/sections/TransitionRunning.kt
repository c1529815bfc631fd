/*
 * Reports whether the transition is still running: true only while progress is below 1 and neither
 * size is zero, so a zero size always gives false.
 */
package com.prirotec.android.ui.pdpv2.sections

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.IntSize

internal class TransitionRunning(
    private val transProgress: Animatable<Float, AnimationVector1D>,
    private val initialSize: IntSize,
    private val finalSize: IntSize
) : () -> Boolean {
    override fun invoke() =
        transProgress.value < 1f && initialSize != IntSize.Zero && finalSize != IntSize.Zero
}
