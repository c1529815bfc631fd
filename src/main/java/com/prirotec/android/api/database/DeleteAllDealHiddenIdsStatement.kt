/*
 * A shared statement that empties `dealHiddenIds` and takes no bound values.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllDealHiddenIdsStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    protected override fun createQuery(): String = "DELETE FROM dealHiddenIds"
}
