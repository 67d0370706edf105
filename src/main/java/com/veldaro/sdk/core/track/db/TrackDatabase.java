/*
 * Declares a version 1 Room database over TrackItem, exposing its DAO through getTrackDao.
 */
package com.veldaro.sdk.core.track.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = TrackItem.class, version = 1)
public abstract class TrackDatabase extends RoomDatabase {
    public abstract TrackDao getTrackDao();
}
