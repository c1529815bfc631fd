/*
 * An explore section that holds only its subsection code, with a generated Moshi adapter.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.interfaces.ExploreData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DtoExploreUnknown(
    override val subsectionCode: String
) : ExploreData
