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

import k0.f_2;
import k0.o_2;
import k0.w_2;

import m0.e_2;

import o0.i_2;
import o0.j_2;

/**
 * Creates, validates and tears down five tables and hands out one lazily built DAO per interface.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile is required by the double-checked getters below, so other threads never see a
  // half-built DAO.
  private volatile DriverLicenseDao licenseDao;

  private volatile VehicleInfoDao photosDao;

  private volatile CardStorage cardDao;

  private volatile FinesDao finesListDao;

  private volatile FinePhotoStorage vehicleDao;

  @Override
  protected o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views; these five names must match the CREATE and DROP statements below.
    return new o_2(this, _shadowTablesMap, _viewTables, "driver_license","vehicle_info","cards","fines_list_lanmeno","fine_photos_lanmeno");
  }

  @Override
  protected j_2 h(f_2 _configuration) {
    final w_2 _openCallback = new w_2(_configuration, new w_2.b_2(8) {
      @Override
      public void a(i_2 _db) {
        // IF NOT EXISTS keeps a rerun harmless when a table already exists.
        _db.u("CREATE TABLE IF NOT EXISTS `driver_license` (`number` TEXT NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`number`))");
        _db.u("CREATE TABLE IF NOT EXISTS `vehicle_info` (`car_number` TEXT NOT NULL, `sor_number` TEXT NOT NULL, `is_valid` INTEGER NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`car_number`, `sor_number`))");
        _db.u("CREATE TABLE IF NOT EXISTS `cards` (`id` TEXT NOT NULL, `mask` TEXT NOT NULL, `icon` TEXT NOT NULL, `expired` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.u("CREATE TABLE IF NOT EXISTS `fines_list_lanmeno` (`number` TEXT NOT NULL, `sor` TEXT NOT NULL, `json_response_link` TEXT NOT NULL, `synced` INTEGER NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`number`, `sor`))");
        // The index must match the index declared for fines_list_lanmeno in validation, or the check
        // in g fails.
        _db.u("CREATE INDEX IF NOT EXISTS `index_fines_list_lanmeno_synced` ON `fines_list_lanmeno` (`synced`)");
        _db.u("CREATE TABLE IF NOT EXISTS `fine_photos_lanmeno` (`act_number` TEXT NOT NULL, `number` TEXT NOT NULL, `sor` TEXT NOT NULL, `division` TEXT NOT NULL, `json_response_link` TEXT NOT NULL, `synced` INTEGER NOT NULL, `insertion_time` INTEGER NOT NULL, PRIMARY KEY(`act_number`))");
        _db.u("CREATE INDEX IF NOT EXISTS `index_fine_photos_lanmeno_synced` ON `fine_photos_lanmeno` (`synced`)");
        // The row with id 42 stores the identity hash, which must equal the first hash string
        // passed after this callback.
        _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd65b6c4d43a36083443ef416a8db9862')");
      }

      @Override
      public void b(i_2 _db) {
        // Only the five data tables are dropped; room_master_table stays.
        _db.u("DROP TABLE IF EXISTS `driver_license`");
        _db.u("DROP TABLE IF EXISTS `vehicle_info`");
        _db.u("DROP TABLE IF EXISTS `cards`");
        _db.u("DROP TABLE IF EXISTS `fines_list_lanmeno`");
        _db.u("DROP TABLE IF EXISTS `fine_photos_lanmeno`");
        // h may be null; its size is read once, before the loop.
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(i_2 _db) {
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(i_2 _db) {
        // a is set before v runs and before the loop, so both already see the open database.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.v(_db);
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(_db);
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
      public w_2.c_2 g(i_2 _db) {
        // For each table, the expected columns, foreign keys and indices are compared with what is
        // on disk.
        final HashMap<String, e_2.a_2> _columnsDriverLicense = new HashMap<String, e_2.a_2>(2);
        // true and the 1/2/0 arguments mirror NOT NULL and the column's place in the PRIMARY KEY
        // above; 0 means not part of the key.
        _columnsDriverLicense.put("number", new e_2.a_2("number", "TEXT", true, 1, null, 1));
        _columnsDriverLicense.put("insertion_time", new e_2.a_2("insertion_time", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysDriverLicense = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesDriverLicense = new HashSet<e_2.e_3>(0);
        final e_2 _infoDriverLicense = new e_2("driver_license", _columnsDriverLicense, _foreignKeysDriverLicense, _indicesDriverLicense);
        final e_2 _existingDriverLicense = e_2.a(_db, "driver_license");
        // Returns on the first table that differs, so later tables go unchecked; the message shows
        // expected and found.
        if (! _infoDriverLicense.equals(_existingDriverLicense)) {
          return new w_2.c_2(false, "driver_license(ru.mibevia.fines.db.document.license.DBDriverLicense).\n"
                  + " Expected:\n" + _infoDriverLicense + "\n"
                  + " Found:\n" + _existingDriverLicense);
        }
        final HashMap<String, e_2.a_2> _columnsVehicleInfo = new HashMap<String, e_2.a_2>(4);
        _columnsVehicleInfo.put("car_number", new e_2.a_2("car_number", "TEXT", true, 1, null, 1));
        // Second position because the key is (car_number, sor_number).
        _columnsVehicleInfo.put("sor_number", new e_2.a_2("sor_number", "TEXT", true, 2, null, 1));
        _columnsVehicleInfo.put("is_valid", new e_2.a_2("is_valid", "INTEGER", true, 0, null, 1));
        _columnsVehicleInfo.put("insertion_time", new e_2.a_2("insertion_time", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysVehicleInfo = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesVehicleInfo = new HashSet<e_2.e_3>(0);
        final e_2 _infoVehicleInfo = new e_2("vehicle_info", _columnsVehicleInfo, _foreignKeysVehicleInfo, _indicesVehicleInfo);
        final e_2 _existingVehicleInfo = e_2.a(_db, "vehicle_info");
        if (! _infoVehicleInfo.equals(_existingVehicleInfo)) {
          return new w_2.c_2(false, "vehicle_info(ru.mibevia.fines.db.document.vehicle.DBVehicleInfo).\n"
                  + " Expected:\n" + _infoVehicleInfo + "\n"
                  + " Found:\n" + _existingVehicleInfo);
        }
        final HashMap<String, e_2.a_2> _columnsCards = new HashMap<String, e_2.a_2>(4);
        _columnsCards.put("id", new e_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsCards.put("mask", new e_2.a_2("mask", "TEXT", true, 0, null, 1));
        _columnsCards.put("icon", new e_2.a_2("icon", "TEXT", true, 0, null, 1));
        _columnsCards.put("expired", new e_2.a_2("expired", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysCards = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesCards = new HashSet<e_2.e_3>(0);
        final e_2 _infoCards = new e_2("cards", _columnsCards, _foreignKeysCards, _indicesCards);
        final e_2 _existingCards = e_2.a(_db, "cards");
        if (! _infoCards.equals(_existingCards)) {
          return new w_2.c_2(false, "cards(ru.mibevia.fines.db.card.CardDB).\n"
                  + " Expected:\n" + _infoCards + "\n"
                  + " Found:\n" + _existingCards);
        }
        final HashMap<String, e_2.a_2> _columnsFinesListLanmeno = new HashMap<String, e_2.a_2>(5);
        _columnsFinesListLanmeno.put("number", new e_2.a_2("number", "TEXT", true, 1, null, 1));
        _columnsFinesListLanmeno.put("sor", new e_2.a_2("sor", "TEXT", true, 2, null, 1));
        _columnsFinesListLanmeno.put("json_response_link", new e_2.a_2("json_response_link", "TEXT", true, 0, null, 1));
        _columnsFinesListLanmeno.put("synced", new e_2.a_2("synced", "INTEGER", true, 0, null, 1));
        _columnsFinesListLanmeno.put("insertion_time", new e_2.a_2("insertion_time", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysFinesListLanmeno = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesFinesListLanmeno = new HashSet<e_2.e_3>(1);
        // Non-unique, single column, ascending; it matches the CREATE INDEX statement for this
        // table.
        _indicesFinesListLanmeno.add(new e_2.e_3("index_fines_list_lanmeno_synced", false, Arrays.asList("synced"), Arrays.asList("ASC")));
        final e_2 _infoFinesListLanmeno = new e_2("fines_list_lanmeno", _columnsFinesListLanmeno, _foreignKeysFinesListLanmeno, _indicesFinesListLanmeno);
        final e_2 _existingFinesListLanmeno = e_2.a(_db, "fines_list_lanmeno");
        if (! _infoFinesListLanmeno.equals(_existingFinesListLanmeno)) {
          return new w_2.c_2(false, "fines_list_lanmeno(ru.mibevia.fines.db.lanmeno.fine.LANMENOFinesList).\n"
                  + " Expected:\n" + _infoFinesListLanmeno + "\n"
                  + " Found:\n" + _existingFinesListLanmeno);
        }
        final HashMap<String, e_2.a_2> _columnsElraTixLanmeno = new HashMap<String, e_2.a_2>(7);
        // Here only act_number is in the key, so number and sor get 0, unlike in fines_list_lanmeno.
        _columnsElraTixLanmeno.put("act_number", new e_2.a_2("act_number", "TEXT", true, 1, null, 1));
        _columnsElraTixLanmeno.put("number", new e_2.a_2("number", "TEXT", true, 0, null, 1));
        _columnsElraTixLanmeno.put("sor", new e_2.a_2("sor", "TEXT", true, 0, null, 1));
        _columnsElraTixLanmeno.put("division", new e_2.a_2("division", "TEXT", true, 0, null, 1));
        _columnsElraTixLanmeno.put("json_response_link", new e_2.a_2("json_response_link", "TEXT", true, 0, null, 1));
        _columnsElraTixLanmeno.put("synced", new e_2.a_2("synced", "INTEGER", true, 0, null, 1));
        _columnsElraTixLanmeno.put("insertion_time", new e_2.a_2("insertion_time", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.c_2> _foreignKeysElraTixLanmeno = new HashSet<e_2.c_2>(0);
        final HashSet<e_2.e_3> _indicesElraTixLanmeno = new HashSet<e_2.e_3>(1);
        _indicesElraTixLanmeno.add(new e_2.e_3("index_fine_photos_lanmeno_synced", false, Arrays.asList("synced"), Arrays.asList("ASC")));
        final e_2 _infoElraTixLanmeno = new e_2("fine_photos_lanmeno", _columnsElraTixLanmeno, _foreignKeysElraTixLanmeno, _indicesElraTixLanmeno);
        final e_2 _existingElraTixLanmeno = e_2.a(_db, "fine_photos_lanmeno");
        if (! _infoElraTixLanmeno.equals(_existingElraTixLanmeno)) {
          return new w_2.c_2(false, "fine_photos_lanmeno(ru.mibevia.fines.db.lanmeno.photo.LANMENOElraTix).\n"
                  + " Expected:\n" + _infoElraTixLanmeno + "\n"
                  + " Found:\n" + _existingElraTixLanmeno);
        }
        // Reached only when all five tables match.
        return new w_2.c_2(true, null);
      }
    }, "d65b6c4d43a36083443ef416a8db9862", "b82c58c03003ca1aa98c47a21af0ac4e");
    final j_2.b_2 _sqliteConfig = j_2.b_2.a(_configuration.a)
        .d(_configuration.b)
        .c(_openCallback)
        .b();
    // Whatever _configuration.c builds from this config is returned unchanged.
    final j_2 _db = _configuration.c.a(_sqliteConfig);
    return _db;
  }

  @Override
  public List<l0.b_2> j(Map<Class<? extends l0.a_2>, l0.a_2> _autoMigrationSpecs) {
    // An empty list: no automatic migrations are declared.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends l0.a_2>> o() {
    // An empty set, matching the empty migration list above.
    final Set<Class<? extends l0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends l0.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // There is one entry per DAO interface, each taken from the matching implementation's static
    // method.
    _typeConvertersMap.put(VehicleInfoDao.class, VehicleInfoDao2.e());
    _typeConvertersMap.put(CardStorage.class, CardDaoImpl.c());
    _typeConvertersMap.put(DriverLicenseDao.class, DriverLicenseDaoImpl.e());
    _typeConvertersMap.put(FinesDao.class, FinesListDaoImpl.g());
    _typeConvertersMap.put(FinePhotoStorage.class, FinePhotoDaoImpl.g());
    return _typeConvertersMap;
  }

  @Override
  public DriverLicenseDao getVehicleDao() {
    // The fast path reads without a lock; the second null check under the lock stops two threads
    // from building two instances.
    if (licenseDao != null) {
      return licenseDao;
    } else {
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
    // Same double-checked pattern: one VehicleInfoDao2 per database instance.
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
    // Same double-checked pattern: one CardDaoImpl per database instance.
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
    // Same double-checked pattern: one FinesListDaoImpl per database instance.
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
    // Same double-checked pattern: one FinePhotoDaoImpl per database instance.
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
