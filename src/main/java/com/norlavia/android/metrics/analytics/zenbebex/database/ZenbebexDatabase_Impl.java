/*
 * Room-generated database with one table, zenbebex_events, holding analytics event rows.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops, validates and opens that
 * table, and relays lifecycle events to registered callbacks. getEventDao lazily creates one DAO
 * that is shared across threads. clearAllTables must run off the main thread; it deletes every row
 * in a transaction, then checkpoints the log and vacuums the file. The invalidation tracker
 * watches only this one table.
 */
package com.norlavia.android.metrics.analytics.zenbebex.database;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.tornevik.ZenbebexEventDao;
import app.tornevik.ZenbebexEventDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Implementation of database.
 */
public final class ZenbebexDatabase_Impl extends ZenbebexDatabase {
  /**
   * Volatile, so a thread reading it outside the lock sees either null or a fully built DAO, which
   * the unlocked fast path relies on.
   */
  private volatile ZenbebexEventDao eventDao;

  @Override
  public ZenbebexEventDao getEventDao() {
    if (eventDao != null) {
      return eventDao;
    }
    // Threads going to be synchronized here if eventDao is null
    synchronized (this) {
      // Checked again under the lock: if two threads both saw null, the second one in finds the
      // first one's DAO and returns that same instance.
      if (eventDao == null) {
        // Create implementation
        eventDao = new ZenbebexEventDaoImpl(this);
      }
      // Return implementation
      return eventDao;
    }
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, setTransactionSuccessful is skipped and the endTransaction in
      // finally rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `zenbebex_events`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs only after the transaction has ended; the cursor is closed at once because only the
      // checkpoint's side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps: the schema has no FTS shadow tables and no views to map back to tables.
    HashMap<String, String> shadowTables = new HashMap<>(
      0
    );
    HashMap<String, Set<String>> viewTables = new HashMap<>(
      0
    );
    return new InvalidationTracker(
      this,
      shadowTables,
      viewTables,
      // Our one (and only) table
      "zenbebex_events"
    );
  }

  /**
   * RoomOpenHelper wraps the delegate below together with the identity hashes, and it becomes the
   * callback of the SQLite helper that the configured factory creates.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 5 is the database schema version
    RoomOpenHelper callback = new RoomOpenHelper(
      configuration,
      new RoomOpenHelper.Delegate(5) {
        @Override
        public void createAllTables(SupportSQLiteDatabase _db) {
          // Create the tables and store the identity_hash of the current schema
          _db.execSQL("CREATE TABLE IF NOT EXISTS `zenbebex_events` (`eventId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_timestamp` INTEGER NOT NULL, `time_zone` INTEGER NOT NULL, `time_offset` INTEGER, `category` TEXT, `action` TEXT, `label` TEXT, `extra` TEXT, `section` TEXT, `log` TEXT, `app_version_name` TEXT NOT NULL)");
          // room_master_table holds the schema identity; the INSERT OR REPLACE that follows uses
          // one fixed id, so it always overwrites a single row instead of adding more.
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          // This hash must equal the identity hash passed to RoomOpenHelper below; a schema change needs both
          // updated together.
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ff7c4ecef93f228eb5009511620e405')");
        }

        // Only zenbebex_events is dropped here; room_master_table is left in place.
        @Override
        public void dropAllTables(SupportSQLiteDatabase _db) {
          // Clear old data
          _db.execSQL("DROP TABLE IF EXISTS `zenbebex_events`");
          // mCallbacks may be null; when set, every callback gets onDestructiveMigration after the table is dropped.
          if (ZenbebexDatabase_Impl.this.mCallbacks != null) {
            for (int _i = 0, _size = ZenbebexDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
              ZenbebexDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
            }
          }
        }

        @Override
        public void onCreate(SupportSQLiteDatabase _db) {
          if (ZenbebexDatabase_Impl.this.mCallbacks != null) {
            for (int _i = 0, _size = ZenbebexDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
              ZenbebexDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
            }
          }
        }

        @Override
        public void onOpen(SupportSQLiteDatabase _db) {
          // Order kept: mDatabase is set first, then internalInitInvalidationTracker runs, then each callback's onOpen.
          ZenbebexDatabase_Impl.this.mDatabase = _db;
          // Hooks the invalidation tracker to this connection before any callback's onOpen can use
          // the database.
          ZenbebexDatabase_Impl.this.internalInitInvalidationTracker(_db);
          if (ZenbebexDatabase_Impl.this.mCallbacks != null) {
            for (int _i = 0, _size = ZenbebexDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
              ZenbebexDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
            }
          }
        }

        @Override
        public void onPostMigrate(SupportSQLiteDatabase _db) {
        }

        @Override
        public void onPreMigrate(SupportSQLiteDatabase _db) {
          DBUtil.dropFtsSyncTriggers(_db);
        }

        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
          // The expected columns mirror the CREATE TABLE in createAllTables; a column added or
          // changed there must change here too, or validation fails.
          final HashMap<String, TableInfo.Column> _columns = new HashMap<>(11);
          // The true flag means NOT NULL, and the 1 marks eventId as the first primary-key column,
          // while the other columns pass 0.
          _columns.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 1, null, 1));
          _columns.put("event_timestamp", new TableInfo.Column("event_timestamp", "INTEGER", true, 0, null, 1));
          _columns.put("time_zone", new TableInfo.Column("time_zone", "INTEGER", true, 0, null, 1));
          _columns.put("time_offset", new TableInfo.Column("time_offset", "INTEGER", false, 0, null, 1));
          _columns.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
          _columns.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
          _columns.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
          _columns.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
          _columns.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, 1));
          _columns.put("log", new TableInfo.Column("log", "TEXT", false, 0, null, 1));
          _columns.put("app_version_name", new TableInfo.Column("app_version_name", "TEXT", true, 0, null, 1));
          final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<>(0);
          final HashSet<TableInfo.Index> _indices = new HashSet<>(0);
          final TableInfo _infoZenbebexEvents = new TableInfo("zenbebex_events", _columns, _foreignKeys, _indices);
          final TableInfo _existingZenbebexEvents = TableInfo.read(_db, "zenbebex_events");
          // Any difference in columns, foreign keys or indices fails validation, and the message
          // prints both the expected and the found structure.
          if (!_infoZenbebexEvents.equals(_existingZenbebexEvents)) {
            return new RoomOpenHelper.ValidationResult(false, "zenbebex_events(com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity).\n"
                    + " Expected:\n" + _infoZenbebexEvents + "\n"
                    + " Found:\n" + _existingZenbebexEvents);
          }
          return new RoomOpenHelper.ValidationResult(true, null);
        }
      },
      // identity hash of the schema, stored in room_master_table
      "7ff7c4ecef93f228eb5009511620e405",
      "43812c409b5fc929ee60d01605c1129c"
    );

    // Uses the configured database name and routes create, open and migration events through the
    // RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(callback)
        .build();

    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }
}
