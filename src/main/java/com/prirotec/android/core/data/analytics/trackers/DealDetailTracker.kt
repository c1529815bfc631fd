/*
 * Extends deal list impression tracking with two detail-page views, the review stats container and
 * the deal seller container. Each sends a review distribution impression built from the current
 * deal. Any other view falls through to the parent tracker's handling.
 */
package com.prirotec.android.core.data.analytics.trackers

import android.view.View
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.database.deals.DealReviewMetrics
import com.prirotec.android.core.data.analytics.events.ReviewDistributionImpressionEvent
import com.prirotec.android.core.modules.AnalyticsClient

class DealDetailTracker(tracker: AnalyticsClient) : DealListTracker(tracker) {
    var deal: Deal? = null
    var metrics: DealReviewMetrics? = null

    override fun hasImpression(view: View): Boolean {
        return view.id == com.prirotec.android.R.id.reviewStatsContainer ||
            view.id == com.prirotec.android.R.id.dealSellerContainer ||
            super.hasImpression(view)
    }

    override fun processImpression(view: View): Boolean {
        when (view.id) {
            com.prirotec.android.R.id.reviewStatsContainer -> {
                val deal = deal
                val metrics = metrics
                // deal and metrics are copied to locals so smart casts work on these mutable
                // properties. If either is null, the view goes to super.processImpression, whose
                // result decides whether it stays pending.
                if (deal != null && metrics != null) {
                    addOrSend(
                        ReviewDistributionImpressionEvent(
                            deal.dealId,
                            deal.sellerAccountId,
                            "deal-detail",
                            "deal-detail",
                            metrics
                        )
                    )
                    return true
                }
            }

            com.prirotec.android.R.id.dealSellerContainer -> {
                deal?.let {
                    val averageRating = it.averageRating
                    // This event carries only the average rating converted to Float and no
                    // metrics. It is still sent when averageRating is null, as long as deal is
                    // set.
                    ReviewDistributionImpressionEvent(
                        it.dealId,
                        it.sellerAccountId,
                        "deal-detail",
                        "deal-detail",
                        avgRating = averageRating?.toFloat()
                    ).let { impressionEvent ->
                        addOrSend(impressionEvent)
                    }
                    return true
                }
            }
        }
        // Also reached by the two detail views when their data is missing, not only by other
        // views.
        return super.processImpression(view)
    }
}
