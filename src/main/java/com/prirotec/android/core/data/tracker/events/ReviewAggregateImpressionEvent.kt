/*
 * Tracker record of review aggregate figures: an optional deal or seller id, an average rating and
 * per-star review counts.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.prirotec.android.core.data.tracker.events.enums.ReviewSectionType
import com.prirotec.android.core.data.tracker.events.enums.ReviewSubSectionType
import com.squareup.moshi.JsonClass

/**
 * Optional fields default to null, so the generated adapter lets JSON omit them; type, section and
 * subsection have no defaults and stay required.
 */
@JsonClass(generateAdapter = true)
class ReviewAggregateImpressionEvent(
    override val type: TrackerType,
    val section: ReviewSectionType,
    val subsection: ReviewSubSectionType,
    val dealId: Long? = null,
    val sellerId: Long? = null,
    val averageReviewRating: Float? = null,
    val reviewsOneStarCount: Int? = null,
    val reviewsTwoStarCount: Int? = null,
    val reviewsThreeStarCount: Int? = null,
    val reviewsFourStarCount: Int? = null,
    val reviewsFiveStarCount: Int? = null
) : TrackerObject
