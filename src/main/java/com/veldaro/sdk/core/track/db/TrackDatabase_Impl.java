/*
 * Builds the concrete TrackDatabase. createOpenHelper supplies a RoomOpenHelper delegate that
 * creates, drops and validates the TrackItem schema and forwards create and open events to
 * registered callbacks, then passes it to the configured open helper factory. The invalidation
 * tracker watches TrackItem, and getTrackDao lazily creates one shared TrackDao_Impl.
 */
package com.veldaro.sdk.core.track.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class TrackDatabase_Impl extends TrackDatabase {
  private volatile TrackDao trackDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate gets schema version 1 and the same identity hash string that createAllTables
    // writes, so the two strings must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column definitions must agree with the INSERT column list in TrackDao_Impl and
        // with the TableInfo built in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TrackItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `domain` TEXT, `code` INTEGER NOT NULL, `msg` TEXT, `info` TEXT, `tag` TEXT, `ts` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3fef380827159c0fb7974afb8ad89327\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only TrackItem is dropped, and room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `TrackItem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null-checked because it can be null, which would otherwise make the loop
        // fail.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database and sets up invalidation tracking on it before any callback
        // is notified.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected table: seven columns, each with its type, not-null flag and
        // primary key position (only id, at position 1), and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsTrackItem = new HashMap<String, TableInfo.Column>(7);
        _columnsTrackItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTrackItem.put("domain", new TableInfo.Column("domain", "TEXT", false, 0));
        _columnsTrackItem.put("code", new TableInfo.Column("code", "INTEGER", true, 0));
        _columnsTrackItem.put("msg", new TableInfo.Column("msg", "TEXT", false, 0));
        _columnsTrackItem.put("info", new TableInfo.Column("info", "TEXT", false, 0));
        _columnsTrackItem.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
        _columnsTrackItem.put("ts", new TableInfo.Column("ts", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackItem = new TableInfo("TrackItem", _columnsTrackItem, _foreignKeysTrackItem, _indicesTrackItem);
        final TableInfo _existingTrackItem = TableInfo.read(_db, "TrackItem");
        // Any difference from the actual table fails the open, with both descriptions in the
        // message.
        if (! _infoTrackItem.equals(_existingTrackItem)) {
          throw new IllegalStateException("Migration didn't properly handle TrackItem(com.veldaro.sdk.core.track.db.TrackItem).\n"
                  + " Expected:\n" + _infoTrackItem + "\n"
                  + " Found:\n" + _existingTrackItem);
        }
      }
    }, "3fef380827159c0fb7974afb8ad89327");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the TrackItem table is observed for change notifications.
    return new InvalidationTracker(this, "TrackItem");
  }

  @Override
  public TrackDao getTrackDao() {
    // The volatile field allows the unlocked fast read, and the second null check inside the lock
    // ensures only one TrackDao_Impl is created.
    if (trackDao != null) {
      return trackDao;
    } else {
      synchronized(this) {
        if(trackDao == null) {
          trackDao = new TrackDao_Impl(this);
        }
        return trackDao;
      }
    }
  }
}
