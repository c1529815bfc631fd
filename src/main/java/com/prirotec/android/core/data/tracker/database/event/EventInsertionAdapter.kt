/*
 * Binds an Event's seven fields, in the column order named by createQuery, into Room's INSERT OR
 * REPLACE statement for the event table.
 */
package com.prirotec.android.core.data.tracker.database.event

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

class EventInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<Event>(database) {
    override fun createQuery(): String {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; a nonzero id
        // such as 12 replaces the existing row 12 instead.
        return "INSERT OR REPLACE INTO `event` (`id`,`content`,`accountGuid`,`timeZoneOffsetMinutes`,`featureFlags`,`appVersion`,`appEnvironment`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement,             value: Event) {
        val event = value
        statement.bindLong(1, event.id)

        if (event.content == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, event.content)
        }

        if (event.accountGuid == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, event.accountGuid)
        }

        statement.bindLong(4, event.timeZoneOffsetMinutes)

        // Copied to a local so that the null check smart-casts the mutable nullable property
        // before bindString.
        val featureFlags = event.featureFlags
        if (featureFlags == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, featureFlags)
        }

        if (event.appVersion == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, event.appVersion)
        }

        if (event.appEnvironment == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, event.appEnvironment)
        }
    }
}
