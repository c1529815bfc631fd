/*
 * Saves the sponsored deals from a deal-list response through the repository; a null sponsored
 * list is saved as an empty list.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoDeal
import com.prirotec.android.api.services.dto.DtoDealList

class SaveSponsoredDeals(
    private val repository: CatalogRepositoryImpl,
    private val idResp: DtoDealList
) {
    suspend operator fun invoke() {
        val sponsoredDeals: List<DtoDeal> = idResp.sponsoredDeals  ?: emptyList()
        repository.saveDeals(sponsoredDeals)
    }
}
