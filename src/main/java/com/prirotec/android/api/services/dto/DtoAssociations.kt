package com.prirotec.android.api.services.dto

import java.io.Serializable
import com.squareup.moshi.JsonClass

/**
 * Bundle of [DtoAssociationGroup] data
 */
@JsonClass(generateAdapter = true)
data class DtoAssociations(val dealGroups: List<DtoAssociationGroup> = emptyList()) : Serializable
