/*
 * Room-style data access object for the vehicle_info table, whose rows are found by the pair
 * car_number and sor_number. Each read acquires a RoomSQLiteQuery, maps cursor rows to
 * DbVehicleInfo, and closes the cursor and releases the query in finally. Each write runs inside a
 * database transaction and is committed only if no exception escapes. is_valid is stored as an
 * integer and read back as a boolean, where any nonzero value is true. Method names do not match
 * their statements: insert runs an UPDATE, and update runs an INSERT OR IGNORE.
 */
package app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class VehicleInfoDao2 implements VehicleInfoDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<DbVehicleInfo> insertAbortAdapter;

  private final EntityInsertionAdapter<DbVehicleInfo> insertIgnoreAdapter;

  /**
   * Removes the row whose car_number and sor_number both equal the entity's values. Other columns
   * are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DbVehicleInfo> deleteAdapter;

  /**
   * Compiled once and reused. Each use must pair acquire with release so the shared statement can
   * be handed out again.
   */
  private final SharedSQLiteStatement updateVehicleAdapter;

  private final SharedSQLiteStatement updateValidityAdapter;

  public VehicleInfoDao2(RoomDatabase __db) {
    this.database = __db;
    this.insertAbortAdapter = new EntityInsertionAdapter<DbVehicleInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `vehicle_info` (`car_number`,`sor_number`,`is_valid`,`insertion_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DbVehicleInfo entity) {
        // A null field has to be bound with bindNull, which writes SQL NULL, rather than passed as
        // a string.
        if (entity.getCarNumber() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCarNumber());
        }
        if (entity.getSorNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSorNumber());
        }
        final int _tmp;
        // The boolean is stored as 1 for true and 0 for false.
        _tmp = entity.isValid() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getInsertionTime());
      }
    };
    // Used by update(). If the new row breaks a constraint of the table, SQLite skips it without
    // an error and leaves any existing row unchanged.
    this.insertIgnoreAdapter = new EntityInsertionAdapter<DbVehicleInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `vehicle_info` (`car_number`,`sor_number`,`is_valid`,`insertion_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DbVehicleInfo entity) {
        if (entity.getCarNumber() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCarNumber());
        }
        if (entity.getSorNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSorNumber());
        }
        final int _tmp;
        _tmp = entity.isValid() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getInsertionTime());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DbVehicleInfo>(__db) {
      @Override
      public String createQuery() {
        // With SQL "=", a NULL never matches. An entity with a null car or sor number therefore
        // deletes nothing.
        return "DELETE FROM `vehicle_info` WHERE `car_number` = ? AND `sor_number` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DbVehicleInfo entity) {
        if (entity.getCarNumber() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCarNumber());
        }
        if (entity.getSorNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSorNumber());
        }
      }
    };
    this.updateVehicleAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 3 take the new car number, sor number and validity, and 4 and 5 take
        // the old key. For example, binding ("B2", "S1", 1, "A1", "S1") rewrites the row keyed
        // A1/S1 to B2/S1 and marks it valid.
        return "\n"
            + "\t\t\tUPDATE vehicle_info\n"
            + "\t\t\tSET car_number = ?, sor_number = ?, is_valid = ? \n"
            + "\t\t\tWHERE car_number = ? AND sor_number = ?\n"
            + "\t\t";
      }
    };
    this.updateValidityAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new is_valid value, and 2 and 3 are the car and sor numbers that
        // select the row.
        return "\n"
            + "\t\t\tUPDATE vehicle_info \n"
            + "\t\t\tSET is_valid = ? \n"
            + "\t\t\tWHERE car_number = ? AND sor_number = ?\n"
            + "\t\t";
      }
    };
  }

  /**
   * Reports no dependencies on other types.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  @Override
  public DbVehicleInfo findByNumbers(String carNumber, String sorNumber) {
    final String _sql = "SELECT * FROM vehicle_info WHERE car_number = ? AND sor_number = ?";
    // Two bind slots, one for each number. The query object is released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (carNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, carNumber);
    }
    _argIndex = 2;
    if (sorNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sorNumber);
    }
    // Room's guard that a blocking query is not running inside a suspending transaction on this
    // thread.
    database.assertNotSuspendingTransaction();
    // Runs without copying the cursor (false) and without a cancellation signal (null).
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Each lookup throws if the result lacks the column, so a schema mismatch fails here rather
      // than returning wrong data.
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "car_number");
      final int _cursorIndexOfSorNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sor_number");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
      final int _cursorIndexOfInsertionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertion_time");
      final DbVehicleInfo _result;
      // Only the first row is read. If several rows share the same numbers, the rest are ignored,
      // and no row gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpCarNumber;
        if (_cursor.isNull(_cursorIndexOfCarNumber)) {
          _tmpCarNumber = null;
        } else {
          _tmpCarNumber = _cursor.getString(_cursorIndexOfCarNumber);
        }
        final String _tmpSorNumber;
        if (_cursor.isNull(_cursorIndexOfSorNumber)) {
          _tmpSorNumber = null;
        } else {
          _tmpSorNumber = _cursor.getString(_cursorIndexOfSorNumber);
        }
        final boolean _tmpIsValid;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsValid);
        // Stored 1 reads as true and 0 as false. Any other nonzero integer also reads as true.
        _tmpIsValid = _tmp != 0;
        final long _tmpInsertionTime;
        _tmpInsertionTime = _cursor.getLong(_cursorIndexOfInsertionTime);
        _result = new DbVehicleInfo(_tmpCarNumber,_tmpSorNumber,_tmpIsValid,_tmpInsertionTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so neither the cursor nor the pooled query is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(String oldCarNumber, String oldSorNumber, String newCarNumber,
      String newSorNumber, int isValid) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateVehicleAdapter.acquire();
    int _argIndex = 1;
    if (newCarNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newCarNumber);
    }
    _argIndex = 2;
    if (newSorNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newSorNumber);
    }
    _argIndex = 3;
    // Bound as given. Readers treat any nonzero value as valid.
    _stmt.bindLong(_argIndex, isValid);
    _argIndex = 4;
    if (oldCarNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldCarNumber);
    }
    _argIndex = 5;
    if (oldSorNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldSorNumber);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the change back. The shared statement is released in either case.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateVehicleAdapter.release(_stmt);
    }
  }

  @Override
  public void update(DbVehicleInfo vehicleInfo) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertIgnoreAdapter.insert(vehicleInfo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM vehicle_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(DbVehicleInfo vehicleInfo) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handle(vehicleInfo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<DbVehicleInfo> getAll() {
    final String _sql = "SELECT * FROM vehicle_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfCarNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "car_number");
      final int _cursorIndexOfSorNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sor_number");
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
      final int _cursorIndexOfInsertionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertion_time");
      // Presized to the row count. An empty table gives an empty list, never null.
      final List<DbVehicleInfo> _result = new ArrayList<DbVehicleInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbVehicleInfo _item;
        final String _tmpCarNumber;
        if (_cursor.isNull(_cursorIndexOfCarNumber)) {
          _tmpCarNumber = null;
        } else {
          _tmpCarNumber = _cursor.getString(_cursorIndexOfCarNumber);
        }
        final String _tmpSorNumber;
        if (_cursor.isNull(_cursorIndexOfSorNumber)) {
          _tmpSorNumber = null;
        } else {
          _tmpSorNumber = _cursor.getString(_cursorIndexOfSorNumber);
        }
        final boolean _tmpIsValid;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsValid);
        _tmpIsValid = _tmp != 0;
        final long _tmpInsertionTime;
        _tmpInsertionTime = _cursor.getLong(_cursorIndexOfInsertionTime);
        _item = new DbVehicleInfo(_tmpCarNumber,_tmpSorNumber,_tmpIsValid,_tmpInsertionTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
