// Builds on animation-core internals: the AnimationState constructor is not public.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirotec.android.ui.seller

import androidx.compose.animation.core.AnimationConstants
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter

/**
 * Rebuilds the state through its internal constructor, keeping the current type converter and
 * taking each omitted argument from this state. The velocity is wrapped in a new
 * AnimationVector1D, so the copy does not share the original velocity vector.
 */
fun AnimationState<Float, AnimationVector1D>.copy(
    value: Float = this.value,
    velocity: Float = velocityVector.value,
    lastFrameTimeNanos: Long = this.lastFrameTimeNanos,
    finishedTimeNanos: Long = this.finishedTimeNanos,
    isRunning: Boolean = this.isRunning
): AnimationState<Float, AnimationVector1D> = AnimationState(
    typeConverter, value, AnimationVector1D(velocity),
    lastFrameTimeNanos, finishedTimeNanos, isRunning
)

/**
 * Float-only factory that always starts with isRunning false. Velocity defaults to zero and both
 * timestamps default to AnimationConstants.UnspecifiedTime.
 */
fun AnimationState(
    value: Float,
    velocity: Float = 0f,
    lastFrameTimeNanos: Long = AnimationConstants.UnspecifiedTime,
    finishedTimeNanos: Long = AnimationConstants.UnspecifiedTime
): AnimationState<Float, AnimationVector1D> =
    AnimationState(
        Float.VectorConverter, value, AnimationVector1D(velocity), lastFrameTimeNanos, finishedTimeNanos, false
    )

/**
 * Converts from only to learn the vector type, then returns a new instance of that type through
 * newInstance.
 */
fun <T, V : AnimationVector> TwoWayConverter<T, V>.createZeroVectorFrom(from: T): V =
    convertToVector(from).newInstance()
