/*
 * Finds which of the given deal ids are not fresh in the local database, requests only those from
 * the catalog API and saves the returned deals through the repository.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoDeal
import com.prirotec.android.api.services.dto.DtoHydrateRequest
import kotlinx.coroutines.CoroutineScope

/*
 * Fetches and saves the deals that are not fresh in the local database.
 */
internal class HydrateIfNeededAction(
    private val repository: CatalogRepositoryImpl,
    private val dealIds: List<Long>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // With ids 1, 2 and 3 where only 2 is fresh, ids 1 and 3 are requested.
        val dealsToHydrate = dealIds.filter { dealId ->
            !repository.dealQueryHelper.findFreshIn(dealIds, repository.getDealFreshDateTimeCheck())
                .contains(dealId)
        }
        if (dealsToHydrate.isEmpty()) return
        val hydrateRequest =
            DtoHydrateRequest(dealsToHydrate, DtoDeal.PROPERTIES_LIST, cacheKey = "")
        val response = repository.catalogAPI.getHydratedDeals(hydrateRequest)
        repository.saveDeals(response.deals)
    }
}
