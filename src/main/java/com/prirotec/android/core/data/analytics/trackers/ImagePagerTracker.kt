/*
 * Reports views and taps in a product image pager. onPageSelected sends a view event only when the
 * position changes, and onPageScrolled catches the first scroll before any page is selected. No
 * event is sent until count is set above zero.
 */
package com.prirotec.android.core.data.analytics.trackers

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.prirotec.android.core.data.analytics.events.ProductImageEvent
import com.prirotec.android.core.modules.AnalyticsClient

/**
 * Tracks views and taps of images in a product image pager.
 */
class ImagePagerTracker(private val tracker: AnalyticsClient) : ViewPager2.OnPageChangeCallback() {

    var count: Int = 0
    var isFullscreen = false
    var dealId = 0L

    /**
     * Starts at -1, the value of RecyclerView.NO_POSITION, so the first scroll callback reports
     * the starting page as viewed.
     */
    private var currentPos = -1

    private fun sendEvent(eventName: String, position: Int) {
        if (count > 0 && position >= 0) {
            tracker.onEvent(ProductImageEvent(eventName, position, count, dealId, isFullscreen))
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (currentPos == RecyclerView.NO_POSITION) {
            onPageSelected(position)
        }
    }

    override fun onPageSelected(position: Int) {
        if (currentPos != position) {
            currentPos = position
            sendEvent("PDP Image Viewed", position)
        }
    }

    fun reportClick(position: Int) {
        sendEvent("PDP Image Tapped", position)
    }
}
