/*
 * Stores card rows (id, mask, icon, expired flag) in the cards table through Room's low-level API.
 * Each query acquires a pooled RoomSQLiteQuery and releases it together with its cursor in
 * finally. Writes reuse prepared statements held by SharedSQLiteStatement and run inside a
 * transaction, releasing the statement afterwards. Every method first asserts that it is not
 * running inside a suspending transaction.
 */
package app.cards;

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

/** Room implementation of {@link CardStorage} over the cards table. */
public final class CardDaoImpl implements CardStorage {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<CardDB> insertionAdapter;
    private final SharedSQLiteStatement removeStatement;
    private final SharedSQLiteStatement clearStatement;

    public CardDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CardDB>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE lets a card whose id is already stored overwrite that row, so
                // saving the same list twice leaves one row per id.
                return "INSERT OR REPLACE INTO `cards` (`id`,`mask`,`icon`,`expired`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CardDB card) {
                // Placeholders are 1-based and follow the column order of the query; bindString
                // rejects null, so id, mask and icon must all be non-null.
                statement.bindString(1, card.getCardId());
                statement.bindString(2, card.getCardMask());
                statement.bindString(3, card.getCardIcon());
                // The flag is stored as 1 or 0, and getAll reads any non-zero value back as true.
                statement.bindLong(4, card.getCardExpired() ? 1 : 0);
            }
        };
        this.removeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM cards WHERE id = ?";
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM cards";
            }
        };
    }

    /**
     * No type converters are needed, since every column is a plain string or integer.
     */
    public static List<Class<?>> getRequiredConverters() { return Collections.emptyList(); }

    @Override
    public List<CardDB> getAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM cards", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int maskIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mask");
            final int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            final int expiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expired");
            // Capacity is taken from the row count to avoid resizing; an empty table yields an
            // empty list.
            final List<CardDB> cards = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                cards.add(new CardDB(cursor.getString(idIndex), cursor.getString(maskIndex),
                        cursor.getString(iconIndex), cursor.getInt(expiredIndex) != 0));
            }
            return cards;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int getCount() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM cards", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // COUNT(*) returns one row; if the cursor had none, 0 is returned.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void saveAll(final List<CardDB> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list is inserted in one transaction: if any row fails, endTransaction runs
            // without setTransactionSuccessful and the batch is rolled back.
            insertionAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void remove(final String id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = removeStatement.acquire();
        // An id with no stored row deletes nothing and does not fail.
        statement.bindString(1, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is released after the transaction ends, even on failure, so the shared
            // statement can be acquired again.
            removeStatement.release(statement);
        }
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = clearStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearStatement.release(statement);
        }
    }
}
