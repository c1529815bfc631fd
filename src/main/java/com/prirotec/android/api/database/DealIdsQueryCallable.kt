/*
 * Runs a prepared Room query and collects the first column of every result row as a nullable Long,
 * in cursor order.
 */
package com.prirotec.android.api.database

import android.database.Cursor

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query

import java.util.ArrayList
import java.util.concurrent.Callable

class DealIdsQueryCallable(
    private val dao: DealDao_Impl,
    private val statement: RoomSQLiteQuery
) : Callable<ArrayList<Long?>> {
    public override fun call(): ArrayList<Long?> {
        val _cursor: Cursor =
                query(dao.__db, statement, false, null)
        try {
            // The list is sized from the row count, and an empty result gives an empty list rather
            // than null.
            val _result: ArrayList<Long?> = ArrayList<Long?>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: Long?
                if (_cursor.isNull(0)) {
                    _item = null
                } else {
                    _item = _cursor.getLong(0)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            statement.release()
        }
    }
}
