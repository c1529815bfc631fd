/*
 * Inserts one DealImageOption inside a transaction, using the DAO's image-option insertion adapter
 * and its database.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase

import com.prirotec.android.api.database.deals.DealImageOption

import java.util.concurrent.Callable

class InsertDealImageOptionCallable(
    private val dao: DealDao_Impl,
    private val imageOption: DealImageOption
) : Callable<Unit> {
    public override fun call() {
        val _db: RoomDatabase = dao.__db
        _db.beginTransaction()
        try {
            dao.__insertionAdapterOfDealImageOption.insert(imageOption)
            // Success is marked after insert returns, so endTransaction commits; if insert throws,
            // the insert rolls back instead.
            _db.setTransactionSuccessful()
        } finally {
            _db.endTransaction()
        }
    }
}
