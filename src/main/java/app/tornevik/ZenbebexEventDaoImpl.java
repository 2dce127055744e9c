/*
 * Stores and reads analytics event rows in the zenbebex_events table through Room, mapping each
 * ZenbebexEventEntity to eleven bound columns and back. The insert and the three deletes each run
 * in their own transaction, while the two reads query directly, and every method first asserts it
 * is not inside a suspending transaction. Both loadEvents and deleteOldestEvents work from the
 * smallest eventId upward. Loading count rows and then deleting the count oldest rows therefore
 * touches the same rows, as long as nothing else changes the table in between.
 */
package app.tornevik;

import android.database.Cursor;

import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity;

import java.util.ArrayList;
import java.util.List;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation", "NullableProblems", "FinalClassName"})
public final class ZenbebexEventDaoImpl implements ZenbebexEventDao {

    // Supplies transactions, cursors and statement compilation to every method below.
    private final RoomDatabase database;

    // Built once, and reuses one compiled INSERT for each entity in a batch.
    private final EntityInsertionAdapter<ZenbebexEventEntity> insertAdapter;

    // SharedSQLiteStatement keeps one compiled statement that acquire hands out and release takes
    // back, so each use must release it in finally.
    private final SharedSQLiteStatement deleteBeforeAdapter;

    private final SharedSQLiteStatement deleteOldestAdapter;

    public ZenbebexEventDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ZenbebexEventEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of an eventId of 0, leaving the id to SQLite's
                // rules for that column. OR ABORT makes a constraint conflict fail the statement
                // with an exception.
                return "INSERT OR ABORT INTO `zenbebex_events` (`eventId`,`event_timestamp`,`time_zone`,`time_offset`,`category`,`action`,`label`,`extra`,`section`,`log`,`app_version_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ZenbebexEventEntity entity) {
                // Indexes 1 to 11 follow the column list in createQuery; changing one order
                // without the other shifts values into the wrong columns.
                statement.bindLong(1, entity.eventId);
                statement.bindLong(2, entity.timeOfEvent);
                statement.bindLong(3, entity.timeZone);
                // Each nullable field is bound as SQL NULL when it is null, instead of being
                // passed to bindLong or bindString.
                if (entity.timeOffset == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.timeOffset);
                }
                if (entity.category == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.category);
                }
                if (entity.action == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.action);
                }
                if (entity.label == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.label);
                }
                if (entity.extra == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.extra);
                }
                if (entity.section == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.section);
                }
                if (entity.log == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.log);
                }
                if (entity.appVersionName == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.appVersionName);
                }
            }
        };
        this.deleteBeforeAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Strict less-than: with timestamp 1000, a row at 999 is deleted and a row at
                // exactly 1000 is kept.
                return "delete from zenbebex_events where event_timestamp < ?";
            }
        };
        this.deleteOldestAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The subquery picks the rows with the smallest eventIds, up to limit. With ids 5,
                // 6, 7, 8 and limit 3, rows 5, 6 and 7 are removed. In SQLite a negative limit
                // means no limit, which removes every row.
                return "delete from zenbebex_events where eventId in (select eventId from zenbebex_events order by eventId asc limit ?)";
            }
        };
    }

    @Override
    public List<ZenbebexEventEntity> loadEvents(int count) {
        // Takes a pooled query with one argument slot; release in the finally block returns it to
        // the pool.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from zenbebex_events order by eventId asc limit ?", 1);
        int _argIndex = 1;
        statement.bindLong(_argIndex, count);
        database.assertNotSuspendingTransaction();
        final Cursor cursorRes = DBUtil.query(database, statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and a missing column
            // throws at once.
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursorRes, "eventId");
            final int _cursorIndexOfTimeOfEvent = CursorUtil.getColumnIndexOrThrow(cursorRes, "event_timestamp");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(cursorRes, "time_zone");
            final int _cursorIndexOfTimeOffset = CursorUtil.getColumnIndexOrThrow(cursorRes, "time_offset");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(cursorRes, "category");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(cursorRes, "action");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(cursorRes, "label");
            final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(cursorRes, "extra");
            final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(cursorRes, "section");
            final int _cursorIndexOfLog = CursorUtil.getColumnIndexOrThrow(cursorRes, "log");
            final int _cursorIndexOfAppVersionName = CursorUtil.getColumnIndexOrThrow(cursorRes, "app_version_name");
            // Sized from the cursor's row count, which is at most count when count is
            // non-negative.
            final List<ZenbebexEventEntity> _result = new ArrayList<>(cursorRes.getCount());
            while (cursorRes.moveToNext()) {
                final long _tmpTimeOfEvent;
                _tmpTimeOfEvent = cursorRes.getLong(_cursorIndexOfTimeOfEvent);
                final int _tmpTimeZone;
                _tmpTimeZone = cursorRes.getInt(_cursorIndexOfTimeZone);
                final Long _tmpTimeOffset;
                // The isNull check is needed because getLong returns 0 for a NULL column, which
                // would look the same as a real offset of 0.
                if (cursorRes.isNull(_cursorIndexOfTimeOffset)) {
                    _tmpTimeOffset = null;
                } else {
                    _tmpTimeOffset = cursorRes.getLong(_cursorIndexOfTimeOffset);
                }
                final String _tmpCategory;
                _tmpCategory = cursorRes.getString(_cursorIndexOfCategory);
                final String _tmpAction;
                _tmpAction = cursorRes.getString(_cursorIndexOfAction);
                final String _tmpLabel;
                _tmpLabel = cursorRes.getString(_cursorIndexOfLabel);
                final String _tmpExtra;
                _tmpExtra = cursorRes.getString(_cursorIndexOfExtra);
                final String _tmpSection;
                _tmpSection = cursorRes.getString(_cursorIndexOfSection);
                final String _tmpLog;
                _tmpLog = cursorRes.getString(_cursorIndexOfLog);
                final String _tmpAppVersionName;
                _tmpAppVersionName = cursorRes.getString(_cursorIndexOfAppVersionName);
                // The constructor takes no id, so eventId is read separately and assigned to the
                // new entity.
                final ZenbebexEventEntity _item = new ZenbebexEventEntity(_tmpTimeOfEvent,_tmpTimeZone,_tmpTimeOffset,_tmpCategory,_tmpAction,_tmpLabel,_tmpExtra,_tmpSection,_tmpLog,_tmpAppVersionName);
                final long _tmpEventId;
                _tmpEventId = cursorRes.getLong(_cursorIndexOfEventId);
                _item.eventId = _tmpEventId;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when reading a row throws, so the cursor is closed and the pooled query
            // returned in every case.
            cursorRes.close();
            statement.release();
        }
    }

    @Override
    public void insertEvents(Iterable<ZenbebexEventEntity> events) {
        database.assertNotSuspendingTransaction();
        // All entities in the call share one transaction, so a single failing row leaves none of
        // the batch inserted.
        database.beginTransaction();
        // If any insert throws, setTransactionSuccessful() is skipped while endTransaction() still runs in finally.
        try {
            insertAdapter.insert(events);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteEventsBefore(long timestamp) {
        database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally after it
        // ends, so it is returned even when the delete throws.
        final SupportSQLiteStatement stmt = deleteBeforeAdapter.acquire();
        int _argIndex = 1;
        stmt.bindLong(_argIndex, timestamp);
        database.beginTransaction();
        try {
            // Returns the number of rows removed, which is 0 when no row matches.
            final int _result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteBeforeAdapter.release(stmt);
        }
    }

    @Override
    public int count() {
        final String _sql = "select count(*) from zenbebex_events";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursorRes = DBUtil.query(database, statement, false, null);
        try {
            final int _result;
            // count(*) yields one row; the fallback to 0 covers only a cursor with no rows.
            if (cursorRes.moveToFirst()) {
                _result = cursorRes.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            cursorRes.close();
            statement.release();
        }
    }

    @Override
    public int deleteOldestEvents(long limit) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = deleteOldestAdapter.acquire();
        int _argIndex = 1;
        stmt.bindLong(_argIndex, limit);
        database.beginTransaction();
        try {
            final int _result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteOldestAdapter.release(stmt);
        }
    }

    @Override
    public int deleteEventsByIds(Long[] eventsIds) {
        database.assertNotSuspendingTransaction();
        // The placeholders are built on each call, one per id: three ids give "in (?,?,?)".
        // Because their number varies, the statement is compiled fresh here instead of being
        // shared.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from zenbebex_events where eventId in (");
        final int _inputSize = eventsIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : eventsIds) {
            // A null id binds NULL, which never equals a row's eventId in IN, so that entry
            // deletes nothing.
            if (_item == null) {
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding happens before the transaction begins; only the delete itself runs inside it.
        database.beginTransaction();
        try {
            final int _result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}
