/*
 * Records deal views in the dealViewHistory table and answers history queries joined with the deal
 * table, sorting deals into live or upcoming against an Instant the caller passes in. Writes go
 * through a Room insertion adapter and three shared delete statements, all built once in init.
 * Reads acquire a RoomSQLiteQuery and bind the Instant as epoch milliseconds through
 * InstantLongConverter. They then run it directly, through CoroutinesRoom.execute with a separate
 * Callable class, or as a Flow. Every acquired statement or query is released once its cursor or
 * update is finished.
 */
package com.prirotec.android.api.database

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.prirotec.android.api.database.deals.DealViewHistory
import java.time.Instant
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

class DealViewHistoryDao_Impl(
  __db: RoomDatabase,
) : DealViewHistoryDao {
  val __db: RoomDatabase

  val __insertionAdapterOfDealViewHistory: EntityInsertionAdapter<DealViewHistory>

  val __instantLongConverter: InstantLongConverter = InstantLongConverter()

  val __preparedStmtOfDeleteOldest: DeleteOldestStatement

  val __preparedStmtOfDeleteAll: DeleteAllStatement

  val __preparedStmtOfDelete: DeleteStatement

  init {
    this.__db = __db
    // OR REPLACE means a new row that collides on a unique key replaces the old row instead of
    // raising a constraint error.
    this.__insertionAdapterOfDealViewHistory = object : EntityInsertionAdapter<DealViewHistory>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `dealViewHistory` (`dealId`,`viewedAt`) VALUES (?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DealViewHistory) {
        statement.bindLong(1, entity.dealId)
        // A null viewedAt is written as SQL NULL; otherwise it is stored as epoch milliseconds, so
        // Instant.ofEpochSecond(3) binds 3000.
        val _tmp: Long? = InstantLongConverter.fromInstantToLong(entity.viewedAt)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp)
        }
      }
    }
    this.__preparedStmtOfDeleteOldest = DeleteOldestStatement(__db)
    this.__preparedStmtOfDeleteAll = DeleteAllStatement(__db)
    this.__preparedStmtOfDelete = DeleteStatement(__db)
  }

  /**
   * The insert, the count and the trim share one outer transaction and commit or roll back
   * together. The beginTransaction calls inside insertHistory and deleteOldest nest within it, so
   * nothing is committed until this endTransaction.
   */
  override fun insert(`data`: Long) {
    __db.beginTransaction()
    try {
      // The view time is read from the system clock when the call is made; callers cannot supply
      // it.
      val currentViewTime: Instant = java.time.Instant.now()
      insertHistory(
          DealViewHistory(
            dealId = `data`,
            viewedAt = currentViewTime
          )
        )
      // Trim the oldest entries once the history grows past 5000 rows
      val historyCount: Int = getCount()
      // Only one trim pass runs per insert. If the insert makes 5001 rows, deleteOldest removes
      // the rows that share the smallest viewedAt, usually one, which brings the table back to
      // 5000.
      if (historyCount > 5000) {
        deleteOldest()
      }
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public fun insertHistory(`data`: DealViewHistory) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfDealViewHistory.insert(`data`)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Every row whose viewedAt equals the table minimum is deleted, so ties remove more than one
   * row. On an empty table the subquery gives NULL and no row matches.
   */
  public fun deleteOldest() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteOldest.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      // Releasing the shared statement in finally returns its compiled form for the next call,
      // even when the update throws.
      __preparedStmtOfDeleteOldest.release(_stmt)
    }
  }

  /**
   * The second argument true runs the delete inside a transaction on Room's executor, so the
   * suspending caller does not block its own thread.
   */
  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAll.acquire()
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __preparedStmtOfDeleteAll.release(_stmt)
      }
    }
  })

  /**
   * Removes the history rows for this dealId. An id that has no row affects zero rows and raises
   * no error.
   */
  public override fun delete(dealId: Long) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDelete.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, dealId)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDelete.release(_stmt)
    }
  }

  /**
   * This runs inside insert's transaction, so the count includes the row just inserted. COUNT(*)
   * yields one row, so the fallback of 0 covers only a cursor that has no rows.
   */
  public fun getCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM dealViewHistory"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The CASE ranks live deals 2, upcoming deals 1 and all others 0, and newer views come first
   * within each rank. With currentTime 1000, a deal running 500–2000 ranks 2, a deal starting at
   * 1500 ranks 1, and a deal that ended at 900 ranks 0.
   */
  public override suspend fun getAllIds(currentTime: Instant): List<Long> {
    val _sql: String =
        "SELECT dealViewHistory.dealId FROM dealViewHistory JOIN deal ON deal.dealId = dealViewHistory.dealId ORDER BY (CASE WHEN deal.startDate < ? AND deal.endDate > ? THEN 2 WHEN deal.startDate > ? THEN 1 ELSE 0 END) DESC, dealViewHistory.viewedAt DESC"
    // Each of the three placeholders needs its own binding, even though all of them take the same
    // currentTime.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    val _tmp: Long? = InstantLongConverter.fromInstantToLong(currentTime)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp)
    }
    _argIndex = 2
    val _tmp_1: Long? = InstantLongConverter.fromInstantToLong(currentTime)
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp_1)
    }
    _argIndex = 3
    val _tmp_2: Long? = InstantLongConverter.fromInstantToLong(currentTime)
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp_2)
    }
    // GetAllIdsCallable releases the query after reading it, and filterNotNull drops the null ids
    // that its cursor mapping allows.
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), GetAllIdsCallable(this, _statement)).filterNotNull()
  }

  /**
   * The bounds are inclusive, so a deal whose startDate equals currentTime counts as live here. In
   * getAllIds the comparison is strict, so the same deal does not rank 2 there.
   */
  public override suspend fun getLiveCount(currentTime: Instant): Int {
    val _sql: String =
        "SELECT COUNT(dealViewHistory.dealId) FROM dealViewHistory JOIN deal ON deal.dealId = dealViewHistory.dealId WHERE deal.startDate <= ? AND deal.endDate >= ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    val _tmp: Long? = InstantLongConverter.fromInstantToLong(currentTime)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp)
    }
    _argIndex = 2
    val _tmp_1: Long? = InstantLongConverter.fromInstantToLong(currentTime)
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp_1)
    }
    // The elvis operator turns a null result from the Callable into 0; that result is null when
    // the cursor has no row or a NULL column.
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), GetLiveCountCallable(this, _statement)) ?: 0
  }

  /**
   * Only deals that start strictly after currentTime are counted, so a deal that starts exactly at
   * currentTime is counted by getLiveCount and not here.
   */
  public override suspend fun getUpcomingCount(currentTime: Instant): Int {
    val _sql: String =
        "SELECT COUNT(dealViewHistory.dealId) FROM dealViewHistory JOIN deal ON deal.dealId = dealViewHistory.dealId WHERE deal.startDate > ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    val _tmp: Long? = InstantLongConverter.fromInstantToLong(currentTime)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp)
    }
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), GetUpcomingCountCallable(this, _statement)) ?: 0
  }

  /**
   * numDeals is bound as the LIMIT. In SQLite a negative LIMIT sets no upper bound, so every live
   * deal is returned.
   */
  public override fun getTopLiveFlow(currentTime: Instant, numDeals: Int): Flow<List<Long>> {
    val _sql: String =
        "SELECT dealViewHistory.dealId FROM dealViewHistory JOIN deal ON deal.dealId = dealViewHistory.dealId WHERE deal.startDate <= ? AND deal.endDate >= ? ORDER BY dealViewHistory.viewedAt DESC LIMIT ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    val _tmp: Long? = InstantLongConverter.fromInstantToLong(currentTime)
    if (_tmp == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp)
    }
    _argIndex = 2
    val _tmp_1: Long? = InstantLongConverter.fromInstantToLong(currentTime)
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, _tmp_1)
    }
    _argIndex = 3
    _statement.bindLong(_argIndex, numDeals.toLong())
    // Room runs the Callable again and emits a new list whenever either of the named tables is
    // invalidated.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("dealViewHistory", "deal"),
        object : Callable<List<Long>> {
      override fun call(): List<Long> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<Long> = ArrayList<Long>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            // dealId is NOT NULL, so every row has an id.
            _result.add(_cursor.getLong(0))
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The same bound query serves every emission, so it is released only when this Callable is
      // garbage-collected and not after each run.
      protected fun finalize() {
        _statement.release()
      }
    })
  }
}
