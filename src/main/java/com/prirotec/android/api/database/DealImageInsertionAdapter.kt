/*
 * Writes a DealImage into `dealImage`, binding dealId, the optional url, width, height and id in
 * the order of the query's column list.
 */
package com.prirotec.android.api.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.prirotec.android.api.database.deals.DealImage

class DealImageInsertionAdapter(
    database: RoomDatabase
) : EntityInsertionAdapter<DealImage>(database) {
    /**
     * Replaces any conflicting row, and nullif turns an id of 0 into NULL.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dealImage` (`dealId`,`url`,`width`,`height`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

    protected override fun bind(stmt: SupportSQLiteStatement, value: DealImage) {
        stmt.bindLong(1, value.dealId)
        if (value.url == null) {
            stmt.bindNull(2)
        } else {
            stmt.bindString(2, value.url)
        }
        // Width and height are widened with toLong for bindLong and are always bound, so these
        // columns never get NULL from this adapter.
        stmt.bindLong(3, value.width.toLong())
        stmt.bindLong(4, value.height.toLong())
        stmt.bindLong(5, value.id.toLong())
    }
}
