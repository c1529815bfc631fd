/*
 * Inserts one DealCampaign inside a transaction, using the DAO's campaign insertion adapter and
 * its database.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase

import com.prirotec.android.api.database.deals.DealCampaign

import java.util.concurrent.Callable

class InsertDealCampaignCallable(
    private val dao: DealDao_Impl,
    private val campaign: DealCampaign
) : Callable<Unit> {
    public override fun call() {
        val _db: RoomDatabase = dao.__db
        _db.beginTransaction()
        try {
            dao.__insertionAdapterOfDealCampaign.insert(campaign)
            // Only when insert returns normally is the transaction marked successful, so the
            // finally block commits it; otherwise it rolls back.
            _db.setTransactionSuccessful()
        } finally {
            _db.endTransaction()
        }
    }
}
