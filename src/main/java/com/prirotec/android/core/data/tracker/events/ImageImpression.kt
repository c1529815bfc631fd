/*
 * Records that a deal image was shown at a given position; section and type default to
 * "deal-detail" and the unsorted image impression type.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageImpression(
    val subsection: String,

    val dealId: Long,

    val positionIndex: Int,

    val section: String = "deal-detail",

    override val type: TrackerType = TrackerType.TYPE_UNSORTED_IMAGE_IMPRESSION
) : TrackerObject
