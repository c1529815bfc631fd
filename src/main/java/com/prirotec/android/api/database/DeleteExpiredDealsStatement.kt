/*
 * A shared DELETE of deals whose endDate is at or before the bound value, sparing any deal that
 * appears in `dealViewHistory`.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteExpiredDealsStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    protected override fun createQuery(): String =
            "DELETE FROM deal WHERE endDate <= ? AND dealId NOT IN (SELECT dealId FROM dealViewHistory)"
}
