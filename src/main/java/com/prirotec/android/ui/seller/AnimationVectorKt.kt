// Builds on animation-core internals: vector size, element access and newVector are not public.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirotec.android.ui.seller

import androidx.compose.animation.core.AnimationVector

/**
 * Makes a vector of the same size, then copies each element so later writes to the copy leave this
 * vector unchanged.
 */
fun AnimationVector.copy(): AnimationVector = newInstance().also {
    for (i in 0 until it.size) it[i] = this[i]
}

/**
 * The cast relies on newVector returning the same concrete vector type as the receiver.
 */
@Suppress("UNCHECKED_CAST")
fun <T : AnimationVector> T.newInstance(): T = newVector() as T
