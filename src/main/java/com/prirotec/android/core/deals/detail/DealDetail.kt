package com.prirotec.android.core.deals.detail

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoSellerReview

/**
 * A class that encompasses all necessary information to display the details of a [Deal].
 */
data class DealDetail constructor(
        val deal: Deal?,
        val extraLoading: Boolean,
        val associations: List<AssociationItem>?,
        val showCasedReview: DtoSellerReview?
) {

    /**
     * Builds a detail with no associations or showcased review yet, and not loading extra data by
     * default.
     */
    constructor(deal: Deal?, extraLoading: Boolean = false) : this(deal, extraLoading, null, null)
}
