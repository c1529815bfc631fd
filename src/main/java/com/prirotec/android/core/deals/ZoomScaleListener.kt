/*
 * Logs a zoom_feed analytics event when a pinch begins while the helper holds a touched card
 * image, then keeps the default result.
 */
package com.prirotec.android.core.deals

import android.view.ScaleGestureDetector

import com.prirotec.android.core.data.analytics.events.SimpleEvent

class ZoomScaleListener(private val helper: DealCardZoomHelper) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        if (helper.imageView != null) {
            helper.tracker.onEvent(SimpleEvent("zoom_feed"))
        }
        return super.onScaleBegin(detector)
    }
}
