/*
 * Declares the Room database at schema version 3 with the Event table as its only entity, and
 * exposes its EventDao.
 */
package com.prirotec.android.core.data.tracker.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.prirotec.android.core.data.tracker.database.event.Event
import com.prirotec.android.core.data.tracker.database.event.EventDao

@Database(
    entities = [
        Event::class
    ],
    version = 3,
)
abstract class TrackerDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao
}
