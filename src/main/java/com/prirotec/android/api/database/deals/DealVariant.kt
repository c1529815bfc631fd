package com.prirotec.android.api.database.deals

import java.io.Serializable

/**
 * A variant of the product offered by a deal.
 * @param dealId
 * The id of the deal this variant belongs to.
 *
 * @param productVariantId
 * The id of the product variant.
 *
 * @param quantity
 * The total quantity of this deal variant, or null if not set.
 *
 * @param soldQuantity
 * The quantity of this deal variant that has been sold.
 *
 */
data class DealVariant constructor(
    val dealId: Long = 0,
    val productVariantId: Long = 0,
    val quantity: Int? = null,
    val soldQuantity: Int = 0
) : Serializable {

    /**
     * These body properties are left out of equality, so two variants with equal constructor
     * values are equal even when id or options differ.
     */
    var id: Long = 0

    var options: List<DealVariantOption>? = null

}
