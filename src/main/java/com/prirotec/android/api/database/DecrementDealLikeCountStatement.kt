/*
 * A shared UPDATE that lowers a deal's likeCount by one, with timestamp bound to slot 1 and dealId
 * to slot 2.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DecrementDealLikeCountStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    /**
     * The CASE floors the count at 0: a count of 0 stays 0, and a count of 3 becomes 2.
     */
    protected override fun createQuery(): String =
            "UPDATE deal SET timestamp = ?, likeCount = CASE WHEN  likeCount - 1 < 0 THEN 0 ELSE likeCount - 1 END WHERE dealId = ?"
}
