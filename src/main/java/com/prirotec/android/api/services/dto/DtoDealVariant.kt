/*
 * Holds one product variant as received from the API and maps it to the DealVariant database
 * entity, optionally together with its option values.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.database.deals.DealVariant
import com.prirotec.android.api.database.deals.DealVariantOption
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoDealVariant(
    val productVariantId: Long,
    val quantity: Int?,
    val soldQuantity: Int?,
    val optionValues: List<DtoDealVariantOption>
) : Serializable {

    /**
     * Copies the fields onto a new DealVariant tagged with dealId; a missing soldQuantity becomes
     * 0 while quantity stays nullable. When includeOptionValues is false, options keeps whatever
     * DealVariant sets it to.
     */
    fun toDbVariant(dealId: Long, includeOptionValues: Boolean): DealVariant {
        val variant = DealVariant(
                dealId = dealId,
                productVariantId = productVariantId,
                quantity = quantity,
                soldQuantity = soldQuantity ?: 0
        )

        if(includeOptionValues) {
            variant.options = mutableListOf()
            // The cast always succeeds because options was just set to a mutable list.
            optionValues.forEach { option ->
                (variant.options as? MutableList)?.add(
                        DealVariantOption(variant.id, option.productOptionId, option.productOptionValueId)
                )
            }
        }
        return variant
    }
}
