/*
 * Moshi maps "scheduled", "offered", "responded" and "canceled" to these constants.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.Json

enum class KusCsatStatus {
    @Json(name = "scheduled") SCHEDULED,
    @Json(name = "offered") OFFERED,
    @Json(name = "responded") RESPONDED,
    @Json(name = "canceled") CANCELED,
}
