/*
 * Request naming one deal; every other field has a default, so only dealId must be given, and
 * dealFields defaults to DtoDeal.PROPERTIES_LIST.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoAssociationRequest(
    val dealId: Long,
    val dealFields: List<String> = DtoDeal.PROPERTIES_LIST,
    val prehydrate: Boolean = true,
    val groupCodes: List<String>? = null,
    val groupTake: Int? = null,
    val dealTake: Int? = null,
    val exclude: List<Long>? = null
)
