/*
 * Runs a prepared Room query and returns the first column of its first row as a String.
 */
package com.prirotec.android.api.database

import android.database.Cursor

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query

import java.util.concurrent.Callable

class StringQueryCallable(
    private val dao: DealDao_Impl,
    private val statement: RoomSQLiteQuery
) : Callable<String?> {
    public override fun call(): String? {
        val _cursor: Cursor =
                query(dao.__db, statement, false, null)
        try {
            val _result: String?
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null
                } else {
                    _result = _cursor.getString(0)
                }
            } else {
                _result = null
            }
            return _result
        } finally {
            // The query is released back to Room's pool after a single run, so each instance must
            // be called only once.
            _cursor.close()
            statement.release()
        }
    }
}
