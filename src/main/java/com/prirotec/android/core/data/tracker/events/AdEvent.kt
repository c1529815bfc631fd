/*
 * Serializable tracker payload for an ad interaction, with section, deal position and deal count.
 * adAction is nullable but has no default, while url and searchTerm default to null.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AdEvent(
    override val type: TrackerType,
    val section: String,
    val subsection: String,
    val adAction: String?,
    val dealPositionIndex: Int,
    val dealCount: Int,
    val url: String? = null,
    val searchTerm: String? = null
) : Serializable, TrackerObject
