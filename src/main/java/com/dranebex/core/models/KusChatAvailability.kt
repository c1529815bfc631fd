/*
 * Chat availability states, read from the JSON names online, offline and disabled.
 */
package com.dranebex.core.models

import com.squareup.moshi.Json

enum class KusChatAvailability {
    @Json(name = "online") KUS_ONLINE,
    @Json(name = "offline") KUS_OFFLINE,
    @Json(name = "disabled") KUS_DISABLED,
}
