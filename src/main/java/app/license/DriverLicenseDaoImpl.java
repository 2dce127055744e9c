/*
 * Stores driver license records, each a number and an insertion time, in the driver_license table
 * through Room. Each write runs inside its own transaction and uses a statement adapter built once
 * in the constructor. Reads acquire a pooled query, walk a Cursor into DriverLicense objects and
 * release both in a finally block. Rows are matched by number throughout, and each method first
 * asserts it is not running inside a suspending transaction.
 */
package app.license;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DriverLicenseDaoImpl implements DriverLicenseDao {
    private final RoomDatabase database;

    /**
     * OR ABORT makes a conflicting insert fail with an error; insert uses the ignoring adapter
     * below instead.
     */
    private final EntityInsertionAdapter<DriverLicense> insertAbortAdapter;

    /**
     * OR IGNORE skips a row that breaks a constraint without raising an error.
     */
    private final EntityInsertionAdapter<DriverLicense> insertIgnoreAdapter;

    private final EntityDeletionOrUpdateAdapter<DriverLicense> deleteAdapter;

    private final EntityDeletionOrUpdateAdapter<DriverLicense> updateAdapter;

    private final SharedSQLiteStatement updateNumberAdapter;

    public DriverLicenseDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertAbortAdapter = new EntityInsertionAdapter<DriverLicense>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `driver_license` (`number`,`insertion_time`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DriverLicense entity) {
                // Placeholders are 1-based; a null number is bound as SQL NULL rather than passed
                // to bindString.
                if (entity.getNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNumber());
                }
                // insertion_time is a primitive long, so it is always bound and never null.
                statement.bindLong(2, entity.getInsertionTime());
            }
        };
        this.insertIgnoreAdapter = new EntityInsertionAdapter<DriverLicense>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `driver_license` (`number`,`insertion_time`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DriverLicense entity) {
                if (entity.getNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNumber());
                }
                statement.bindLong(2, entity.getInsertionTime());
            }
        };
        // Deletes by number only, so the entity's insertion time plays no part in the match.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DriverLicense>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `driver_license` WHERE `number` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DriverLicense entity) {
                if (entity.getNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNumber());
                }
            }
        };
        // Binds the entity's number both as the new value and as the WHERE key, so this update can
        // rewrite insertion_time but never change the number; changing the number goes through
        // updateNumber.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DriverLicense>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `driver_license` SET `number` = ?,`insertion_time` = ? WHERE `number` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DriverLicense entity) {
                if (entity.getNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getNumber());
                }
                statement.bindLong(2, entity.getInsertionTime());
                if (entity.getNumber() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getNumber());
                }
            }
        };
        // One compiled statement is reused across calls, so every acquire must be paired with a
        // release.
        this.updateNumberAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE driver_license SET number = ? WHERE number = ?";
            }
        };
    }

    @Override
    public void insert(DriverLicense license) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertIgnoreAdapter.insert(license);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(DriverLicense license) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle runs the delete with the entity's number bound; a number that has no row
            // deletes nothing.
            this.deleteAdapter.handle(license);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateNumber(String toUpdate, String by) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateNumberAdapter.acquire();
        // The new number fills the SET placeholder, the old one the WHERE placeholder.
        if (by == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, by);
        }
        if (toUpdate == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, toUpdate);
        }
        // Binding happens before the transaction opens. The statement is released in finally only
        // after the transaction ends, so it returns to the shared adapter even when the update
        // fails.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateNumberAdapter.release(statement);
        }
    }

    @Override
    public List<DriverLicense> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM driver_license", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up once and reused for every row; a missing column
            // throws before any row is read.
            int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            int _cursorIndexOfInsertionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertion_time");
            // Presized to the row count; an empty table yields an empty list, not null.
            List<DriverLicense> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                long _tmpInsertionTime = _cursor.getLong(_cursorIndexOfInsertionTime);
                DriverLicense _item = new DriverLicense(_tmpNumber, _tmpInsertionTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DriverLicense findByNumber(String number) {
        DriverLicense _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM driver_license WHERE number = ?", 1);
        // In SQL, number = NULL is never true, so a null argument matches no row and the method
        // returns null.
        if (number == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, number);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            int _cursorIndexOfInsertionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertion_time");
            // Only the first matching row is read; with no match the result is null.
            if (_cursor.moveToFirst()) {
                String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                long _tmpInsertionTime = _cursor.getLong(_cursorIndexOfInsertionTime);
                _result = new DriverLicense(_tmpNumber, _tmpInsertionTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int count() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM driver_license", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _result = 0;
            // COUNT(*) yields one row; the zero default only applies when the cursor cannot move
            // to it.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list, meaning this DAO requires no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
