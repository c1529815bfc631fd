/*
 * Holds the reusable statement that deletes the dealViewHistory rows of one dealId, bound at index
 * 1.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteStatement(
  __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
  public override fun createQuery(): String = "DELETE FROM dealViewHistory WHERE dealId=?"
}
