/*
 * Ad record mapped to JSON by Moshi and made Serializable; every field has a default, so absent
 * keys give null or position 0.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoAd(
    val id: String? = null,
    val position: Int = 0,
    val action: String? = null,
    val actionKey: String? = null,
    val altTitle: String? = null,
    val imageUrl: String? = null,
    val videoUrl: String? = null

) : Serializable
