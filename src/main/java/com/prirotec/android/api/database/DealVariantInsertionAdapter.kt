/*
 * Writes a DealVariant into `dealVariant`, binding dealId, productVariantId, an optional quantity,
 * soldQuantity and id in column order. A conflict replaces the old row, and an id of 0 becomes
 * NULL.
 */
package com.prirotec.android.api.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.prirotec.android.api.database.deals.DealVariant

class DealVariantInsertionAdapter(
    database: RoomDatabase
) : EntityInsertionAdapter<DealVariant>(database) {
    protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `dealVariant` (`dealId`,`productVariantId`,`quantity`,`soldQuantity`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

    protected override fun bind(stmt: SupportSQLiteStatement, value: DealVariant) {
        stmt.bindLong(1, value.dealId)
        stmt.bindLong(2, value.productVariantId.toLong())
        // A null quantity is stored as NULL, which is distinct from 0, while soldQuantity is
        // always bound as a number.
        if (value.quantity == null) {
            stmt.bindNull(3)
        } else {
            stmt.bindLong(3, value.quantity.toLong())
        }
        stmt.bindLong(4, value.soldQuantity.toLong())
        stmt.bindLong(5, value.id.toLong())
    }
}
