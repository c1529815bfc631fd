/*
 * Carries one explore subsection's banner list together with its subsection code, as the banner
 * variant of ExploreData.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.interfaces.ExploreData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoExploreBanners(
    override val subsectionCode: String,
    val banners: List<DtoBannerListItem>
) : ExploreData {
    /**
     * Hashes the same two properties that the generated equals compares, so equal objects hash
     * alike.
     */
    override fun hashCode(): Int = banners.hashCode() * 31 + subsectionCode.hashCode()

    override fun toString(): String =
        "DtoExploreBanners(banners=$banners, subsectionCode=$subsectionCode)"
}
