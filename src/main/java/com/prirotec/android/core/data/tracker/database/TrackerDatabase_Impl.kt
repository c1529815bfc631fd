/*
 * Implements TrackerDatabase on Room's open-helper machinery. createOpenHelper builds a delegate
 * that creates the event table, drops it on a destructive migration, checks on open that the
 * stored table matches the expected columns, and forwards lifecycle events to registered
 * callbacks. The invalidation tracker watches only the event table, clearAllTables empties it, and
 * eventDao hands out one shared EventDao_Impl. Room calls createOpenHelper and
 * createInvalidationTracker while initialising the database.
 */
package com.prirotec.android.core.data.tracker.database

import androidx.room.util.dropFtsSyncTriggers
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.prirotec.android.core.data.tracker.database.event.EventDao
import com.prirotec.android.core.data.tracker.database.event.EventDao_Impl

import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class TrackerDatabase_Impl : TrackerDatabase() {
  @Volatile
  private var _eventDao: EventDao? = null

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(3) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Only featureFlags may be null and id auto-increments, so inserts leave new ids to
        // SQLite; this must agree with the column list in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `accountGuid` TEXT NOT NULL, `timeZoneOffsetMinutes` INTEGER NOT NULL, `featureFlags` TEXT, `appVersion` TEXT NOT NULL, `appEnvironment` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the schema identity hash in row 42, the same hash passed as the identity hash to
        // RoomOpenHelper, so later opens can detect a changed schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '198eefe772d66af18a4863085366361b')")
      }

      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `event`")
        // mCallbacks is nullable, so callbacks run only when a list is present; each is told the
        // tables were dropped.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Stores the open handle first, then starts invalidation tracking on it, and only then
        // notifies callbacks.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_i in _callbacks.indices) {
            _callbacks.get(_i).onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes full-text sync triggers before migrations run; this schema declares no shadow
        // tables, so there are none of its own to find.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Expected shape: seven columns, primary-key position 1 only for id, notNull false only
        // for featureFlags, and no foreign keys or indices.
        val _columnsEvent: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsEvent.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvent.put("content", TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvent.put("accountGuid", TableInfo.Column("accountGuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvent.put("timeZoneOffsetMinutes", TableInfo.Column("timeZoneOffsetMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvent.put("featureFlags", TableInfo.Column("featureFlags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvent.put("appVersion", TableInfo.Column("appVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvent.put("appEnvironment", TableInfo.Column("appEnvironment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEvent: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesEvent: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoEvent: TableInfo = TableInfo("event", _columnsEvent, _foreignKeysEvent, _indicesEvent)
        val _existingEvent: TableInfo = TableInfo.read(db, "event")
        // Any difference in names, types, nullability, key position, foreign keys or indices fails
        // validation, and Room refuses to open the database; the message prints the expected and
        // found descriptions.
        if (!_infoEvent.equals(_existingEvent)) {
          return RoomOpenHelper.ValidationResult(false, """
              |event(com.prirotec.android.core.data.tracker.database.event.Event).
              | Expected:
              |""".trimMargin() + _infoEvent + """
              |
              | Found:
              |""".trimMargin() + _existingEvent)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "198eefe772d66af18a4863085366361b", "1b97a3554cf1cda46f9343120f9bee31")
    // The configured name selects the file; a null name gives an in-memory database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The configured factory chooses the SQLite implementation; the callback above runs when the
    // helper first opens the database.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // No shadow or view tables, so only writes to event notify observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "event")
  }

  public override fun clearAllTables() {
    // Fails on the main thread unless main-thread queries were allowed, since the delete,
    // checkpoint and VACUUM block on disk.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `event`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs in finally even if the delete failed; a full WAL checkpoint writes logged pages into
      // the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite cannot run VACUUM inside a transaction, so it is skipped while an outer transaction
      // is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    // EventDao needs no type converters, so its list is empty.
    _typeConvertersMap.put(EventDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // No automatic migrations exist, so moving up from an older version needs a migration from the
    // builder configuration or a destructive fallback, which runs dropAllTables and then
    // createAllTables.
    val _autoMigrations: List<Migration> = Arrays.asList()
    return _autoMigrations
  }

  // Created once on first use; double-checked under the database lock.
  public override fun eventDao(): EventDao {
    // Fast path: once set, returns without taking the lock.
    _eventDao?.let { return it }
    synchronized(this) {
      // Rechecks under the lock so two threads that both miss the fast path still create only one
      // instance.
      if (_eventDao == null) {
        _eventDao = EventDao_Impl(this)
      }
      return _eventDao!!
    }
  }
}
