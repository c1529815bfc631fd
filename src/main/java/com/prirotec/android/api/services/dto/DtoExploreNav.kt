/*
 * Carries one explore subsection's navigation entries together with its subsection code, as the
 * navigation variant of ExploreData.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.interfaces.ExploreData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoExploreNav(
        override val subsectionCode: String,
        val nav: List<DtoExploreNavItem>
) : ExploreData {
    /**
     * Mixes both fields into the hash, which keeps it consistent with the generated equals.
     */
    override fun hashCode(): Int = nav.hashCode() * 31 + subsectionCode.hashCode()

    override fun toString(): String =
            "DtoExploreNav(nav=$nav, subsectionCode=$subsectionCode)"
}
