/*
 * Moshi maps the JSON strings "text" and "emoji" to these constants.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.Json

enum class KusActionValueType {
    @Json(name = "text") TEXT,
    @Json(name = "emoji") EMOJI,
}
