/*
 * Inserts one DealFeature inside a transaction, using the DAO's feature insertion adapter and its
 * database.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase

import com.prirotec.android.api.database.deals.DealFeature

import java.util.concurrent.Callable

class InsertDealFeatureCallable(
    private val dao: DealDao_Impl,
    private val feature: DealFeature
) : Callable<Unit> {
    public override fun call() {
        val _db: RoomDatabase = dao.__db
        _db.beginTransaction()
        try {
            dao.__insertionAdapterOfDealFeature.insert(feature)
            // Success is flagged only after insert returns, so an exception leaves endTransaction
            // to roll back.
            _db.setTransactionSuccessful()
        } finally {
            _db.endTransaction()
        }
    }
}
