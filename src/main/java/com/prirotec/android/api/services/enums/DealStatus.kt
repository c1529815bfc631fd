/*
 * Lifecycle state of a deal as sent in JSON: live, upcoming, past ("History") or pending.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DealStatus {
    @Json(name = "Live") LIVE,
    @Json(name = "Upcoming") UPCOMING,
    @Json(name = "History") HISTORY,
    @Json(name = "Pending") PENDING
}
