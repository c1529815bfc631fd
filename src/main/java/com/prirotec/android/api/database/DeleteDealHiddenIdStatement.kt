/*
 * A shared statement that removes one deal's row from `dealHiddenIds`, with the dealId bound to
 * its only slot.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteDealHiddenIdStatement(
    database: RoomDatabase
) : SharedSQLiteStatement(database) {
    protected override fun createQuery(): String = "DELETE FROM dealHiddenIds WHERE dealId = ?"
}
