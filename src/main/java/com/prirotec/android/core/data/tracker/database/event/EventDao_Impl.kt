/*
 * Blocking Room DAO for the event table. The writes, insert and deleteEvents, run inside a
 * transaction that commits only once setTransactionSuccessful is reached, so a thrown error rolls
 * the change back. The reads, findAll and count, borrow a pooled RoomSQLiteQuery and hand it back,
 * together with the cursor, in a finally block. Every method first asserts that it is not running
 * inside a suspending transaction.
 */
package com.prirotec.android.core.data.tracker.database.event

import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

class EventDao_Impl(
        private val __db: RoomDatabase
) : EventDao {
    /**
     * Holds the INSERT OR REPLACE statement that insert uses; it binds each Event's fields in
     * column order.
     */
    private val __insertionAdapterOfEvent: EntityInsertionAdapter<Event>

    init {
        this.__insertionAdapterOfEvent = EventInsertionAdapter(__db)
        EventDeleteAllStatement(__db)
    }

    override fun insert(event: Event) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfEvent.insert(event)
            // This must come before endTransaction; if the insert throws, this line is skipped and
            // endTransaction rolls the row back.
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun findAll(limit: Int): ArrayList<Event> {
        val _sql = "SELECT * FROM event ORDER BY event.accountGuid, event.appEnvironment, event.appVersion, event.featureFlags, event.timeZoneOffsetMinutes LIMIT ?"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex = 1
        // Placeholders are 1-based. A limit of 50 binds ?1 = 50 and yields at most 50 rows, while
        // a negative value means no limit in SQLite.
        _statement.bindLong(_argIndex, limit.toLong())
        __db.assertNotSuspendingTransaction()
        val _cursor = query(__db, _statement, false, null)
        try {
            // Columns are looked up by name, so the physical column order does not matter; a
            // missing column throws.
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfContent = getColumnIndexOrThrow(_cursor, "content")
            val _cursorIndexOfAccountGuid = getColumnIndexOrThrow(_cursor, "accountGuid")
            val _cursorIndexOfTimeZoneOffsetMinutes = getColumnIndexOrThrow(_cursor, "timeZoneOffsetMinutes")
            val _cursorIndexOfFeatureFlags = getColumnIndexOrThrow(_cursor, "featureFlags")
            val _cursorIndexOfAppVersion = getColumnIndexOrThrow(_cursor, "appVersion")
            val _cursorIndexOfAppEnvironment = getColumnIndexOrThrow(_cursor, "appEnvironment")
            // Sized to the cursor's row count, which is at most limit.
            val _result = ArrayList<Event>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: Event
                _item = Event()
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                _item.id = _tmpId
                val _tmpContent: String
                _tmpContent = _cursor.getString(_cursorIndexOfContent)
                _item.content = _tmpContent
                val _tmpAccountGuid: String
                _tmpAccountGuid = _cursor.getString(_cursorIndexOfAccountGuid)
                _item.accountGuid = _tmpAccountGuid
                val _tmpTimeZoneOffsetMinutes: Long
                _tmpTimeZoneOffsetMinutes = _cursor.getLong(_cursorIndexOfTimeZoneOffsetMinutes)
                _item.timeZoneOffsetMinutes = _tmpTimeZoneOffsetMinutes
                val _tmpFeatureFlags: String?
                if (_cursor.isNull(_cursorIndexOfFeatureFlags)) {
                    _tmpFeatureFlags = null
                } else {
                    _tmpFeatureFlags = _cursor.getString(_cursorIndexOfFeatureFlags)
                }
                _item.featureFlags = _tmpFeatureFlags
                val _tmpAppVersion: String
                _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion)
                _item.appVersion = _tmpAppVersion
                val _tmpAppEnvironment: String
                _tmpAppEnvironment = _cursor.getString(_cursorIndexOfAppEnvironment)
                _item.appEnvironment = _tmpAppEnvironment
                _result.add(_item)
            }
            return _result
        } finally {
            // Runs on success and on exception; the released statement goes back to Room's pool
            // and must not be used again here.
            _cursor.close()
            _statement.release()
        }
    }

    override fun deleteEvents(ids: ArrayList<Long>) {
        __db.assertNotSuspendingTransaction()
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM event WHERE id IN (")
        val _inputSize = ids.size
        // The statement is built on each call because the number of placeholders follows ids.size.
        // For example, ids [3, 7, 9] give IN (?,?,?), bound as 1→3, 2→7, 3→9.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _stmt = __db.compileStatement(_sql)
        var _argIndex = 1
        for (_item in ids) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    override fun count(): Long {
        val _sql = "SELECT COUNT(*) FROM event"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        val _cursor = query(__db, _statement, false, null)
        try {
            val _result: Long
            // COUNT(*) without GROUP BY yields one row, so the 0 branch only covers an empty
            // cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0)
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
