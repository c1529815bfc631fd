/*
 * Holds one banner list entry's key, action, alt text and image URLs, all nullable, as read from
 * JSON.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoBannerListItem(
    val key: String?,
    val action: String?,
    val alt: String?,
    val imageUrls: DtoBannerImages?
): Serializable
