/*
 * Holds one banner call-to-action with its key, action and text, each nullable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoHomeScreenBannerAction(
        val key: String?,
        val action: String?,
        val text: String?
) : Serializable
