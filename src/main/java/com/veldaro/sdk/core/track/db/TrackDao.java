/*
 * Declares the TrackItem table operations: batch inserts from an array or a list, deleting every
 * row, and reading every row.
 */
package com.veldaro.sdk.core.track.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface TrackDao {


    @Insert
    void insertAll(TrackItem... items);

    @Insert
    void insertAll(List<TrackItem> items);

    @Query("DELETE FROM trackitem")
    void clearAll();

    @Query("SELECT * FROM trackitem")
    List<TrackItem> getAll();

}
