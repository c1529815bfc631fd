/*
 * Lets blocking callers run the suspend getCachedDeals lookup, holding the calling thread until it
 * returns.
 */
package com.prirotec.android.api.repository

import java.util.concurrent.Callable
import kotlinx.coroutines.runBlocking

class CachedDealsCallable(private val impl: CatalogRepositoryImpl, private val dealIds: List<Long>) : Callable<List<*>> {
    override fun call(): List<*> = runBlocking {
        impl.getCachedDeals(dealIds)
    }
}
