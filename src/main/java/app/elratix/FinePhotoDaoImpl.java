/*
 * Persists fine photo records in the fine_photos_lanmeno table through Room, with act_number as
 * the lookup key for updates and deletes. Writes go through statements and adapters built once in
 * the constructor. Each write acquires a statement, binds it, runs it inside a transaction and
 * releases it. Reads acquire a pooled query, map each cursor row into a FinePhotoRecord, and close
 * and release everything in finally. Every method that touches the database first calls
 * assertNotSuspendingTransaction.
 */
package app.elratix;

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

/** Реализация {@link FinePhotoStorage} поверх Room. */
public final class FinePhotoDaoImpl implements FinePhotoStorage {
    private final RoomDatabase database;
    /**
     * This adapter feeds savePhotos and binds all seven columns of one record per row.
     */
    private final EntityInsertionAdapter<FinePhotoRecord> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<FinePhotoRecord> deletionAdapter;
    /**
     * This statement is reused by savePhoto on every call. It is acquired before binding and
     * released afterwards.
     */
    private final SharedSQLiteStatement markSyncedStatement;
    /**
     * This statement is reused by deletePhoto in the same acquire, bind, release cycle.
     */
    private final SharedSQLiteStatement deleteByActNumberStatement;

    public FinePhotoDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FinePhotoRecord>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indices 1 to 7 used below. OR REPLACE makes
                // a row that conflicts on a unique key overwrite the stored one instead of
                // failing.
                return "INSERT OR REPLACE INTO `fine_photos_lanmeno` (`act_number`,`number`,`sor`,`division`,`json_response_link`,`synced`,`insertion_time`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final FinePhotoRecord record) {
                // Null fields are bound as SQL NULL explicitly, because bindString does not accept
                // null.
                if (record.getQuanoTiaNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, record.getQuanoTiaNumber());
                }
                if (record.getCarNumber() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, record.getCarNumber());
                }
                if (record.getSor() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, record.getSor());
                }
                if (record.getDivision() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, record.getDivision());
                }
                if (record.getJsonResponseLink() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, record.getJsonResponseLink());
                }
                // The flag is stored as the integer 1 or 0, and the read methods turn it back into
                // a boolean by testing for non-zero.
                statement.bindLong(6, record.isSynced() ? 1 : 0);
                statement.bindLong(7, record.getInsertionTime());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FinePhotoRecord>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `fine_photos_lanmeno` WHERE `act_number` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final FinePhotoRecord record) {
                if (record.getQuanoTiaNumber() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, record.getQuanoTiaNumber());
                }
            }
        };
        this.markSyncedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE fine_photos_lanmeno SET synced = 1 WHERE act_number = ?";
            }
        };
        this.deleteByActNumberStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM fine_photos_lanmeno WHERE act_number = ?";
            }
        };
    }

    /**
     * No type converters are needed, since every column maps to a String, a boolean or a long.
     */
    public static List<Class<?>> getRequiredConverters() { return Collections.emptyList(); }

    @Override
    public boolean clearSynced(final boolean synced) {
        final RoomSQLiteQuery query =
                RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM fine_photos_lanmeno WHERE synced = ?)", 1);
        query.bindLong(1, synced ? 1 : 0);
        // Room throws here if the call comes from inside a suspending transaction's coroutine
        // context.
        database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory, and null means no cancellation signal
        // is used.
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<FinePhotoRecord> getPhotos(final boolean synced) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM fine_photos_lanmeno WHERE synced = ?", 1);
        query.bindLong(1, synced ? 1 : 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        final List<FinePhotoRecord> photos;
        try {
            // Column indexes are looked up by name once before the loop. A missing column throws
            // at once instead of misreading rows.
            final int actNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "act_number");
            final int numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            final int sorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sor");
            final int divisionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "division");
            final int jsonResponseLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json_response_link");
            final int syncedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
            final int insertionTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insertion_time");
            // The list is sized from the row count, and an empty table gives an empty list, never
            // null.
            photos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The isNull checks keep SQL NULL as Java null instead of an empty string.
                final String actNumber = cursor.isNull(actNumberIndex) ? null : cursor.getString(actNumberIndex);
                final String carNumber = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                final String sor = cursor.isNull(sorIndex) ? null : cursor.getString(sorIndex);
                final String division = cursor.isNull(divisionIndex) ? null : cursor.getString(divisionIndex);
                final String jsonResponseLink =
                        cursor.isNull(jsonResponseLinkIndex) ? null : cursor.getString(jsonResponseLinkIndex);
                final boolean recordSynced = cursor.getInt(syncedIndex) != 0;
                // insertion_time is read back as a long, matching how it was bound on insert.
                final long insertionTime = cursor.getLong(insertionTimeIndex);
                photos.add(new FinePhotoRecord(actNumber, carNumber, sor, division, jsonResponseLink,
                        recordSynced, insertionTime));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return photos;
    }

    @Override
    public void savePhoto(final String actNumber) {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired here and handed back in finally, so the next call can
        // reuse it.
        final SupportSQLiteStatement statement = markSyncedStatement.acquire();
        // A null actNumber binds NULL, and act_number = NULL matches no row in SQL, so nothing is
        // updated.
        if (actNumber == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, actNumber);
        }
        // The statement commits only if setTransactionSuccessful runs. An exception skips it, so
        // endTransaction rolls the change back.
        database.beginTransaction();
        try {
            // The affected row count is ignored, so an unknown act number is a silent no-op.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            markSyncedStatement.release(statement);
        }
    }

    @Override
    public void deletePhoto(final String actNumber) {
        database.assertNotSuspendingTransaction();
        // Deletion follows the same pattern as savePhoto: acquire, bind with the same NULL
        // handling, run in a transaction, release.
        final SupportSQLiteStatement statement = deleteByActNumberStatement.acquire();
        if (actNumber == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, actNumber);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByActNumberStatement.release(statement);
        }
    }

    @Override
    public List<FinePhotoRecord> getAllPhotos() {
        // This query has no placeholders, so it takes 0 bind arguments and returns every row
        // whatever its synced value.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM fine_photos_lanmeno", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        final List<FinePhotoRecord> photos;
        try {
            final int actNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "act_number");
            final int numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            final int sorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sor");
            final int divisionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "division");
            final int jsonResponseLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json_response_link");
            final int syncedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
            final int insertionTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insertion_time");
            // Rows are mapped the same way as in getPhotos.
            photos = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String actNumber = cursor.isNull(actNumberIndex) ? null : cursor.getString(actNumberIndex);
                final String carNumber = cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex);
                final String sor = cursor.isNull(sorIndex) ? null : cursor.getString(sorIndex);
                final String division = cursor.isNull(divisionIndex) ? null : cursor.getString(divisionIndex);
                final String jsonResponseLink =
                        cursor.isNull(jsonResponseLinkIndex) ? null : cursor.getString(jsonResponseLinkIndex);
                final boolean synced = cursor.getInt(syncedIndex) != 0;
                final long insertionTime = cursor.getLong(insertionTimeIndex);
                photos.add(new FinePhotoRecord(actNumber, carNumber, sor, division, jsonResponseLink,
                        synced, insertionTime));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return photos;
    }

    @Override
    public void savePhotos(final List<FinePhotoRecord> records) {
        // All records are inserted in one transaction, so a failure on any record rolls back the
        // whole batch. An empty list commits nothing.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
