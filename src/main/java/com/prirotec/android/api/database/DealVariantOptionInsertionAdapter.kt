/*
 * Binds each DealVariantOption into an insert-or-replace on dealVariantOption, widening the three
 * Int ids to Long. An id of 0 is written as NULL through nullif, and any other id is written as
 * given.
 */
package com.prirotec.android.api.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.prirotec.android.api.database.deals.DealVariantOption

class DealVariantOptionInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<DealVariantOption>(database) {
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `dealVariantOption` (`variantId`,`productOptionId`,`productOptionValueId`,`id`) VALUES (?,?,?,nullif(?, 0))"
    }

    override fun bind(stmt: SupportSQLiteStatement, value: DealVariantOption) {
        stmt.bindLong(1, value.variantId.toLong())
        stmt.bindLong(2, value.productOptionId.toLong())
        stmt.bindLong(3, value.productOptionValueId.toLong())
        // This fourth parameter feeds nullif(?, 0) in createQuery.
        stmt.bindLong(4, value.id.toLong())
    }
}
