/*
 * Declares the Room access contract for the navigationVisits table, where rows are matched by
 * navCode. updateVisitCount combines find, insert and update into one read-then-write visit count,
 * and deleteOldVisits removes rows measured back from the newest stored timestamp.
 */
package com.prirotec.android.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.prirotec.android.api.database.navigation.NavigationVisit

import java.time.Instant
import java.time.temporal.ChronoUnit

@Dao
interface NavigationVisitsDao {

    @Transaction
    suspend fun updateVisitCount(feedCode: String?, timestamp: Instant) {
        val currentVisit = find(feedCode)

        if (currentVisit == null) {
            // A first visit is inserted at 0 and then raised to 1 by the update, which also stores
            // the given timestamp.
            val newVisit = NavigationVisit(feedCode, 0)
            insert(newVisit)
            update(feedCode, timestamp)
        } else {
            // An existing row keeps its id and only has numVisits raised by one, for example from
            // 4 to 5, along with the new timestamp.
            update(feedCode, timestamp)
        }
    }

    /**
     * Removes visits older than 30 of the given unit before the most recent recorded visit.
     */
    @Transaction
    fun deleteOldVisits(amountToSubtract: ChronoUnit) {
        val deleteAmount = 30L
        // On an empty table the MAX query yields null, so nothing is deleted.
        findMostRecentTimestamp()?.let {
            // Instant.minus accepts only units up to DAYS, and larger units such as MONTHS throw.
            // With DAYS and a newest visit at T, rows stamped before T minus 30 days are removed.
            val minusDays = it.minus(deleteAmount, amountToSubtract)
            delete(minusDays)
        }
    }

    @Query("UPDATE navigationVisits SET timestamp = :timestamp, numVisits = numVisits + 1 WHERE navCode = :feedCode")
    suspend fun update(feedCode: String?, timestamp: Instant)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(visitCount: NavigationVisit)

    @Query("SELECT * FROM navigationVisits WHERE navCode = :feedCode")
    suspend fun find(feedCode: String?): NavigationVisit?

    @Query("SELECT * FROM navigationVisits WHERE navCode IN (:feedCodes)")
    suspend fun findFromList(feedCodes: ArrayList<String>): ArrayList<NavigationVisit>

    @Query("SELECT MAX(timestamp) FROM navigationVisits")
    fun findMostRecentTimestamp(): Instant?

    @Query("DELETE FROM navigationVisits WHERE timestamp < :timestamp")
    fun delete(timestamp: Instant): Int
}
