/*
 * Tracker payload for a dialog in which only subsection is required: type defaults to
 * TYPE_DIALOG_VIEW, section defaults to "dialog", and errorDescription maps to the JSON key
 * error_desc.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.prirotec.android.core.data.tracker.events.enums.DialogType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DialogEvent(
    val subsection: DialogType,
    val title: String? = null,
    val message: String? = null,
    @Json(name = "error_desc") val errorDescription: String? = null,
    override val type: TrackerType = TrackerType.TYPE_DIALOG_VIEW,
    val section: String = "dialog"
) : TrackerObject
