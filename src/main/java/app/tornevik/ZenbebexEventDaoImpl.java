package app.tornevik;

import android.database.Cursor;

import com.norlavia.android.metrics.analytics.zenbebex.data.model.ZenbebexEventEntity;

import java.util.ArrayList;
import java.util.List;

import k0.d0_2;
import k0.i_2;
import k0.u_2;
import k0.x_2;

import m0.d_2;

import o0.m_2;

@SuppressWarnings({"unchecked", "deprecation", "NullableProblems", "FinalClassName"})
public final class ZenbebexEventDaoImpl implements ZenbebexEventDao {

    private final u_2 database;

    private final i_2<ZenbebexEventEntity> insertAdapter;

    private final d0_2 deleteBeforeAdapter;

    private final d0_2 deleteOldestAdapter;

    public ZenbebexEventDaoImpl(u_2 database) {
        this.database = database;
        this.insertAdapter = new i_2<ZenbebexEventEntity>(database) {
            @Override
            public String e() {
                // nullif(?, 0) binds NULL when eventId is 0, so an entity not yet stored gets its
                // id from the table instead of 0. OR ABORT makes a conflicting row fail the
                // statement.
                return "INSERT OR ABORT INTO `zenbebex_events` (`eventId`,`event_timestamp`,`time_zone`,`time_offset`,`category`,`action`,`label`,`extra`,`section`,`log`,`app_version_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void i(m_2 statement, ZenbebexEventEntity entity) {
                // Indices are 1-based and must follow the column list above, from 1 for eventId to
                // 11 for app_version_name. The three numeric fields come first, and each nullable
                // field takes a separate branch when it is null.
                statement.J(1, entity.eventId);
                statement.J(2, entity.timeOfEvent);
                statement.J(3, entity.timeZone);
                if (entity.timeOffset == null) {
                    statement.k0(4);
                } else {
                    statement.J(4, entity.timeOffset);
                }
                if (entity.category == null) {
                    statement.k0(5);
                } else {
                    statement.w(5, entity.category);
                }
                if (entity.action == null) {
                    statement.k0(6);
                } else {
                    statement.w(6, entity.action);
                }
                if (entity.label == null) {
                    statement.k0(7);
                } else {
                    statement.w(7, entity.label);
                }
                if (entity.extra == null) {
                    statement.k0(8);
                } else {
                    statement.w(8, entity.extra);
                }
                if (entity.section == null) {
                    statement.k0(9);
                } else {
                    statement.w(9, entity.section);
                }
                if (entity.log == null) {
                    statement.k0(10);
                } else {
                    statement.w(10, entity.log);
                }
                if (entity.appVersionName == null) {
                    statement.k0(11);
                } else {
                    statement.w(11, entity.appVersionName);
                }
            }
        };
        this.deleteBeforeAdapter = new d0_2(database) {
            @Override
            public String e() {
                // Deletes strictly older rows only: with timestamp 1000, a row at 999 goes and a
                // row at 1000 stays.
                return "delete from zenbebex_events where event_timestamp < ?";
            }
        };
        this.deleteOldestAdapter = new d0_2(database) {
            @Override
            public String e() {
                // Removes the rows with the lowest eventIds. With ids 5, 6, 7, 8 and limit 2, rows
                // 5 and 6 go. In SQLite a negative limit removes every row.
                return "delete from zenbebex_events where eventId in (select eventId from zenbebex_events order by eventId asc limit ?)";
            }
        };
    }

    @Override
    public List<ZenbebexEventEntity> loadEvents(int count) {
        // Returns at most count rows, lowest eventId first. A negative count returns all rows,
        // since SQLite treats it as no limit.
        final x_2 statement = x_2.g("select * from zenbebex_events order by eventId asc limit ?", 1);
        int _argIndex = 1;
        statement.J(_argIndex, count);
        database.d();
        final Cursor cursorRes = m0.b_2.b(database, statement, false, null);
        try {
            // Columns are located by name, so the column order of select * does not matter.
            final int _cursorIndexOfEventId = m0.a_2.e(cursorRes, "eventId");
            final int _cursorIndexOfTimeOfEvent = m0.a_2.e(cursorRes, "event_timestamp");
            final int _cursorIndexOfTimeZone = m0.a_2.e(cursorRes, "time_zone");
            final int _cursorIndexOfTimeOffset = m0.a_2.e(cursorRes, "time_offset");
            final int _cursorIndexOfCategory = m0.a_2.e(cursorRes, "category");
            final int _cursorIndexOfAction = m0.a_2.e(cursorRes, "action");
            final int _cursorIndexOfLabel = m0.a_2.e(cursorRes, "label");
            final int _cursorIndexOfExtra = m0.a_2.e(cursorRes, "extra");
            final int _cursorIndexOfSection = m0.a_2.e(cursorRes, "section");
            final int _cursorIndexOfLog = m0.a_2.e(cursorRes, "log");
            final int _cursorIndexOfAppVersionName = m0.a_2.e(cursorRes, "app_version_name");
            final List<ZenbebexEventEntity> _result = new ArrayList<>(cursorRes.getCount());
            while (cursorRes.moveToNext()) {
                final long _tmpTimeOfEvent;
                _tmpTimeOfEvent = cursorRes.getLong(_cursorIndexOfTimeOfEvent);
                final int _tmpTimeZone;
                _tmpTimeZone = cursorRes.getInt(_cursorIndexOfTimeZone);
                final Long _tmpTimeOffset;
                // time_offset is the only nullable numeric column read back. A NULL stays null
                // instead of becoming 0.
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
                // The constructor takes no id, so eventId is assigned after construction.
                final ZenbebexEventEntity _item = new ZenbebexEventEntity(_tmpTimeOfEvent,_tmpTimeZone,_tmpTimeOffset,_tmpCategory,_tmpAction,_tmpLabel,_tmpExtra,_tmpSection,_tmpLog,_tmpAppVersionName);
                final long _tmpEventId;
                _tmpEventId = cursorRes.getLong(_cursorIndexOfEventId);
                _item.eventId = _tmpEventId;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether or not reading throws, so the cursor is always closed.
            cursorRes.close();
            statement.n();
        }
    }

    @Override
    public void insertEvents(Iterable<ZenbebexEventEntity> events) {
        database.d();
        database.e();
        // If any insert throws, C() is skipped while i() still runs in finally.
        try {
            insertAdapter.j(events);
            database.C();
        } finally {
            database.i();
        }
    }

    @Override
    public int deleteEventsBefore(long timestamp) {
        database.d();
        final m_2 stmt = deleteBeforeAdapter.b();
        int _argIndex = 1;
        stmt.J(_argIndex, timestamp);
        database.e();
        try {
            final int _result = stmt.x();
            database.C();
            return _result;
        } finally {
            database.i();
            deleteBeforeAdapter.h(stmt);
        }
    }

    @Override
    public int count() {
        final String _sql = "select count(*) from zenbebex_events";
        final x_2 statement = x_2.g(_sql, 0);
        database.d();
        final Cursor cursorRes = m0.b_2.b(database, statement, false, null);
        try {
            final int _result;
            if (cursorRes.moveToFirst()) {
                _result = cursorRes.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            cursorRes.close();
            statement.n();
        }
    }

    @Override
    public int deleteOldestEvents(long limit) {
        database.d();
        final m_2 stmt = deleteOldestAdapter.b();
        int _argIndex = 1;
        stmt.J(_argIndex, limit);
        database.e();
        try {
            final int _result = stmt.x();
            database.C();
            return _result;
        } finally {
            database.i();
            deleteOldestAdapter.h(stmt);
        }
    }

    @Override
    public int deleteEventsByIds(Long[] eventsIds) {
        database.d();
        final StringBuilder _stringBuilder = d_2.b();
        _stringBuilder.append("delete from zenbebex_events where eventId in (");
        final int _inputSize = eventsIds.length;
        // The loop below binds indices 1 to the array length, so the IN list must hold exactly one
        // placeholder per element. A null element is bound separately and removes no row, since IN
        // never matches NULL.
        d_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final m_2 stmt = database.f(_sql);
        int _argIndex = 1;
        for (Long _item : eventsIds) {
            if (_item == null) {
                stmt.k0(_argIndex);
            } else {
                stmt.J(_argIndex, _item);
            }
            _argIndex++;
        }
        database.e();
        try {
            final int _result = stmt.x();
            database.C();
            return _result;
        } finally {
            database.i();
        }
    }
}
