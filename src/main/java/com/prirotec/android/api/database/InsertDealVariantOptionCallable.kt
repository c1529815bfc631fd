/*
 * Inserts one DealVariantOption inside a transaction, using the DAO's variant-option insertion
 * adapter and its database.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase

import com.prirotec.android.api.database.deals.DealVariantOption

import java.util.concurrent.Callable

class InsertDealVariantOptionCallable(
    private val dao: DealDao_Impl,
    private val variantOption: DealVariantOption
) : Callable<Unit> {
    public override fun call() {
        val _db: RoomDatabase = dao.__db
        _db.beginTransaction()
        try {
            dao.__insertionAdapterOfDealVariantOption.insert(variantOption)
            // Marking success before endTransaction makes it commit. A failed insert skips this
            // line, so endTransaction rolls back.
            _db.setTransactionSuccessful()
        } finally {
            _db.endTransaction()
        }
    }
}
