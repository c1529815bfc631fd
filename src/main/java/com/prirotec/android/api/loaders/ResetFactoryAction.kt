/*
 * Resets the factory's page bounds, id response and id size unless a soft invalidation is pending
 * or this source is current, and always restamps the factory time.
 */
package com.prirotec.android.api.loaders

import java.time.Instant

class ResetFactoryAction(
    private val source: DealListPagingFactory.DealListPagingSource
) : () -> Unit {
    override fun invoke() {
        val factory = source.factory
        // compareAndSet clears a set flag and short-circuits, so each soft invalidation skips one
        // reset.
        if (!(factory.softInvalidate.compareAndSet(
                true,
                false
            ) || source === factory.currentDataSource)
        ) {
            factory.minPage = null
            factory.maxPage = null
            factory.softMin = null
            factory.softMax = null
            factory.idResp = null
            factory.additionalDealIds = emptyList()
            factory.currentIdSize = 6000
        }
        factory.timeStamp = Instant.now()
    }
}
