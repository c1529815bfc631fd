/*
 * Inserts one DealVariant inside a transaction and returns the row id given by insertAndReturnId.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase

import com.prirotec.android.api.database.deals.DealVariant

import java.util.concurrent.Callable

class InsertDealVariantCallable(
    private val dao: DealDao_Impl,
    private val variant: DealVariant
) : Callable<Long> {
    public override fun call(): Long {
        var _result: Long
        val _db: RoomDatabase = dao.__db
        _db.beginTransaction()
        try {
            _result =
                    dao.__insertionAdapterOfDealVariant.insertAndReturnId(variant)
            _db.setTransactionSuccessful()
        } finally {
            _db.endTransaction()
        }
        // The id comes back only after endTransaction has committed. If insertAndReturnId throws,
        // nothing is returned and the transaction rolls back.
        return _result
    }
}
