/*
 * Persistence for tracker events: a row count, batch add, limited read and batch delete.
 */
package com.prirotec.android.core.data.tracker

import com.prirotec.android.core.data.tracker.database.event.Event

interface TrackerStorage {
    val eventCount: Long
    fun addEvents(events: ArrayList<Event>)
    fun getEvents(limit: Int): List<Event>
    fun clear(events: List<Event>)
}
