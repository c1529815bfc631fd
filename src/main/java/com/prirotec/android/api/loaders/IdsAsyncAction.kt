/*
 * Suspending action that has the paging source retrieve deal ids, requesting the factory's
 * currentIdSize of them.
 */
package com.prirotec.android.api.loaders

import kotlinx.coroutines.CoroutineScope

class IdsAsyncAction(
    private val source: DealListPagingFactory.DealListPagingSource,
    private val factory: DealListPagingFactory
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        source.retrieveDealIds(factory.currentIdSize)
    }
}
