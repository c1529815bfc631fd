/*
 * Implements the favorites DAO on a RoomDatabase. Each write runs through CoroutinesRoom.execute
 * inside an explicit begin, success and end transaction. Each read binds a RoomSQLiteQuery first,
 * then passes it to findFavorites or findDealIds, which run it and release it. The single delete
 * and delete-all statements are shared, so each use must release them. The list delete compiles a
 * fresh statement because its placeholder count depends on the list size.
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
import androidx.sqlite.db.SupportSQLiteStatement
import com.prirotec.android.api.database.deals.DealFavorite
import java.time.Instant
import java.util.concurrent.Callable

/**
 * Room-style DAO for the favorites table; the live, sneak peek and history lists join the cached
 * deal rows, so a favorite whose deal is not cached is in none of them.
 */
public class DealFavoritesDao_Impl(
  private val __db: RoomDatabase,
) : DealFavoritesDao {
  /**
   * Because of OR REPLACE, a constraint conflict replaces the old row instead of throwing.
   */
  private val __insertionAdapterOfDealFavorite: EntityInsertionAdapter<DealFavorite> =
      object : EntityInsertionAdapter<DealFavorite>(__db) {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `dealFavorites` (`dealId`) VALUES (?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: DealFavorite) {
      // SQLite placeholders are 1-based, and the insert has exactly one.
      statement.bindLong(1, entity.dealId)
    }
  }

  private val __preparedStmtOfDelete: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String = "DELETE FROM dealFavorites WHERE dealId = ?"
  }

  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement = object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String = "DELETE FROM dealFavorites"
  }

  /**
   * The true flag tells CoroutinesRoom this is a transactional write, and the explicit begin and
   * end still wrap the insert.
   */
  public override suspend fun insert(favorite: DealFavorite): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDealFavorite.insert(favorite)
        // If insert throws, this line is skipped and endTransaction rolls the change back.
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun findFavorite(id: Long): DealFavorite? {
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM dealFavorites WHERE dealId = ?", 1)
    _statement.bindLong(1, id)
    // Returns null when no favorite row has this id.
    return findFavorites(_statement).firstOrNull()
  }

  public override suspend fun findAllFavoritesIn(ids: List<Long>): List<DealFavorite> {
    val _stringBuilder: StringBuilder = StringBuilder("SELECT * FROM dealFavorites WHERE dealId IN (")
    // Writes one placeholder per id, so ids [4, 9] give IN (?,?).
    appendPlaceholders(_stringBuilder, ids.size)
    _stringBuilder.append(")")
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size)
    // The id at list index 0 binds to parameter 1.
    ids.forEachIndexed { _index, _item -> _statement.bindLong(_index + 1, _item) }
    return findFavorites(_statement)
  }

  /**
   * A deal is live when it has started, or has no start, and has not yet ended, or has no end. The
   * end bound is exclusive. Both placeholders take the same instant.
   */
  public override suspend fun findLive(instant: Instant): List<Long> = findDealIds(
      "SELECT dealFavorites.dealId FROM dealFavorites JOIN deal ON deal.dealId = dealFavorites.dealId WHERE (deal.startDate IS NULL OR deal.startDate <= ?) AND (deal.endDate IS NULL OR deal.endDate > ?)",
      instant, 2)

  /**
   * A null startDate never matches here, because comparing with NULL is not true.
   */
  public override suspend fun findSneakPeek(instant: Instant): List<Long> = findDealIds(
      "SELECT dealFavorites.dealId FROM dealFavorites JOIN deal ON deal.dealId = dealFavorites.dealId WHERE deal.startDate > ?",
      instant, 1)

  /**
   * The end bound is inclusive: a deal whose end equals instant falls here and not in findLive.
   */
  public override suspend fun findHistory(instant: Instant): List<Long> = findDealIds(
      "SELECT dealFavorites.dealId FROM dealFavorites JOIN deal ON deal.dealId = dealFavorites.dealId WHERE deal.endDate <= ?",
      instant, 1)

  public override suspend fun delete(ids: List<Long>): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stringBuilder: StringBuilder = StringBuilder("DELETE FROM dealFavorites WHERE dealId IN (")
      appendPlaceholders(_stringBuilder, ids.size)
      _stringBuilder.append(")")
      // This statement is compiled on every call because its size follows ids.size, so it is
      // neither shared nor released like the single-id statements.
      val _stmt: SupportSQLiteStatement = __db.compileStatement(_stringBuilder.toString())
      ids.forEachIndexed { _index, _item -> _stmt.bindLong(_index + 1, _item) }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun delete(id: Long): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // The shared statement is borrowed here and handed back in the finally block, so the next
      // delete can reuse it.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDelete.acquire()
      _stmt.bindLong(1, id)
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __preparedStmtOfDelete.release(_stmt)
      }
    }
  })

  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // The shared statement is borrowed here and returned in the finally block below.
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

  private suspend fun findFavorites(_statement: RoomSQLiteQuery): List<DealFavorite> =
      CoroutinesRoom.execute(__db, false, CancellationSignal(), object : Callable<List<DealFavorite>> {
    public override fun call(): List<DealFavorite> {
      // The cursor is read into a list in full, then both the cursor and the statement are
      // released in finally, even on error. The statement must not be reused after this call.
      val _cursor: Cursor = query(__db, _statement, false, null)
      try {
        // The column is looked up by name, so the column order of SELECT * does not matter, and a
        // missing dealId column throws.
        val _cursorIndexOfDealId: Int = getColumnIndexOrThrow(_cursor, "dealId")
        val _result: MutableList<DealFavorite> = ArrayList<DealFavorite>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          _result.add(DealFavorite(_cursor.getLong(_cursorIndexOfDealId)))
        }
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    }
  })

  /**
   * Binds [instant] (as epoch milliseconds) to each of the query's [argCount] placeholders.
   */
  private suspend fun findDealIds(sql: String, instant: Instant, argCount: Int): List<Long> {
    // Every placeholder is bound before the read starts, so all argCount of them hold the same
    // value.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
    for (_argIndex in 1..argCount) {
      // The converter must return non-null for this instant, or the !! throws a
      // NullPointerException.
      _statement.bindLong(_argIndex, InstantLongConverter.fromInstantToLong(instant)!!)
    }
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), object : Callable<List<Long>> {
      public override fun call(): List<Long> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<Long> = ArrayList<Long>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            // Column 0 is the only column selected, dealFavorites.dealId.
            _result.add(_cursor.getLong(0))
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }
}
