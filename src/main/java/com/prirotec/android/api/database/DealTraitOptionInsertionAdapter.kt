/*
 * Writes a DealTraitOption into `dealTraitOption`, binding traitId, optionId, three optional
 * strings, an optional price and id in the order of the query's column list.
 */
package com.prirotec.android.api.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.prirotec.android.api.database.deals.DealTraitOption

class DealTraitOptionInsertionAdapter(
    database: RoomDatabase
) : EntityInsertionAdapter<DealTraitOption>(database) {
    /**
     * A conflicting row is replaced, and nullif turns an id of 0 into NULL.
     */
    protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `dealTraitOption` (`traitId`,`optionId`,`valueText`,`additionalPrice`,`imageUrl`,`thumbnailUrl`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))"

    protected override fun bind(stmt: SupportSQLiteStatement, value: DealTraitOption) {
        stmt.bindLong(1, value.traitId)
        stmt.bindLong(2, value.optionId)
        // Nullable text values go in as NULL, so bindString is only given non-null strings.
        if (value.valueText == null) {
            stmt.bindNull(3)
        } else {
            stmt.bindString(3, value.valueText)
        }
        // A missing additionalPrice is stored as SQL NULL rather than 0.0, so "no extra price" and
        // "a zero extra price" stay distinct when read back.
        if (value.additionalPrice == null) {
            stmt.bindNull(4)
        } else {
            stmt.bindDouble(4, value.additionalPrice)
        }
        if (value.imageUrl == null) {
            stmt.bindNull(5)
        } else {
            stmt.bindString(5, value.imageUrl)
        }
        if (value.thumbnailUrl == null) {
            stmt.bindNull(6)
        } else {
            stmt.bindString(6, value.thumbnailUrl)
        }
        stmt.bindLong(7, value.id.toLong())
    }
}
