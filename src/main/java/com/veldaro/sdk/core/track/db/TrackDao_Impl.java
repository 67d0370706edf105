/*
 * Implements the TrackItem operations against a RoomDatabase. The constructor prepares an
 * insertion adapter that binds a TrackItem's seven fields to an INSERT statement, and a reusable
 * DELETE statement. Each insert and clear call runs in its own transaction, which is committed
 * only if no exception escapes. getAll runs a plain query and maps each cursor row back into a
 * TrackItem.
 */
package com.veldaro.sdk.core.track.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TrackDao_Impl implements TrackDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter trackItemInsertionAdapter;
    private final SharedSQLiteStatement clearAllStatement;

    public TrackDao_Impl(RoomDatabase database) {
        this.database = database;
        this.trackItemInsertionAdapter = new EntityInsertionAdapter<TrackItem>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an item whose id is 0 gets a new
                // AUTOINCREMENT key, while a nonzero id is stored as given; OR ABORT makes a clash
                // with an existing id fail the statement.
                return "INSERT OR ABORT INTO `TrackItem`(`id`,`domain`,`code`,`msg`,`info`,`tag`,`ts`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TrackItem value) {
                bindTrackItem(stmt, value);
            }

            public void bindTrackItem(SupportSQLiteStatement stmt, TrackItem value) {
                // Parameter indexes follow the column order in the INSERT text (id 1, domain 2,
                // code 3, msg 4, info 5, tag 6, ts 7), so reordering either side breaks the
                // mapping.
                stmt.bindLong(1, value.getId());
                // A null string field is bound explicitly as SQL NULL instead of being passed to
                // bindString.
                if (value.getDomain() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDomain());
                }

                stmt.bindLong(3, value.getCode());
                if (value.getMsg() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getMsg());
                }

                if (value.getInfo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getInfo());
                }

                if (value.getTag() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTag());
                }

                stmt.bindLong(7, value.getTs());
            }
        };
        this.clearAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM trackitem";
            }
        };
    }

    @Override
    public void insertAll(TrackItem... items) {
        // One transaction covers the whole batch, so if any item fails, endTransaction without
        // setTransactionSuccessful rolls back the items already inserted in this call.
        database.beginTransaction();
        try {
            trackItemInsertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertAll(List<TrackItem> items) {
        // This gives the same all-or-nothing batch as the array overload.
        database.beginTransaction();
        try {
            trackItemInsertionAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clearAll() {
        // The shared DELETE statement is acquired before the transaction and released in finally,
        // so it goes back to the pool even when the delete throws.
        SupportSQLiteStatement stmt = clearAllStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearAllStatement.release(stmt);
        }
    }

    @Override
    public List<TrackItem> getAll() {
        final String _sql = "SELECT * FROM trackitem";
        // The query has no parameters, so its argument count is 0. The pooled statement is
        // released in finally together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // fails if any expected column is missing.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDomain = _cursor.getColumnIndexOrThrow("domain");
            final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
            final int _cursorIndexOfMsg = _cursor.getColumnIndexOrThrow("msg");
            final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("info");
            final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
            final int _cursorIndexOfTs = _cursor.getColumnIndexOrThrow("ts");
            // An empty table yields an empty list, not null.
            final List<TrackItem> _result = new ArrayList<TrackItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TrackItem _item;
                final String _tmpDomain;
                _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
                final int _tmpCode;
                _tmpCode = _cursor.getInt(_cursorIndexOfCode);
                final String _tmpMsg;
                _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
                final String _tmpInfo;
                _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                // The constructor takes only domain, code, msg, info and tag, so id and ts are
                // applied afterwards through setters.
                _item = new TrackItem(_tmpDomain, _tmpCode, _tmpMsg, _tmpInfo, _tmpTag);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpTs;
                _tmpTs = _cursor.getLong(_cursorIndexOfTs);
                _item.setTs(_tmpTs);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
