/*
 * Writes a DealFeature into `dealFeature` through Room's insertion adapter, binding dealId, the
 * optional feature text and id in the order of the query's column list.
 */
package com.prirotec.android.api.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.prirotec.android.api.database.deals.DealFeature

class DealFeatureInsertionAdapter(
    database: RoomDatabase
) : EntityInsertionAdapter<DealFeature>(database) {
    /**
     * A conflicting row is replaced, and an id of 0 reaches the table as NULL through nullif.
     */
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dealFeature` (`dealId`,`feature`,`id`) VALUES (?,?,nullif(?, 0))"

    protected override fun bind(stmt: SupportSQLiteStatement, value: DealFeature) {
        stmt.bindLong(1, value.dealId)
        if (value.feature == null) {
            stmt.bindNull(2)
        } else {
            stmt.bindString(2, value.feature)
        }
        stmt.bindLong(3, value.id.toLong())
    }
}
