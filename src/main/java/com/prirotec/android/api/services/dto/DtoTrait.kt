/*
 * Holds one trait of a deal as read from JSON and turns it into a DealTrait row: toDbTrait copies
 * the scalar fields and, if asked, converts each nested option using the trait's own id.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.database.deals.DealTrait
import com.prirotec.android.api.database.deals.DealTraitOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoTrait(
    val id: Long,
    val name: String,
    val isList: Boolean,
    val noQuantityLimit: Boolean,
    val isIndependent: Boolean?,
    val isOptional: Boolean?,
    @Json(name = "productOptionValueTextFormat")
    val textFormat: String?,
    val maxLength: Int?,
    @Json(name = "values")
    val options: List<DtoOption>?
): Serializable {
    init {
        if (name == "Design") {
        }

        if (textFormat == "Date") {
        }
    }

    fun toDbTrait(dealId: Long, withOptions: Boolean) : DealTrait {
        val trait = DealTrait(
            dealId,
            id,
            name,
            isList,
            noQuantityLimit,
            isIndependent,
            isOptional,
            textFormat,
            maxLength
        )
        // Without withOptions, the options of the result stay as DealTrait sets them; with it, a
        // null options list still yields an empty list.
        if (withOptions) {
            trait.options = ArrayList()
            if (options != null) {
                for (o in this.options) {
                    (trait.options as? MutableList<DealTraitOption>)?.add(o.toDbOption(id))
                }
            }
        }
        return trait
    }
}
