/*
 * Reads the single value from the count query that getLiveCount builds. It returns null when the
 * cursor has no row or the column is NULL, and the caller maps that null to 0. The cursor is
 * closed and the statement released in finally, even if reading throws.
 */
package com.prirotec.android.api.database

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import java.util.concurrent.Callable

class GetLiveCountCallable(
  val impl: DealViewHistoryDao_Impl,
  val statement: RoomSQLiteQuery,
) : Callable<Int?> {
  override fun call(): Int? {
                val _cursor: Cursor = query(impl.__db, statement, false, null)
                try {
                    val _result: Int?
                    if (_cursor.moveToFirst()) {
                        val _tmp: Int?
                        if (_cursor.isNull(0)) {
                            _tmp = null
                        } else {
                            _tmp = _cursor.getInt(0)
                        }
                        _result = _tmp
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    statement.release()
                }
            }
}
