// Reads ZoomableState.isGestureInProgress, which zoomable 1.6.1 keeps internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirotec.android.ui.pdpv2.sections

import com.mxalbert.zoomable.ZoomableState

/**
 * Answers true while the zoom state reports zooming or a gesture is still underway, reading both
 * values afresh on every call.
 */
internal class DealImagesLazyRowIsZooming(private val zoomState: ZoomableState) : () -> Boolean {
  override fun invoke() = zoomState.isZooming || zoomState.isGestureInProgress
}
