/*
 * Rating scale styles, named in JSON as number, emoji and thumb.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.Json

enum class KusSatisfactionScaleType {
    @Json(name = "number") NUMBER,
    @Json(name = "emoji") EMOJI,
    @Json(name = "thumb") THUMB,
}
