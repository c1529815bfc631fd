/*
 * Inserts one Deal through the DAO's deal insertion adapter, inside a transaction on the DAO's
 * database.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase

import com.prirotec.android.api.database.deals.Deal

import java.util.concurrent.Callable

class InsertDealCallable(
    private val dao: DealDao_Impl,
    private val deal: Deal
) : Callable<Unit> {
    public override fun call() {
        val _db: RoomDatabase = dao.__db
        _db.beginTransaction()
        try {
            dao.__insertionAdapterOfDeal.insert(deal)
            // Marking success before endTransaction makes it commit. If insert throws, this line
            // is skipped and endTransaction rolls back.
            _db.setTransactionSuccessful()
        } finally {
            _db.endTransaction()
        }
    }
}
