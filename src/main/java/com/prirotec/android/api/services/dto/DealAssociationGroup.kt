/*
 * Serializable titled group of deals with a code, an optional sort value, and its position within
 * a group count.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.database.deals.Deal

import java.io.Serializable

data class DealAssociationGroup(
    val title: String = "",
    val deals: List<Deal> = emptyList(),
    val code: String = "",
    val sort: String? = null,
    val groupPosition: Int = 0,
    val groupCount: Int = 0
) : Serializable
