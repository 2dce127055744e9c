package app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k0.d0_2;
import k0.h_2;
import k0.i_2;
import k0.u_2;
import k0.x_2;

import o0.m_2;

/**
 * Data access for the vehicle_info table. A row is addressed by the pair of car_number and
 * sor_number. Null strings are bound as SQL NULL, and is_valid is stored as 1 or 0.
 */
public final class VehicleInfoDao2 implements VehicleInfoDao {
  private final u_2 database;

  private final i_2<DbVehicleInfo> insertAbortAdapter;

  private final i_2<DbVehicleInfo> insertIgnoreAdapter;

  private final h_2<DbVehicleInfo> deleteAdapter;

  private final d0_2 updateVehicleAdapter;

  private final d0_2 updateValidityAdapter;

  public VehicleInfoDao2(u_2 __db) {
    this.database = __db;
    // On a constraint conflict, OR ABORT makes this insert fail instead of replacing or skipping
    // the row.
    this.insertAbortAdapter = new i_2<DbVehicleInfo>(__db) {
      @Override
      public String e() {
        return "INSERT OR ABORT INTO `vehicle_info` (`car_number`,`sor_number`,`is_valid`,`insertion_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void i(m_2 statement, DbVehicleInfo entity) {
        if (entity.getCarNumber() == null) {
          statement.k0(1);
        } else {
          statement.w(1, entity.getCarNumber());
        }
        if (entity.getSorNumber() == null) {
          statement.k0(2);
        } else {
          statement.w(2, entity.getSorNumber());
        }
        // A boolean is stored as 1 or 0. Readers treat any nonzero value as true.
        final int _tmp;
        _tmp = entity.isValid() ? 1 : 0;
        statement.J(3, _tmp);
        statement.J(4, entity.getInsertionTime());
      }
    };
    // On a constraint conflict, the existing row stays as it was and nothing is written.
    this.insertIgnoreAdapter = new i_2<DbVehicleInfo>(__db) {
      @Override
      public String e() {
        return "INSERT OR IGNORE INTO `vehicle_info` (`car_number`,`sor_number`,`is_valid`,`insertion_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void i(m_2 statement, DbVehicleInfo entity) {
        if (entity.getCarNumber() == null) {
          statement.k0(1);
        } else {
          statement.w(1, entity.getCarNumber());
        }
        if (entity.getSorNumber() == null) {
          statement.k0(2);
        } else {
          statement.w(2, entity.getSorNumber());
        }
        final int _tmp;
        _tmp = entity.isValid() ? 1 : 0;
        statement.J(3, _tmp);
        statement.J(4, entity.getInsertionTime());
      }
    };
    // Both numbers must match. A null argument binds NULL, and `= NULL` matches no row in SQL, so
    // nothing is deleted.
    this.deleteAdapter = new h_2<DbVehicleInfo>(__db) {
      @Override
      public String e() {
        return "DELETE FROM `vehicle_info` WHERE `car_number` = ? AND `sor_number` = ?";
      }

      @Override
      public void i(m_2 statement, DbVehicleInfo entity) {
        if (entity.getCarNumber() == null) {
          statement.k0(1);
        } else {
          statement.w(1, entity.getCarNumber());
        }
        if (entity.getSorNumber() == null) {
          statement.k0(2);
        } else {
          statement.w(2, entity.getSorNumber());
        }
      }
    };
    // Placeholder order: the new car and sor numbers, then is_valid, then the old car and sor
    // numbers in the WHERE clause.
    this.updateVehicleAdapter = new d0_2(__db) {
      @Override
      public String e() {
        return "\n"
            + "\t\t\tUPDATE vehicle_info\n"
            + "\t\t\tSET car_number = ?, sor_number = ?, is_valid = ? \n"
            + "\t\t\tWHERE car_number = ? AND sor_number = ?\n"
            + "\t\t";
      }
    };
    // Placeholder order: is_valid first, then car_number and sor_number for the WHERE clause.
    this.updateValidityAdapter = new d0_2(__db) {
      @Override
      public String e() {
        return "\n"
            + "\t\t\tUPDATE vehicle_info \n"
            + "\t\t\tSET is_valid = ? \n"
            + "\t\t\tWHERE car_number = ? AND sor_number = ?\n"
            + "\t\t";
      }
    };
  }

  /**
   * This DAO declares no other types it depends on.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  @Override
  public DbVehicleInfo findByNumbers(String carNumber, String sorNumber) {
    final String _sql = "SELECT * FROM vehicle_info WHERE car_number = ? AND sor_number = ?";
    final x_2 _statement = x_2.g(_sql, 2);
    int _argIndex = 1;
    if (carNumber == null) {
      _statement.k0(_argIndex);
    } else {
      _statement.w(_argIndex, carNumber);
    }
    _argIndex = 2;
    if (sorNumber == null) {
      _statement.k0(_argIndex);
    } else {
      _statement.w(_argIndex, sorNumber);
    }
    database.d();
    final Cursor _cursor = m0.b_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfCarNumber = m0.a_2.e(_cursor, "car_number");
      final int _cursorIndexOfSorNumber = m0.a_2.e(_cursor, "sor_number");
      final int _cursorIndexOfIsValid = m0.a_2.e(_cursor, "is_valid");
      final int _cursorIndexOfInsertionTime = m0.a_2.e(_cursor, "insertion_time");
      final DbVehicleInfo _result;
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
        _tmpIsValid = _tmp != 0;
        final long _tmpInsertionTime;
        _tmpInsertionTime = _cursor.getLong(_cursorIndexOfInsertionTime);
        _result = new DbVehicleInfo(_tmpCarNumber,_tmpSorNumber,_tmpIsValid,_tmpInsertionTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.n();
    }
  }

  /**
   * This runs the UPDATE from updateVehicleAdapter, so no row is added. It moves the row keyed by
   * the old pair to the new pair. isValid is written as given, e.g. 2 is stored as 2 and read back
   * as true.
   */
  @Override
  public void insert(String oldCarNumber, String oldSorNumber, String newCarNumber,
      String newSorNumber, int isValid) {
    database.d();
    final m_2 _stmt = updateVehicleAdapter.b();
    int _argIndex = 1;
    if (newCarNumber == null) {
      _stmt.k0(_argIndex);
    } else {
      _stmt.w(_argIndex, newCarNumber);
    }
    _argIndex = 2;
    if (newSorNumber == null) {
      _stmt.k0(_argIndex);
    } else {
      _stmt.w(_argIndex, newSorNumber);
    }
    _argIndex = 3;
    _stmt.J(_argIndex, isValid);
    _argIndex = 4;
    if (oldCarNumber == null) {
      _stmt.k0(_argIndex);
    } else {
      _stmt.w(_argIndex, oldCarNumber);
    }
    _argIndex = 5;
    if (oldSorNumber == null) {
      _stmt.k0(_argIndex);
    } else {
      _stmt.w(_argIndex, oldSorNumber);
    }
    database.e();
    try {
      _stmt.x();
      database.C();
    } finally {
      database.i();
      updateVehicleAdapter.h(_stmt);
    }
  }

  /**
   * This runs INSERT OR IGNORE, so on a conflict the stored row keeps its old is_valid and
   * insertion_time.
   */
  @Override
  public void update(DbVehicleInfo vehicleInfo) {
    database.d();
    database.e();
    try {
      insertIgnoreAdapter.k(vehicleInfo);
      database.C();
    } finally {
      database.i();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM vehicle_info";
    final x_2 _statement = x_2.g(_sql, 0);
    database.d();
    final Cursor _cursor = m0.b_2.b(database, _statement, false, null);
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
      _statement.n();
    }
  }

  @Override
  public void delete(DbVehicleInfo vehicleInfo) {
    database.d();
    database.e();
    try {
      deleteAdapter.j(vehicleInfo);
      database.C();
    } finally {
      database.i();
    }
  }

  @Override
  public List<DbVehicleInfo> getAll() {
    final String _sql = "SELECT * FROM vehicle_info";
    final x_2 _statement = x_2.g(_sql, 0);
    database.d();
    final Cursor _cursor = m0.b_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfCarNumber = m0.a_2.e(_cursor, "car_number");
      final int _cursorIndexOfSorNumber = m0.a_2.e(_cursor, "sor_number");
      final int _cursorIndexOfIsValid = m0.a_2.e(_cursor, "is_valid");
      final int _cursorIndexOfInsertionTime = m0.a_2.e(_cursor, "insertion_time");
      // The list is presized to the row count. An empty table gives an empty list, never null.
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
      _statement.n();
    }
  }
}
