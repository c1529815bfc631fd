/*
 * Keeps tracker events in the Room database: adds a batch in one transaction, reads up to a limit,
 * counts rows and deletes a batch by id.
 */
package com.prirotec.android.core.data.tracker

import com.prirotec.android.core.data.tracker.database.TrackerDatabase
import com.prirotec.android.core.data.tracker.database.event.Event
import com.prirotec.android.core.data.tracker.database.event.EventDao

class TrackerDbStorageImpl(
    private val database: TrackerDatabase,
    private val eventDao: EventDao
) : TrackerStorage {

    override val eventCount: Long
        get() = eventDao.count()

    override fun addEvents(events: ArrayList<Event>) {
        // One transaction makes the batch all-or-nothing: if any insert throws, none of the batch
        // stays.
        database.runInTransaction {
            events.forEach { event -> eventDao.insert(event) }
        }
    }

    override fun getEvents(limit: Int): List<Event> =
        eventDao.findAll(limit)

    override fun clear(events: List<Event>) {
        // Only ids are passed, so rows are removed by id alone and the events' other fields are
        // ignored.
        eventDao.deleteEvents(ArrayList(events.map { it.id }))
    }
}
