/*
 * A review impression for the tracker with a required section, subsection, review id, position and
 * list count. Its deal, product and seller ids and its rating are optional and default to null.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.prirotec.android.core.data.tracker.events.enums.ReviewSectionType
import com.prirotec.android.core.data.tracker.events.enums.ReviewSubSectionType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReviewImpressionEvent(
    override val type: TrackerType,
    val section: ReviewSectionType,
    val subsection: ReviewSubSectionType,
    val reviewId: Long,
    val positionIndex: Int,
    val listCount: Int,
    val dealId: Long? = null,
    val productId: Long? = null,
    val sellerId: Long? = null,
    val reviewRating: Int? = null,
) : TrackerObject
