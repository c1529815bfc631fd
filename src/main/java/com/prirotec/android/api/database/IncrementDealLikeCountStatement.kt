/*
 * A shared UPDATE that adds one to a deal's likeCount with no upper bound, binding timestamp to
 * slot 1 and dealId to slot 2.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class IncrementDealLikeCountStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    protected override fun createQuery(): String =
            "UPDATE deal SET timestamp = ?, likeCount = likeCount + 1 WHERE dealId = ?"
}
