/*
 * Inserts one DealImage inside a transaction, using the DAO's image insertion adapter and its
 * database.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase

import com.prirotec.android.api.database.deals.DealImage

import java.util.concurrent.Callable

class InsertDealImageCallable(
    private val dao: DealDao_Impl,
    private val image: DealImage
) : Callable<Unit> {
    public override fun call() {
        val _db: RoomDatabase = dao.__db
        _db.beginTransaction()
        try {
            dao.__insertionAdapterOfDealImage.insert(image)
            // Without this flag, endTransaction would roll back; it is set only once insert has
            // returned.
            _db.setTransactionSuccessful()
        } finally {
            _db.endTransaction()
        }
    }
}
