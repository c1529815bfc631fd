// Reads ZoomableState.isGestureInProgress, which zoomable 1.6.1 keeps internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirotec.android.ui.pdpv2.sections

import com.mxalbert.zoomable.ZoomableState

/**
 * True when any image's zoom state is both zoomed and in the middle of a gesture; an empty map
 * gives false.
 */
internal class DealDetailsFullImagesIsZooming(private val zoomMapState: Map<Int, ZoomableState>) : () -> Boolean {
  override fun invoke(): Boolean = zoomMapState.any {
    val ratioIt = it.value

    ratioIt.isZooming && ratioIt.isGestureInProgress
  }
}
