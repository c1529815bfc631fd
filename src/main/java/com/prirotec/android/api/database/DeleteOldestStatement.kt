/*
 * Holds the reusable statement that deletes every dealViewHistory row whose viewedAt equals the
 * table's earliest viewedAt.
 */
package com.prirotec.android.api.database

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteOldestStatement(
  __db: RoomDatabase,
) : SharedSQLiteStatement(__db) {
  public override fun createQuery(): String =
      "DELETE FROM dealViewHistory WHERE viewedAt=(SELECT min(viewedAt) FROM dealViewHistory)"
}
