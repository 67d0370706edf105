/*
 * Opens a file-backed TrackDatabase, inserts two items in a single call and prints each stored row
 * with every field. It then clears the table, prints how many rows remain and closes the database.
 */
package com.veldaro.sdk.core.track.db;

import android.arch.persistence.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A caller's part, under Robolectric as the Android host: open the store, insert, read, clear.
 * It shows what comes back and asserts nothing. Run it with: mvn -B test -Dtest=TrackExample
 */
@RunWith(RobolectricTestRunner.class)
public class TrackExample {

    @Test
    public void run() {
        // With no migration fallback here, opening a leftover track.db whose schema does not match
        // would fail instead of being rebuilt.
        TrackDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), TrackDatabase.class, "track.db")
                .allowMainThreadQueries().build();
        TrackDao dao = db.getTrackDao();
        dao.insertAll(new TrackItem("net", 404, "not found", "GET /feed", "http"),
                new TrackItem("app", 0, "started", null, "life"));
        for (TrackItem item : dao.getAll()) {
            System.out.println(item.getId() + " " + item.getDomain() + " " + item.getCode() + " " + item.getMsg()
                    + " " + item.getInfo() + " " + item.getTag() + " " + item.getTs());
        }
        dao.clearAll();
        // Since clearAll has just run, this prints 0.
        System.out.println("rows left after clearAll: " + dao.getAll().size());
        db.close();
    }
}
