/*
 * Sends thumbnail tap events only, with impressions switched off. The image count is read from the
 * attached recycler view's adapter at tap time, so nothing is sent without an adapter or with an
 * empty one.
 */
package com.prirotec.android.core.data.analytics.trackers

import android.view.View

import com.prirotec.android.core.data.analytics.events.ProductImageEvent
import com.prirotec.android.core.modules.AnalyticsClient

/**
 * Tracks taps on product image thumbnails.
 */
class ThumbnailTracker(tracker: AnalyticsClient) : BaseListTracker(tracker) {

    private val count get() = recyclerView?.adapter?.itemCount ?: 0

    var isFullscreen = false
    var dealId = 0L

    override fun hasImpression(view: View) = false

    override fun processImpression(view: View) = false

    fun reportClick(position: Int) {
        if (count > 0 && position >= 0) {
            tracker.onEvent(ProductImageEvent("PDP Thumbnail Tapped", position, count, dealId, isFullscreen))
        }
    }
}
