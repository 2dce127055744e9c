package com.norlavia.android.metrics.analytics.zenbebex.database;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.tornevik.ZenbebexEventDao;
import app.tornevik.ZenbebexEventDaoImpl;

import k0.f_2;
import k0.o_2;
import k0.w_2;

import m0.e_2;

import o0.i_2;
import o0.j_2;

/**
 * Implementation of database.
 */
public final class ZenbebexDatabase_Impl extends ZenbebexDatabase {
  /**
   * volatile lets the unlocked first check see a fully built DAO created by another thread.
   */
  private volatile ZenbebexEventDao eventDao;

  @Override
  public ZenbebexEventDao getEventDao() {
    if (eventDao != null) {
      return eventDao;
    }
    // Threads going to be synchronized here if eventDao is null
    synchronized (this) {
      // Checked again under the lock, since another thread may have created the DAO while this one
      // waited.
      if (eventDao == null) {
        // Create implementation
        eventDao = new ZenbebexEventDaoImpl(this);
      }
      // Return implementation
      return eventDao;
    }
  }

  @Override
  protected o_2 g() {
    // Both maps stay empty: no shadow tables and no views.
    HashMap<String, String> shadowTables = new HashMap<>(
      0
    );
    HashMap<String, Set<String>> viewTables = new HashMap<>(
      0
    );
    return new o_2(
      this,
      shadowTables,
      viewTables,
      // Our one (and only) table
      "zenbebex_events"
    );
  }

  @Override
  protected j_2 h(f_2 configuration) {
    // 5 is the database schema version
    w_2 callback = new w_2(
      configuration,
      new w_2.b_2(5) {
        @Override
        public void a(i_2 _db) {
          // Create the tables and store the identity_hash of the current schema
          _db.u("CREATE TABLE IF NOT EXISTS `zenbebex_events` (`eventId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_timestamp` INTEGER NOT NULL, `time_zone` INTEGER NOT NULL, `time_offset` INTEGER, `category` TEXT, `action` TEXT, `label` TEXT, `extra` TEXT, `section` TEXT, `log` TEXT, `app_version_name` TEXT NOT NULL)");
          _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          // This hash must equal the identity hash passed to w_2 below; a schema change needs both
          // updated together.
          _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ff7c4ecef93f228eb5009511620e405')");
        }

        @Override
        public void b(i_2 _db) {
          // Clear old data
          _db.u("DROP TABLE IF EXISTS `zenbebex_events`");
          // h may be null; when set, every callback gets b after the table is dropped.
          if (ZenbebexDatabase_Impl.this.h != null) {
            for (int _i = 0, _size = ZenbebexDatabase_Impl.this.h.size(); _i < _size; _i++) {
              ZenbebexDatabase_Impl.this.h.get(_i).b(_db);
            }
          }
        }

        @Override
        protected void c(i_2 _db) {
          if (ZenbebexDatabase_Impl.this.h != null) {
            for (int _i = 0, _size = ZenbebexDatabase_Impl.this.h.size(); _i < _size; _i++) {
              ZenbebexDatabase_Impl.this.h.get(_i).a(_db);
            }
          }
        }

        @Override
        public void d(i_2 _db) {
          // Order kept: field a is set first, then v runs, then each callback's c.
          ZenbebexDatabase_Impl.this.a = _db;
          ZenbebexDatabase_Impl.this.v(_db);
          if (ZenbebexDatabase_Impl.this.h != null) {
            for (int _i = 0, _size = ZenbebexDatabase_Impl.this.h.size(); _i < _size; _i++) {
              ZenbebexDatabase_Impl.this.h.get(_i).c(_db);
            }
          }
        }

        @Override
        public void e(i_2 _db) {
        }

        @Override
        public void f(i_2 _db) {
          m0.b_2.a(_db);
        }

        @Override
        protected w_2.c_2 g(i_2 _db) {
          // Must mirror the CREATE TABLE above: same 11 columns, types and NOT NULL flags, with
          // eventId as the only key column.
          final HashMap<String, e_2.a_2> _columns = new HashMap<>(11);
          _columns.put("eventId", new e_2.a_2("eventId", "INTEGER", true, 1, null, 1));
          _columns.put("event_timestamp", new e_2.a_2("event_timestamp", "INTEGER", true, 0, null, 1));
          _columns.put("time_zone", new e_2.a_2("time_zone", "INTEGER", true, 0, null, 1));
          _columns.put("time_offset", new e_2.a_2("time_offset", "INTEGER", false, 0, null, 1));
          _columns.put("category", new e_2.a_2("category", "TEXT", false, 0, null, 1));
          _columns.put("action", new e_2.a_2("action", "TEXT", false, 0, null, 1));
          _columns.put("label", new e_2.a_2("label", "TEXT", false, 0, null, 1));
          _columns.put("extra", new e_2.a_2("extra", "TEXT", false, 0, null, 1));
          _columns.put("section", new e_2.a_2("section", "TEXT", false, 0, null, 1));
          _columns.put("log", new e_2.a_2("log", "TEXT", false, 0, null, 1));
          _columns.put("app_version_name", new e_2.a_2("app_version_name", "TEXT", true, 0, null, 1));
          final HashSet<e_2.c_2> _foreignKeys = new HashSet<>(0);
          final HashSet<e_2.e_3> _indices = new HashSet<>(0);
          final e_2 _infoZenbebexEvents = new e_2("zenbebex_events", _columns, _foreignKeys, _indices);
          final e_2 _existingZenbebexEvents = e_2.a(_db, "zenbebex_events");
          // Any difference from the table found on the device fails the check, with both layouts
          // in the message.
          if (!_infoZenbebexEvents.equals(_existingZenbebexEvents)) {
            return new w_2.c_2(false, "zenbebex_events(com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity).\n"
                    + " Expected:\n" + _infoZenbebexEvents + "\n"
                    + " Found:\n" + _existingZenbebexEvents);
          }
          return new w_2.c_2(true, null);
        }
      },
      // identity hash of the schema, stored in room_master_table
      "7ff7c4ecef93f228eb5009511620e405",
      "43812c409b5fc929ee60d01605c1129c"
    );

    final j_2.b_2 _sqliteConfig = j_2.b_2
        .a(configuration.a)
        .d(configuration.b)
        .c(callback)
        .b();

    return configuration.c.a(_sqliteConfig);
  }
}
