/*
 * Pairs a loading flag with seller reviews and association groups, which default to not loading
 * and empty.
 */
package com.prirotec.android.ui.pdpv2.models

import com.prirotec.android.api.services.dto.DtoSellerReview

data class DealDetailsUiExtras(
    val isLoading: Boolean = false,
    val reviews: List<DtoSellerReview> = emptyList(),
    val associations: List<DetailsAssociationGroup> = emptyList()
)
