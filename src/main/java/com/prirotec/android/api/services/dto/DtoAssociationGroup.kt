/*
 * Serializable holder for a titled, positioned group of deal ids, whose deal details are optional.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoAssociationGroup(
    val dealIds: List<Long>,
    val position: Int,
    val title: String,
    val groupCode: String,
    val deals: List<DtoDeal>? = null
) : Serializable
