/*
 * Moshi-serialisable tracker record pairing a RegisterSectionType with a success flag; all three
 * fields are required, and isSuccess keeps that exact JSON key.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.prirotec.android.core.data.tracker.events.enums.RegisterSectionType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterEvent(
	override val type: TrackerType,
	val section: RegisterSectionType,
	@get:Json(name = "isSuccess") val isSuccess: Boolean
): TrackerObject
