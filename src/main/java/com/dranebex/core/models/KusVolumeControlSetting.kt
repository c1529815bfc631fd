/*
 * Moshi reads and writes these constants as lowercase "off" and "on".
 */
package com.dranebex.core.models

import com.squareup.moshi.Json

enum class KusVolumeControlSetting {
    @Json(name = "off") OFF,
    @Json(name = "on") ON,
}
