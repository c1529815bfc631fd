/*
 * Room DAO for the deal view history table, which soft-deletes rows by setting is_deleted to 1 and
 * keeps them in the table; every read skips such rows and looks only at entries stamped at or
 * after the given timestamp.
 */
package com.prirotec.android.api.database

import androidx.room.Dao
import androidx.room.Query
import java.time.Instant
import kotlinx.coroutines.flow.Flow

@Dao
interface DealViewHistoryDao {

    /**
     * On a key conflict, insert or replace rewrites the row, so a re-viewed deal gets a fresh
     * timestamp and is_deleted 0.
     */
    @Query("insert or replace into deal_view_history (deal_id, timestamp, is_deleted) values (:id, current_timestamp, 0)")
    fun insert(id: Long)

    @Query("update deal_view_history set is_deleted = 1 where deal_id = :id")
    fun delete(dealId: Long)

    /**
     * Room re-emits this list whenever the table changes; the newest views come first, capped at
     * limit.
     */
    @Query("select deal_id from deal_view_history where is_deleted != 1 and timestamp >= :timestamp order by timestamp desc limit :limit")
    fun getTopLiveFlow(timestamp: Instant, limit: Int): Flow<List<Long>>

    @Query("select count(*) from deal_view_history where is_deleted != 1 and timestamp >= :timestamp")
    suspend fun getLiveCount(timestamp: Instant): Int

    /**
     * Counts only rows whose timestamp converts to negative Unix seconds, that is, before 1970;
     * getAllIds below takes the other rows.
     */
    @Query("select count(*) from deal_view_history where is_deleted != 1 and timestamp >= :timestamp and strftime('%s', timestamp) < 0")
    suspend fun getUpcomingCount(timestamp: Instant): Int

    @Query("select deal_id from deal_view_history where is_deleted != 1 and timestamp >= :timestamp and strftime('%s', timestamp) >= 0 order by timestamp desc")
    suspend fun getAllIds(timestamp: Instant): List<Long>

    /**
     * Marks every row deleted, including rows already marked; no row is removed.
     */
    @Query("update deal_view_history set is_deleted = 1")
    suspend fun deleteAll()
}
