/*
 * Room DAO over the event table. It reads a bounded, sorted page of rows, inserts or overwrites
 * one row, deletes rows by id and counts rows; EventDao_Impl implements each query.
 */
package com.prirotec.android.core.data.tracker.database.event

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EventDao {
    /**
     * Sorting by the metadata columns puts rows with equal account, environment, version, flags
     * and offset next to each other, and LIMIT caps how many rows come back.
     */
    @Query("SELECT * FROM event ORDER BY event.accountGuid, event.appEnvironment, event.appVersion, event.featureFlags, event.timeZoneOffsetMinutes LIMIT :limit")
    fun findAll(limit: Int): ArrayList<Event>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(event: Event)

    @Query("DELETE FROM event WHERE id IN (:ids)")
    fun deleteEvents(ids: ArrayList<Long>)

    @Query("SELECT COUNT(*) FROM event")
    fun count(): Long
}
