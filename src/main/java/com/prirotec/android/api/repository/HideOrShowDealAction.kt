package com.prirotec.android.api.repository

import com.prirotec.android.api.database.deals.DealHiddenId
import java.time.Instant

/*
 * Hides the deal (dropping it from history) or shows it again, then refreshes its timestamp.
 */

class HideOrShowDealAction(
    private val hide: Boolean,
    private val repository: CatalogRepositoryImpl,
    private val dealId: Long
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // Showing only removes the hidden marker; history dropped by an earlier hide is not
        // restored.
        if (!hide) {
            repository.dealDao.deleteHiddenId(dealId = dealId)
        } else {
            repository.historyDao.delete(dealId = dealId)
            repository.dealDao.insert(DealHiddenId(dealId = dealId))
        }
        // Runs in both branches so either change refreshes the deal's timestamp.
        repository.dealDao.updateTimeStamp(
            timestamp = Instant.now(),
            dealIds = listOf(dealId)
        )
    }
}
