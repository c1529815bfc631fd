/*
 * Serializable wrapper holding a list of deal groups, empty by default.
 */
package com.prirotec.android.api.services.dto

import java.io.Serializable

data class DealAssociationGroups(
    val groups: List<DealAssociationGroup> = emptyList()
) : Serializable
