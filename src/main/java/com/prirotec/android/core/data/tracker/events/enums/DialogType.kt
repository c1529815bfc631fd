/*
 * Dialog kinds for tracker events; Moshi reads and writes each constant by its lowercase @Json
 * name.
 */
package com.prirotec.android.core.data.tracker.events.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DialogType {
    @Json(name = "default")
    DEFAULT,
    @Json(name = "warning")
    WARNING,
    @Json(name = "error")
    ERROR,
}
