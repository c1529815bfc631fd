/*
 * Inserts one DealTraitOption inside a transaction, using the DAO's trait-option insertion adapter
 * and its database.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase

import com.prirotec.android.api.database.deals.DealTraitOption

import java.util.concurrent.Callable

class InsertDealTraitOptionCallable(
    private val dao: DealDao_Impl,
    private val traitOption: DealTraitOption
) : Callable<Unit> {
    public override fun call() {
        val _db: RoomDatabase = dao.__db
        _db.beginTransaction()
        try {
            dao.__insertionAdapterOfDealTraitOption.insert(traitOption)
            // Success is flagged only after insert returns, so endTransaction commits; on an
            // exception it rolls back.
            _db.setTransactionSuccessful()
        } finally {
            _db.endTransaction()
        }
    }
}
