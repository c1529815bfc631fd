/*
 * Binds a DealTrait into an insert-or-replace statement on dealTrait. Booleans become 1 or 0, and
 * nullable fields become SQL NULL. The bind indices must follow the column order written in
 * createQuery.
 */
package com.prirotec.android.api.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import com.prirotec.android.api.database.deals.DealTrait

class DealTraitInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<DealTrait>(database) {
    override fun createQuery(): String {
        // nullif(?, 0) stores NULL when the bound id is 0 and the id itself otherwise. For
        // example, id 0 writes NULL and id 7 writes 7.
        return "INSERT OR REPLACE INTO `dealTrait` (`dealId`,`traitId`,`name`,`isList`,`noQuantityLimit`,`isIndependent`,`isOptional`,`textFormat`,`maxLength`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))"
    }

    override fun bind(stmt: SupportSQLiteStatement, value: DealTrait) {
        stmt.bindLong(1, value.dealId)
        stmt.bindLong(2, value.traitId)
        if (value.name == null) stmt.bindNull(3) else stmt.bindString(3, value.name)
        stmt.bindLong(4, if (value.isList) 1 else 0)
        stmt.bindLong(5, if (value.noQuantityLimit) 1 else 0)
        // A nullable Boolean keeps three states: null becomes NULL, true becomes 1, false becomes
        // 0. This keeps an unset flag distinct from false.
        val _tmp: Int? = if (value.isIndependent == null) {
            null
        } else {
            if (value.isIndependent) 1 else 0
        }
        if (_tmp == null) {
            stmt.bindNull(6)
        } else {
            stmt.bindLong(6, _tmp.toLong())
        }
        val _tmp_1: Int? = if (value.isOptional == null) {
            null
        } else {
            if (value.isOptional) 1 else 0
        }
        if (_tmp_1 == null) {
            stmt.bindNull(7)
        } else {
            stmt.bindLong(7, _tmp_1.toLong())
        }
        if (value.textFormat == null) stmt.bindNull(8) else stmt.bindString(8, value.textFormat)
        // An Int maxLength is widened to Long because bindLong takes only Long values.
        if (value.maxLength == null) stmt.bindNull(9) else stmt.bindLong(9, value.maxLength.toLong())
        stmt.bindLong(10, value.id.toLong())
    }
}
