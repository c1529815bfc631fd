package com.dranebex.core.models

import com.squareup.moshi.JsonClass

/**
 * The current version of the chat settings, sent with the settings request.
 */
@JsonClass(generateAdapter = true)
data class KusSettingsVersion(
    val settingsVersion: Int?
)
