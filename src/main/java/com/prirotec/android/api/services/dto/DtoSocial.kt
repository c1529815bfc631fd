/*
 * Serializable pair of share URL and title, read with a generated Moshi adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoSocial(
    val shareUrl: String,
    val shareTitle: String,
): Serializable
