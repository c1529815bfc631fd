/*
 * Describes an error tracking event in which only type is required; the file, line, code, name and
 * description details may be null.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorEvent(
    override val type: TrackerType,

    val filename: String?,

    val line: Int?,

    val code: Int?,

    val name: String?,

    val description: String?
) : TrackerObject
