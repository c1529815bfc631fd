package com.prirotec.android.api.database.deals

import java.io.Serializable

data class DealVariantOption constructor(
    val variantId: Long = 0,
    val productOptionId: Long = 0,
    val productOptionValueId: Long = 0
) : Serializable {

    /**
     * Leaves variantId as zero, for options not yet tied to a variant.
     */
    constructor(productOptionId: Long, productOptionValueId: Long) : this(0, productOptionId, productOptionValueId)

    var id: Long = 0

    // Options are the same when they refer to the same product option value.
    override fun equals(other: Any?): Boolean {
        return other is DealVariantOption && other.productOptionValueId == productOptionValueId
    }

    /**
     * Hashes only productOptionValueId to agree with equals.
     */
    override fun hashCode(): Int {
        return productOptionValueId.hashCode()
    }

}
