/*
 * Writes a DealImageOption into `dealImageOption`. All five fields are numbers bound with bindLong
 * in column order, and none is ever bound as NULL.
 */
package com.prirotec.android.api.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.prirotec.android.api.database.deals.DealImageOption

class DealImageOptionInsertionAdapter(
    database: RoomDatabase
) : EntityInsertionAdapter<DealImageOption>(database) {
    /**
     * OR REPLACE overwrites a conflicting row, and nullif stores an id of 0 as NULL.
     */
    protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `dealImageOption` (`dealId`,`optionId`,`sourceImageIndex`,`sortOrder`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

    protected override fun bind(stmt: SupportSQLiteStatement, value: DealImageOption) {
        stmt.bindLong(1, value.dealId)
        stmt.bindLong(2, value.optionId)
        // sourceImageIndex and sortOrder are widened with toLong before they are bound.
        stmt.bindLong(3, value.sourceImageIndex.toLong())
        stmt.bindLong(4, value.sortOrder.toLong())
        stmt.bindLong(5, value.id.toLong())
    }
}
