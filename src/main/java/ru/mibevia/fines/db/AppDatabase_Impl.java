/*
 * Implements the Room database AppDatabase over five tables: it creates, drops, checks and clears
 * them, and builds one DAO object for each access interface on first request. createOpenHelper
 * gives a RoomOpenHelper delegate to the configured SQLite helper factory. That delegate creates
 * the schema on a fresh file, drops it on destructive migration, and compares each live table with
 * the expected column and index layout. On open it stores the database and starts change tracking
 * before it notifies the registered callbacks. createInvalidationTracker names the same five
 * tables, so writes to any of them reach observers. The five DAO getters share one lock on this
 * instance, and each caches its result in a volatile field.
 */
package ru.mibevia.fines.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.cards.CardDaoImpl;
import app.cards.CardStorage;
import app.db.VehicleInfoDao;
import app.db.VehicleInfoDao2;
import app.elratix.FinePhotoDaoImpl;
import app.elratix.FinePhotoStorage;
import app.lanmeno.FinesDao;
import app.lanmeno.FinesListDaoImpl;
import app.license.DriverLicenseDao;
import app.license.DriverLicenseDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Each abstract getter of AppDatabase is answered here by one concrete DAO class, built once and
 * then reused.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Stays null until getVehicleDao first runs. Because the field is volatile, the unlocked null
  // check in the getter sees a fully built DriverLicenseDaoImpl.
  private volatile DriverLicenseDao licenseDao;

  // Holds the VehicleInfoDao2 built by getProfileDao; it stays null until that first call.
  private volatile VehicleInfoDao photosDao;

  // Holds the CardDaoImpl built by getFineDao; it stays null until that first call.
  private volatile CardStorage cardDao;

  // Holds the FinesListDaoImpl built by getNotificationDao; it stays null until that first call.
  private volatile FinesDao finesListDao;

  // Holds the FinePhotoDaoImpl built by getPaymentDao; it stays null until that first call.
  private volatile FinePhotoStorage vehicleDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables and no views. Only the five named
    // tables are observed, and their names must match the CREATE TABLE names exactly, or writes to
    // a table go unnoticed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "driver_license","vehicle_info","cards","fines_list_lanmeno","fine_photos_lanmeno");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
    // The 8 passed to the delegate is the schema version that RoomOpenHelper compares with the
    // version stored in the file. From that it chooses to create, migrate or drop. Of the two hash
    // strings after the delegate, the first is the same value that createAllTables writes into
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This runs only when the file has no schema yet. IF NOT EXISTS keeps a repeated run from
        // failing on tables that are already there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `driver_license` (`number` TEXT NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`number`))");
        // The key has two columns, so there is one row per pair of car_number and sor_number. The
        // same car_number can appear with several sor_number values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vehicle_info` (`car_number` TEXT NOT NULL, `sor_number` TEXT NOT NULL, `is_valid` INTEGER NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`car_number`, `sor_number`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cards` (`id` TEXT NOT NULL, `mask` TEXT NOT NULL, `icon` TEXT NOT NULL, `expired` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Like vehicle_info, this table is keyed on the pair of number and sor. Inserting the same
        // pair again collides on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fines_list_lanmeno` (`number` TEXT NOT NULL, `sor` TEXT NOT NULL, `json_response_link` TEXT NOT NULL, `synced` INTEGER NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`number`, `sor`))");
        // The index must match the index declared for fines_list_lanmeno in validation, or the check
        // in onValidateSchema fails.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_fines_list_lanmeno_synced` ON `fines_list_lanmeno` (`synced`)");
        // Only act_number is the key, so two rows with the same number and sor but different
        // act_number values both remain.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fine_photos_lanmeno` (`act_number` TEXT NOT NULL, `number` TEXT NOT NULL, `sor` TEXT NOT NULL, `division` TEXT NOT NULL, `json_response_link` TEXT NOT NULL, `synced` INTEGER NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`act_number`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_fine_photos_lanmeno_synced` ON `fine_photos_lanmeno` (`synced`)");
        // room_master_table keeps the identity hash in the fixed row with id 42. INSERT OR REPLACE
        // overwrites any earlier row there, so the table never holds more than one hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd65b6c4d43a36083443ef416a8db9862')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five data tables are dropped; room_master_table stays. The callbacks are told
        // after every drop has run, so they see the emptied schema.
        _db.execSQL("DROP TABLE IF EXISTS `driver_license`");
        _db.execSQL("DROP TABLE IF EXISTS `vehicle_info`");
        _db.execSQL("DROP TABLE IF EXISTS `cards`");
        _db.execSQL("DROP TABLE IF EXISTS `fines_list_lanmeno`");
        _db.execSQL("DROP TABLE IF EXISTS `fine_photos_lanmeno`");
        // mCallbacks may be null; its size is read once, before the loop.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Each registered callback is told in list order that the schema was just created. Nothing
        // happens when mCallbacks is null.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before internalInitInvalidationTracker runs and before the loop, so both already see the open database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the full-text-search sync triggers from the file before migration steps change
        // the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // This check uses the same steps for each of the five tables: it builds the expected
        // TableInfo, reads the live layout with TableInfo.read, and compares them with equals,
        // which covers columns, foreign keys and indices. The Column arguments are name, type
        // affinity, not-null, position in the primary key (starting at 1, with 0 meaning not in
        // the key), default value, and the source flag.
        final HashMap<String, TableInfo.Column> _columnsDriverLicense = new HashMap<String, TableInfo.Column>(2);
        _columnsDriverLicense.put("number", new TableInfo.Column("number", "TEXT", true, 1, null, 1));
        _columnsDriverLicense.put("insertion_time", new TableInfo.Column("insertion_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriverLicense = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDriverLicense = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDriverLicense = new TableInfo("driver_license", _columnsDriverLicense, _foreignKeysDriverLicense, _indicesDriverLicense);
        final TableInfo _existingDriverLicense = TableInfo.read(_db, "driver_license");
        // Any difference, such as a missing insertion_time column or a nullable number column,
        // returns false at once. The message shows the expected and found layouts, and later
        // tables are not checked.
        if (! _infoDriverLicense.equals(_existingDriverLicense)) {
          return new RoomOpenHelper.ValidationResult(false, "driver_license(ru.mibevia.fines.db.document.license.DBDriverLicense).\n"
                  + " Expected:\n" + _infoDriverLicense + "\n"
                  + " Found:\n" + _existingDriverLicense);
        }
        final HashMap<String, TableInfo.Column> _columnsVehicleInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsVehicleInfo.put("car_number", new TableInfo.Column("car_number", "TEXT", true, 1, null, 1));
        // Position 2 puts sor_number second in the composite key, matching PRIMARY KEY(car_number,
        // sor_number). Swapping the 1 and the 2 with car_number would fail the comparison against
        // a file built by createAllTables.
        _columnsVehicleInfo.put("sor_number", new TableInfo.Column("sor_number", "TEXT", true, 2, null, 1));
        _columnsVehicleInfo.put("is_valid", new TableInfo.Column("is_valid", "INTEGER", true, 0, null, 1));
        _columnsVehicleInfo.put("insertion_time", new TableInfo.Column("insertion_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVehicleInfo = new TableInfo("vehicle_info", _columnsVehicleInfo, _foreignKeysVehicleInfo, _indicesVehicleInfo);
        final TableInfo _existingVehicleInfo = TableInfo.read(_db, "vehicle_info");
        if (! _infoVehicleInfo.equals(_existingVehicleInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "vehicle_info(ru.mibevia.fines.db.document.vehicle.DBVehicleInfo).\n"
                  + " Expected:\n" + _infoVehicleInfo + "\n"
                  + " Found:\n" + _existingVehicleInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsCards = new HashMap<String, TableInfo.Column>(4);
        _columnsCards.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCards.put("mask", new TableInfo.Column("mask", "TEXT", true, 0, null, 1));
        _columnsCards.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
        // expired is checked as INTEGER affinity, the same as in the CREATE TABLE for cards.
        _columnsCards.put("expired", new TableInfo.Column("expired", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCards = new TableInfo("cards", _columnsCards, _foreignKeysCards, _indicesCards);
        final TableInfo _existingCards = TableInfo.read(_db, "cards");
        if (! _infoCards.equals(_existingCards)) {
          return new RoomOpenHelper.ValidationResult(false, "cards(ru.mibevia.fines.db.card.CardDB).\n"
                  + " Expected:\n" + _infoCards + "\n"
                  + " Found:\n" + _existingCards);
        }
        final HashMap<String, TableInfo.Column> _columnsFinesListLanmeno = new HashMap<String, TableInfo.Column>(5);
        _columnsFinesListLanmeno.put("number", new TableInfo.Column("number", "TEXT", true, 1, null, 1));
        _columnsFinesListLanmeno.put("sor", new TableInfo.Column("sor", "TEXT", true, 2, null, 1));
        _columnsFinesListLanmeno.put("json_response_link", new TableInfo.Column("json_response_link", "TEXT", true, 0, null, 1));
        _columnsFinesListLanmeno.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, 1));
        _columnsFinesListLanmeno.put("insertion_time", new TableInfo.Column("insertion_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFinesListLanmeno = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFinesListLanmeno = new HashSet<TableInfo.Index>(1);
        // The Index arguments are name, non-unique, the indexed columns and their sort orders.
        // They must match the CREATE INDEX statement on synced in createAllTables.
        _indicesFinesListLanmeno.add(new TableInfo.Index("index_fines_list_lanmeno_synced", false, Arrays.asList("synced"), Arrays.asList("ASC")));
        final TableInfo _infoFinesListLanmeno = new TableInfo("fines_list_lanmeno", _columnsFinesListLanmeno, _foreignKeysFinesListLanmeno, _indicesFinesListLanmeno);
        final TableInfo _existingFinesListLanmeno = TableInfo.read(_db, "fines_list_lanmeno");
        if (! _infoFinesListLanmeno.equals(_existingFinesListLanmeno)) {
          return new RoomOpenHelper.ValidationResult(false, "fines_list_lanmeno(ru.mibevia.fines.db.lanmeno.fine.LANMENOFinesList).\n"
                  + " Expected:\n" + _infoFinesListLanmeno + "\n"
                  + " Found:\n" + _existingFinesListLanmeno);
        }
        final HashMap<String, TableInfo.Column> _columnsElraTixLanmeno = new HashMap<String, TableInfo.Column>(7);
        // Here only act_number is in the key, so number and sor get 0, unlike in fines_list_lanmeno.
        _columnsElraTixLanmeno.put("act_number", new TableInfo.Column("act_number", "TEXT", true, 1, null, 1));
        _columnsElraTixLanmeno.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsElraTixLanmeno.put("sor", new TableInfo.Column("sor", "TEXT", true, 0, null, 1));
        _columnsElraTixLanmeno.put("division", new TableInfo.Column("division", "TEXT", true, 0, null, 1));
        _columnsElraTixLanmeno.put("json_response_link", new TableInfo.Column("json_response_link", "TEXT", true, 0, null, 1));
        _columnsElraTixLanmeno.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, 1));
        _columnsElraTixLanmeno.put("insertion_time", new TableInfo.Column("insertion_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysElraTixLanmeno = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesElraTixLanmeno = new HashSet<TableInfo.Index>(1);
        // This has to match the CREATE INDEX on fine_photos_lanmeno.synced in createAllTables, or
        // this table fails the check while its columns are correct.
        _indicesElraTixLanmeno.add(new TableInfo.Index("index_fine_photos_lanmeno_synced", false, Arrays.asList("synced"), Arrays.asList("ASC")));
        final TableInfo _infoElraTixLanmeno = new TableInfo("fine_photos_lanmeno", _columnsElraTixLanmeno, _foreignKeysElraTixLanmeno, _indicesElraTixLanmeno);
        final TableInfo _existingElraTixLanmeno = TableInfo.read(_db, "fine_photos_lanmeno");
        if (! _infoElraTixLanmeno.equals(_existingElraTixLanmeno)) {
          return new RoomOpenHelper.ValidationResult(false, "fine_photos_lanmeno(ru.mibevia.fines.db.lanmeno.photo.LANMENOElraTix).\n"
                  + " Expected:\n" + _infoElraTixLanmeno + "\n"
                  + " Found:\n" + _existingElraTixLanmeno);
        }
        // This is reached only when all five tables equal their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d65b6c4d43a36083443ef416a8db9862", "b82c58c03003ca1aa98c47a21af0ac4e");
    // The helper is configured with the app context, the database name from the configuration, and
    // the callback built above. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context)
        .name(_configuration.name)
        .callback(_openCallback)
        .build();
    // Whatever sqliteOpenHelperFactory builds from this config is returned unchanged.
    final SupportSQLiteOpenHelper _db = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _db;
  }

  @Override
  public void clearAllTables() {
    // The method throws when called on the main thread, because it does blocking writes and a
    // VACUUM.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes run in one transaction, so either every table is emptied or, if a DELETE
      // throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `driver_license`");
      _db.execSQL("DELETE FROM `vehicle_info`");
      _db.execSQL("DELETE FROM `cards`");
      _db.execSQL("DELETE FROM `fines_list_lanmeno`");
      _db.execSQL("DELETE FROM `fine_photos_lanmeno`");
      // Without this mark, endTransaction would roll back the deletes.
      super.setTransactionSuccessful();
    } finally {
      // This sits in finally so the transaction is always closed, even after a failed DELETE.
      super.endTransaction();
      // A full checkpoint moves the write-ahead log into the main file before VACUUM. The cursor
      // is closed at once because its rows are never read.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had its own outer transaction
      // open, the file is not compacted, but the rows are still deleted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> _autoMigrationSpecs) {
    // The database declares no auto migrations, so this list is empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No AutoMigrationSpec classes are required, so this set is returned empty.
    final Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is mapped to the converter classes its implementation reports, so Room
    // can check that the needed converters were supplied when the database was built.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VehicleInfoDao.class, VehicleInfoDao2.getDependencies());
    _typeConvertersMap.put(CardStorage.class, CardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DriverLicenseDao.class, DriverLicenseDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FinesDao.class, FinesListDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FinePhotoStorage.class, FinePhotoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DriverLicenseDao getVehicleDao() {
    // The fast path returns the cached instance without taking the lock once it exists.
    if (licenseDao != null) {
      return licenseDao;
    } else {
      // The lock is on this instance. The second null check stops two threads that both saw null
      // outside the lock from building two DriverLicenseDaoImpl objects.
      synchronized(this) {
        if(licenseDao == null) {
          licenseDao = new DriverLicenseDaoImpl(this);
        }
        return licenseDao;
      }
    }
  }

  @Override
  public VehicleInfoDao getProfileDao() {
    // This getter follows the same double-checked pattern as getVehicleDao and builds a
    // VehicleInfoDao2 on first use.
    if (photosDao != null) {
      return photosDao;
    } else {
      synchronized(this) {
        if(photosDao == null) {
          photosDao = new VehicleInfoDao2(this);
        }
        return photosDao;
      }
    }
  }

  @Override
  public CardStorage getFineDao() {
    // This getter follows the same double-checked pattern and builds a CardDaoImpl on first use.
    if (cardDao != null) {
      return cardDao;
    } else {
      synchronized(this) {
        if(cardDao == null) {
          cardDao = new CardDaoImpl(this);
        }
        return cardDao;
      }
    }
  }

  @Override
  public FinesDao getNotificationDao() {
    // This getter follows the same double-checked pattern and builds a FinesListDaoImpl on first
    // use.
    if (finesListDao != null) {
      return finesListDao;
    } else {
      synchronized(this) {
        if(finesListDao == null) {
          finesListDao = new FinesListDaoImpl(this);
        }
        return finesListDao;
      }
    }
  }

  @Override
  public FinePhotoStorage getPaymentDao() {
    // This getter follows the same double-checked pattern and builds a FinePhotoDaoImpl on first
    // use. It shares the lock on this instance with the other four getters.
    if (vehicleDao != null) {
      return vehicleDao;
    } else {
      synchronized(this) {
        if(vehicleDao == null) {
          vehicleDao = new FinePhotoDaoImpl(this);
        }
        return vehicleDao;
      }
    }
  }
}
