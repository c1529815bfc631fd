/*
 * Supplies the same float animation spec for every transition segment, whatever its states: a
 * tween with its default duration, delay and easing.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

internal object BaseButtonScale {
    @Composable
    operator fun invoke(segment: Transition.Segment<*>): FiniteAnimationSpec<Float> =
        segment.run {
            tween(
            )
        }
}
