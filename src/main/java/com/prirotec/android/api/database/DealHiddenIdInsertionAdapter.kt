/*
 * Records a deal id in `dealHiddenIds`, with a single bound value per insert.
 */
package com.prirotec.android.api.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.prirotec.android.api.database.deals.DealHiddenId

class DealHiddenIdInsertionAdapter(
    database: RoomDatabase
) : EntityInsertionAdapter<DealHiddenId>(database) {
    /**
     * OR IGNORE turns a clash on a unique constraint into a no-op, so the insert neither fails nor
     * replaces the existing row.
     */
    protected override fun createQuery(): String =
            "INSERT OR IGNORE INTO `dealHiddenIds` (`dealId`) VALUES (?)"

    protected override fun bind(stmt: SupportSQLiteStatement, value: DealHiddenId) {
        stmt.bindLong(1, value.dealId)
    }
}
