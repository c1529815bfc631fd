/*
 * Inserts one DealTrait inside a transaction and returns the row id given by insertAndReturnId.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase

import com.prirotec.android.api.database.deals.DealTrait

import java.util.concurrent.Callable

class InsertDealTraitCallable(
    private val dao: DealDao_Impl,
    private val trait: DealTrait
) : Callable<Long> {
    public override fun call(): Long {
        var _result: Long
        val _db: RoomDatabase = dao.__db
        _db.beginTransaction()
        try {
            _result =
                    dao.__insertionAdapterOfDealTrait.insertAndReturnId(trait)
            _db.setTransactionSuccessful()
        } finally {
            _db.endTransaction()
        }
        // The id is returned only after endTransaction has committed. An exception skips the
        // return and rolls the transaction back.
        return _result
    }
}
