/*
 * Implements NavigationVisitsDao on a RoomDatabase by binding parameters into SQLite statements
 * and mapping cursor rows back into NavigationVisit objects. Timestamps go in and out as longs
 * through InstantLongConverter. The update and delete statements are compiled once per instance as
 * shared statements and are acquired and released around each call. Reads borrow pooled
 * RoomSQLiteQuery objects. Suspending methods run through CoroutinesRoom or withTransaction, while
 * deleteOldVisits, delete and findMostRecentTimestamp block the calling thread.
 */
package com.prirotec.android.api.database

import android.database.Cursor
import android.os.CancellationSignal

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement

import com.prirotec.android.api.database.navigation.NavigationVisit

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.Callable

@Suppress("CAST_NEVER_SUCCEEDS")
public class NavigationVisitsDao_Impl(
  private val __db: RoomDatabase,
) : NavigationVisitsDao {
  private val __instantLongConverter: InstantLongConverter = InstantLongConverter()

  private val __insertionAdapterOfNavigationVisit: EntityInsertionAdapter<NavigationVisit>
  init {
    // Binds a NavigationVisit to the four columns in order. With INSERT OR REPLACE, a row that
    // conflicts on a unique key is deleted and the new one is written in its place.
    this.__insertionAdapterOfNavigationVisit = object : EntityInsertionAdapter<NavigationVisit>(__db) {
      // nullif turns a bound id of 0 into NULL, so an entity whose id is still 0 is written
      // without an explicit key value.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `navigationVisits` (`navCode`,`numVisits`,`id`,`timestamp`) VALUES (?,?,nullif(?, 0),?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: NavigationVisit) {
        // A null navCode or timestamp is bound as SQL NULL rather than skipped, so the placeholder
        // positions stay fixed.
        if (entity.navCode == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.navCode)
        }
        statement.bindLong(2, entity.numVisits.toLong())
        statement.bindLong(3, entity.id)
        val _tmpTimestamp: Long? = InstantLongConverter.fromInstantToLong(entity.timestamp)
        if (_tmpTimestamp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpTimestamp)
        }
      }
    }
  }

  private val __preparedStmtOfUpdate: SharedSQLiteStatement

  private val __preparedStmtOfDelete: SharedSQLiteStatement
  init {
    // Both statements are reused: acquire hands out the cached compiled statement and release
    // gives it back, so every acquire needs a matching release.
    this.__preparedStmtOfUpdate = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // Placeholder 1 is the timestamp and placeholder 2 is the navCode, which matches the bind
        // order in update.
        val _query: String = "UPDATE navigationVisits SET timestamp = ?, numVisits = numVisits + 1 WHERE navCode = ?"
        return _query
      }
    }
    this.__preparedStmtOfDelete = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM navigationVisits WHERE timestamp < ?"
        return _query
      }
    }
  }

  /**
   * The true flag tells CoroutinesRoom that this work writes inside a transaction. The explicit
   * begin and end roll the insert back if the adapter throws.
   */
  public override suspend fun insert(visitCount: NavigationVisit): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfNavigationVisit.insert(visitCount)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun update(feedCode: String?, timestamp: Instant): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdate.acquire()
      val _tmp: Long? = InstantLongConverter.fromInstantToLong(timestamp)
      if (_tmp == null) {
        _stmt.bindNull(1)
      } else {
        _stmt.bindLong(1, _tmp)
      }
      if (feedCode == null) {
        _stmt.bindNull(2)
      } else {
        _stmt.bindString(2, feedCode)
      }
      // Parameters are bound before the transaction opens. Release sits in finally, so the shared
      // statement is returned even when the update throws.
      __db.beginTransaction()
      try {
        // A navCode that has no row changes nothing. A null feedCode makes the WHERE read navCode
        // = NULL, which is never true, so no row is updated.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __preparedStmtOfUpdate.release(_stmt)
      }
    }
  })

  /**
   * withTransaction wraps the interface's default body, so the find, the optional insert and the
   * update commit or roll back together, and the inner suspending calls run within it.
   */
  public override suspend fun updateVisitCount(feedCode: String?, timestamp: Instant): Unit =
      __db.withTransaction {
    super.updateVisitCount(feedCode, timestamp)
  }

  /**
   * Wraps the interface body in a blocking transaction. findMostRecentTimestamp and delete run on
   * the calling thread, and delete's own begin and end nest inside this outer transaction.
   */
  public override fun deleteOldVisits(amountToSubtract: ChronoUnit) {
    __db.beginTransaction()
    try {
      super.deleteOldVisits(amountToSubtract)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun delete(timestamp: Instant): Int {
    // Throws if this is reached from the coroutine context of a suspending transaction on a thread
    // that does not hold that transaction.
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDelete.acquire()
    var _argIndex: Int = 1
    val _tmp: Long? = InstantLongConverter.fromInstantToLong(timestamp)
    if (_tmp == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindLong(_argIndex, _tmp)
    }
    try {
      __db.beginTransaction()
      try {
        // executeUpdateDelete returns the number of rows removed. Because the comparison is a
        // strict <, a row stamped exactly at the cutoff is kept.
        val _result: Int = _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt)
    }
  }

  public override suspend fun find(feedCode: String?): NavigationVisit? {
    val _sql: String = "SELECT * FROM navigationVisits WHERE navCode = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    if (feedCode == null) {
      _statement.bindNull(1)
    } else {
      _statement.bindString(1, feedCode)
    }
    // The signal lets cancelling the calling coroutine cancel the running query.
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<NavigationVisit?> {
      public override fun call(): NavigationVisit? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Columns are looked up by name, so their order in the table does not matter, but a
          // missing column throws.
          val _cursorIndexOfNavCode: Int = getColumnIndexOrThrow(_cursor, "navCode")
          val _cursorIndexOfNumVisits: Int = getColumnIndexOrThrow(_cursor, "numVisits")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
          val _result: NavigationVisit?
          if (_cursor.moveToFirst()) {
            val _tmpNavCode: String? = if (_cursor.isNull(_cursorIndexOfNavCode)) null else
                _cursor.getString(_cursorIndexOfNavCode)
            val _tmpNumVisits: Int = _cursor.getInt(_cursorIndexOfNumVisits)
            // The constructor takes only navCode and numVisits, so id and timestamp are assigned
            // afterwards.
            val _item: NavigationVisit = NavigationVisit(_tmpNavCode, _tmpNumVisits)
            _item.id = _cursor.getLong(_cursorIndexOfId)
            val _tmp: Long? = if (_cursor.isNull(_cursorIndexOfTimestamp)) null else
                _cursor.getLong(_cursorIndexOfTimestamp)
            _item.timestamp = InstantLongConverter.fromLongToInstant(_tmp)!!
            _result = _item
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override suspend fun findFromList(feedCodes: ArrayList<String>): ArrayList<NavigationVisit> {
    // One placeholder is appended per list element, so three codes produce IN (?,?,?). An empty
    // list produces IN (), which SQLite accepts and which matches nothing, so the result is empty.
    val _stringBuilder: StringBuilder = StringBuilder("SELECT * FROM navigationVisits WHERE navCode IN (")
    val _inputSize: Int = feedCodes.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: String? in feedCodes) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindString(_argIndex, _item)
      }
      _argIndex++
    }
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
        object : Callable<ArrayList<NavigationVisit>> {
      public override fun call(): ArrayList<NavigationVisit> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfNavCode: Int = getColumnIndexOrThrow(_cursor, "navCode")
          val _cursorIndexOfNumVisits: Int = getColumnIndexOrThrow(_cursor, "numVisits")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
          // The list is pre-sized to the cursor's row count. Rows come in the order SQLite returns
          // them, not in the order of the input list.
          val _result: ArrayList<NavigationVisit> = ArrayList<NavigationVisit>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _tmpNavCode: String? = if (_cursor.isNull(_cursorIndexOfNavCode)) null else
                _cursor.getString(_cursorIndexOfNavCode)
            val _tmpNumVisits: Int = _cursor.getInt(_cursorIndexOfNumVisits)
            val _item: NavigationVisit = NavigationVisit(_tmpNavCode, _tmpNumVisits)
            _item.id = _cursor.getLong(_cursorIndexOfId)
            val _tmp: Long? = if (_cursor.isNull(_cursorIndexOfTimestamp)) null else
                _cursor.getLong(_cursorIndexOfTimestamp)
            _item.timestamp = InstantLongConverter.fromLongToInstant(_tmp)!!
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  public override fun findMostRecentTimestamp(): Instant? {
    // MAX over the whole table always yields exactly one row, read at index 0, and its value is
    // NULL when the table is empty. That null reaches deleteOldVisits, which then skips the
    // delete.
    val _sql: String = "SELECT MAX(timestamp) FROM navigationVisits"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Instant?
      if (_cursor.moveToFirst()) {
        val _tmp: Long?
        if (_cursor.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _cursor.getLong(0)
        }
        _result = InstantLongConverter.fromLongToInstant(_tmp)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }
}
