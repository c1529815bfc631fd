/*
 * Caches association deals group by group inside a single Room transaction, so a thrown exception
 * rolls back every group's writes.
 */
package com.prirotec.android.api.repository

import androidx.room.withTransaction
import com.prirotec.android.api.services.dto.DtoAssociations

// Saves only the deals of each group that are not already cached as fresh.
internal suspend fun CatalogRepositoryImpl.saveAssociationDeals(associations: DtoAssociations) {
    mobileApiDatabase.withTransaction {
        for (dealGroup in associations.dealGroups) {
            // A group whose deals are null queries with an empty id list.
            val existingDeals = dealQueryHelper.findFreshIn(
                dealGroup.deals?.map { it.dealId } ?: emptyList(),
                getDealFreshDateTimeCheck()
            )
            val dealsToSave = dealGroup.deals?.filter {
                it.dealId !in existingDeals
            } ?: emptyList()
            // saveDeals is skipped when nothing is left; for example, with ids 1, 2 and 3 and only
            // 2 fresh, just 1 and 3 are saved.
            if (dealsToSave.isNotEmpty()) {
                saveDeals(dealsToSave)
            }
        }
    }
}
