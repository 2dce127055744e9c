/*
 * Implements FinesDao with hand-written Room code over one table. Writes go either through the
 * insertion adapter or through two reusable update statements, each inside its own transaction.
 * Reads acquire a RoomSQLiteQuery, run it through DBUtil and release both cursor and query in a
 * finally block. Every public method calls assertNotSuspendingTransaction before touching the
 * database.
 */
package app.lanmeno;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/** Room implementation of {@link FinesDao} over the fines_list_lanmeno table. */
public final class FinesListDaoImpl implements FinesDao {
    private final RoomDatabase database;
    /**
     * INSERT OR REPLACE: a fine that clashes with a stored row on the table's key replaces that
     * row instead of failing.
     */
    private final EntityInsertionAdapter<LanmenoFine> insertionAdapter;
    private final SharedSQLiteStatement markSyncedStatement;
    private final SharedSQLiteStatement updateLinkStatement;

    public FinesListDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<LanmenoFine>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `fines_list_lanmeno` (`number`,`sor`,`json_response_link`,`synced`,`insertion_time`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final LanmenoFine fine) {
                statement.bindString(1, fine.getNumber());
                statement.bindString(2, fine.getSor());
                statement.bindString(3, fine.getJsonResponseLink());
                // The boolean is stored as 1 or 0; read turns any nonzero value back into true.
                statement.bindLong(4, fine.isSynced() ? 1 : 0);
                statement.bindLong(5, fine.getInsertionTime());
            }
        };
        this.markSyncedStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders are number, then sor, so a row changes only when both match.
                return "UPDATE fines_list_lanmeno SET synced = 1 WHERE number = ? AND sor = ?";
            }
        };
        this.updateLinkStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches on number alone: every row with that number gets the new link, whatever
                // its sor.
                return "UPDATE fines_list_lanmeno SET json_response_link = ? WHERE number = ?";
            }
        };
    }

    /**
     * Empty because every column binds as plain text or integer.
     */
    public static List<Class<?>> getRequiredConverters() { return Collections.emptyList(); }

    @Override
    public void saveRequest(final String number, final String sor) {
        // Only sets synced = 1 on rows already matching number and sor; nothing is inserted, and
        // with no match nothing changes.
        execute(markSyncedStatement, number, sor);
    }

    @Override
    public void updateLink(final String number, final String jsonResponseLink) {
        // Arguments are passed in placeholder order: the link for ?1 and the number for ?2, the
        // reverse of this method's parameters.
        execute(updateLinkStatement, jsonResponseLink, number);
    }

    /**
     * Binds first and second to ?1 and ?2 and runs the update in its own transaction. The finally
     * block ends the transaction, which rolls back if setTransactionSuccessful was not reached. It
     * also returns the statement for reuse, even when the update throws.
     */
    private void execute(final SharedSQLiteStatement shared, final String first, final String second) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = shared.acquire();
        statement.bindString(1, first);
        statement.bindString(2, second);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            shared.release(statement);
        }
    }

    @Override
    public void saveAll(final List<LanmenoFine> fines) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // One transaction covers the whole list: if any insert throws, none of them is kept.
            insertionAdapter.insert(fines);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public boolean flagSynced(final boolean synced) {
        // EXISTS yields exactly one row holding 1 or 0; e.g. flagSynced(false) is true while any
        // row still has synced = 0.
        final RoomSQLiteQuery query =
                RoomSQLiteQuery.acquire("SELECT EXISTS (SELECT 1 FROM fines_list_lanmeno WHERE synced = ?)", 1);
        query.bindLong(1, synced ? 1 : 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) != 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<LanmenoFine> getFinesBySynced(final boolean synced) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM fines_list_lanmeno WHERE synced = ?", 1);
        query.bindLong(1, synced ? 1 : 0);
        return read(query);
    }

    @Override
    public List<LanmenoFine> getAllFines() {
        return read(RoomSQLiteQuery.acquire("SELECT * FROM fines_list_lanmeno", 0));
    }

    /**
     * Column indexes are looked up by name once, so the column order of SELECT * does not matter,
     * and a missing column throws. An empty result gives an empty list.
     */
    private List<LanmenoFine> read(final RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            final int numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            final int sorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sor");
            final int linkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json_response_link");
            final int syncedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
            final int insertionTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "insertion_time");
            final List<LanmenoFine> fines = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                fines.add(new LanmenoFine(cursor.getString(numberIndex), cursor.getString(sorIndex),
                        cursor.getString(linkIndex), cursor.getInt(syncedIndex) != 0,
                        cursor.getLong(insertionTimeIndex)));
            }
            return fines;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
