/*
 * Writes a fixed list of live deals through the repository's save routine each time the action is
 * invoked.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoDeal
import kotlinx.coroutines.CoroutineScope

/*
 * Saves the live deals to the repository.
 */
internal class RestockDealsAction(
    private val repository: CatalogRepositoryImpl,
    private val liveDeals: List<DtoDeal>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        repository.saveDeals(liveDeals)
    }
}
