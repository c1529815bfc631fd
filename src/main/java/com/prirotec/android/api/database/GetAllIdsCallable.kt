/*
 * Turns the cursor of the query built in getAllIds into a list of ids with one entry per row,
 * giving null where the first column is NULL. It takes ownership of the query passed to it. The
 * finally block closes the cursor and releases the statement, so the statement cannot be reused
 * once call returns.
 */
package com.prirotec.android.api.database

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import android.database.Cursor
import java.util.concurrent.Callable

class GetAllIdsCallable(
  val impl: DealViewHistoryDao_Impl,
  val statement: RoomSQLiteQuery,
) : Callable<List<Long?>> {
  override fun call(): MutableList<Long?> {
                val _cursor: Cursor = query(impl.__db, statement, false, null)
                try {
                    val _result: MutableList<Long?> = ArrayList<Long?>(_cursor.getCount())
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
