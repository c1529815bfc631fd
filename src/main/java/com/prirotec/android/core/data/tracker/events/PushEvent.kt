/*
 * Moshi-serialisable tracker record of a push interaction; campaign ids may be null and type
 * defaults to TYPE_PUSH_OPEN.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushEvent(
	val campaignId: Long?,
	val subcampaignId: Long?,
	val seenInApp: Boolean,
	val pushType: Long,
	override val type: TrackerType = TrackerType.TYPE_PUSH_OPEN
) : TrackerObject
