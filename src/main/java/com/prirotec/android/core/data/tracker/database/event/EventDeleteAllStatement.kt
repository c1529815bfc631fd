/*
 * Shared statement that deletes every row of the event table; as a SharedSQLiteStatement, its
 * compiled query is reused across calls.
 */
package com.prirotec.android.core.data.tracker.database.event

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class EventDeleteAllStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
        val query = "DELETE FROM event"
        return query
    }
}
