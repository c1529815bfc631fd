/*
 * Serializable choice within a deal trait, linked by traitId.
 */
package com.prirotec.android.api.database.deals

import java.io.Serializable

data class DealTraitOption constructor(
    val traitId: Long = 0,
    val optionId: Long = 0,
    val valueText: String = "",
    val additionalPrice: Double? = null,
    val imageUrl: String? = null,
    val thumbnailUrl: String? = null
) : Serializable {
    var id: Long = 0

    /**
     * Returns valueText alone, so each option displays as its text.
     */
    override fun toString(): String {
        return valueText
    }
}
