/*
 * Carries a seller's profile data; only sellerId is required and every other property has a
 * default.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.time.Instant

/**
 * dateSellerCreated defaults to the clock reading at construction, so two instances built without
 * it usually differ in that field and compare unequal.
 */
@JsonClass(generateAdapter = true)
data class DtoSellerInfo(
    val sellerId: Long,
    val companyName: String = "",
    val description: String? = null,
    val website: String? = null,
    val websiteIsPrivate: Boolean? = null,
    val owners: String? = null,
    val profileImageUrl: String? = null,
    val aboutImageUrl: String? = null,
    val location: String? = null,
    val profileSlug: String? = null,
    val metrics: DtoReviewMetrics? = null,
    val relativeProfileUrl: String? = null,
    val dateSellerCreated: Instant = Instant.now(),
) : Serializable {
    init {
        // Evaluated on construction; the result is not kept.
        val isInformationEmpty = aboutImageUrl.isNullOrEmpty()
            && owners.isNullOrEmpty()
            && description.isNullOrEmpty()
            && websiteIsPrivate != null
            && websiteIsPrivate
    }
}
