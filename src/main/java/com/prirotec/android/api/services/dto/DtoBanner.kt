/*
 * Holds one banner's texts, action, size label and image URLs as read from JSON.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoBanner(
    val title: String?,
    val description: String?,
    val action: String?,
    val key: String?,
    val actionText: String?,
    val alt: String?,
    val displaySize: String?,
    val imageUrls: DtoBannerImages?
): Serializable {

    /**
     * Only the exact string "Medium" gives 320; any other label, including null or "medium", gives
     * 120.
     */
    val bannerSize = if (displaySize == "Medium") 320 else 120

}
