/*
 * Moshi-mapped configuration that holds a single nullable string under the key android.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusSentryConfig(
    val android: String?
)
