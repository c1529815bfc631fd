/*
 * Holds a deal campaign as received from the API and maps it to the DealCampaign database entity,
 * turning relative links into absolute ones on the way. A companion helper picks density-specific
 * asset URLs.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.database.deals.DealCampaign
import com.squareup.moshi.JsonClass
import java.io.Serializable
import timber.log.Timber

@JsonClass(generateAdapter = true)
data class DtoDealCampaign(
    val name: String?,
    val description: String?,
    val iconImageUrl: String?,
    val url: String?,
    val bannerImageUrl: String?,
    val layout: String? = null,
    val text: String? = null,
    val backgroundColor: String?,
    val textColor: String?,
    val monochromeIconUrl: String?
) : Serializable {
    /**
     * Values not starting with "http" (case-insensitive, which also covers "https") are treated as
     * relative and get the fixed https base prepended, while null stays null. As a body property,
     * it is left out of the data-class equals and copy.
     */
    val fixedUrl = url.let {
        if (it != null && !it.startsWith("http", ignoreCase = true)) "https://app.example$it" else it
    }

    /**
     * Stores fixedUrl rather than the raw url, so the database gets absolute links.
     */
    fun toDbCampaign(id: Long) =
        DealCampaign(
            dealId = id,
            name = name,
            description = description,
            iconImageUrl = iconImageUrl,
            url = fixedUrl,
            bannerImageUrl = bannerImageUrl,
            layout = layout,
            text = text,
            backgroundColor = backgroundColor,
            textColor = textColor,
            monochromeIconUrl = monochromeIconUrl
        )

    companion object {
        /**
         * Get asset url for current screen density
         * [url] Base asset url
         * [density] Screen density
         */
        fun getUrlWithDensity(url: String?, density: Float): String? {
            if (url.isNullOrEmpty()) {
                return null
            }

            // Append density suffix if necessary
            val suffix = when {
                density >= 3.0f -> "@3x"
                density >= 2.0f -> "@2x"
                else -> ""
            }

            // Insert suffix before the last '.' of the last path part, or at the end without one
            val index = url.lastIndexOf('.').takeIf { it > url.lastIndexOf('/') } ?: url.length
            var fixedUrl = url
            if (suffix.isNotEmpty()) {
                fixedUrl = String.format("%s%s%s", url.substring(0, index), suffix,
                        url.substring(index))
            }

            Timber.d("campaign url. Density : $density url $fixedUrl")

            return fixedUrl
        }
    }
}
