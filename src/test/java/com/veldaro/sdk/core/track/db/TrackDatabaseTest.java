/*
 * Checks the Room store through TrackDao, mostly against a fresh in-memory database that is opened
 * before and closed after every test, so ids restart at 1 each time. Named file databases cover
 * reopening and rebuilding after a version change. The cases cover full and null-filled rows, id
 * assignment, clearing, all-or-nothing batches and table invalidation events.
 */
package com.veldaro.sdk.core.track.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TrackDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TrackDatabase db;
    private TrackDao dao;

    @Before
    public void open() {
        // allowMainThreadQueries lets every DAO call run directly on the test thread instead of
        // being rejected by Room.
        db = Room.inMemoryDatabaseBuilder(context, TrackDatabase.class).allowMainThreadQueries().build();
        dao = db.getTrackDao();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * fallbackToDestructiveMigration makes Room drop and recreate its tables when the file's
     * stored version does not match and no migration is supplied;
     * fileAtAnotherVersionIsRebuiltEmpty depends on this.
     */
    private TrackDatabase openFile(String name) {
        return Room.databaseBuilder(context, TrackDatabase.class, name)
                .allowMainThreadQueries().fallbackToDestructiveMigration().build();
    }

    /**
     * Passing 0 leaves the id for SQLite to assign, while any other value is stored exactly as
     * given.
     */
    private static TrackItem withId(int id) {
        TrackItem item = new TrackItem("d", 1, "m", "i", "t");
        item.setId(id);
        return item;
    }

    @Test
    public void insertAllStoresItemsThatGetAllReadsBack() {
        TrackItem full = new TrackItem("net", 404, "not found", "GET /a", "http");
        full.setTs(1234L);
        TrackItem sparse = new TrackItem(null, 7, null, null, null);
        dao.insertAll(full, sparse);

        List<TrackItem> all = dao.getAll();
        assertEquals(2, all.size());
        TrackItem first = all.get(0);
        // The test expects getAll to return rows in insertion order, with ids 1 and 2 assigned to
        // the two varargs items in argument order.
        assertEquals(1, first.getId());
        assertEquals("net", first.getDomain());
        assertEquals(404, first.getCode());
        assertEquals("not found", first.getMsg());
        assertEquals("GET /a", first.getInfo());
        assertEquals("http", first.getTag());
        assertEquals(1234L, first.getTs());
        TrackItem second = all.get(1);
        assertEquals(2, second.getId());
        assertNull(second.getDomain());
        assertEquals(7, second.getCode());
        assertNull(second.getMsg());
        assertNull(second.getInfo());
        assertNull(second.getTag());
        // sparse still carries the timestamp from its own constructor, so the stored value must
        // equal it exactly.
        assertEquals(sparse.getTs(), second.getTs());
    }

    @Test
    public void insertAllOfListStoresEveryItem() {
        dao.insertAll(Arrays.asList(withId(0), withId(0), withId(0)));
        assertEquals(3, dao.getAll().size());
    }

    @Test
    public void clearAllEmptiesTheTable() {
        dao.insertAll(withId(0), withId(0));
        dao.clearAll();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void reopenedFileKeepsItsRows() {
        // The same file name is used for both opens, so the second instance must read the row that
        // the first one wrote before closing.
        TrackDatabase file = openFile("reopen.db");
        file.getTrackDao().insertAll(new TrackItem("app", 1, "start", null, "life"));
        file.close();

        TrackDatabase again = openFile("reopen.db");
        List<TrackItem> all = again.getTrackDao().getAll();
        again.close();
        assertEquals(1, all.size());
        assertEquals("start", all.get(0).getMsg());
    }

    @Test
    public void observerHearsAnInsert() {
        // Room runs the tracker's work on its disk executor: run it at once, so the test sees it.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return false;
            }
        });
        try {
            List<Set<String>> heard = new ArrayList<>();
            // The observer is registered for the TrackItem table by name, and each notification's
            // table set is appended to heard.
            db.getInvalidationTracker().addObserver(new InvalidationTracker.Observer("TrackItem") {
                @Override
                public void onInvalidated(Set<String> tables) {
                    heard.add(tables);
                }
            });
            dao.insertAll(withId(0));
            // Exactly one call is expected because the delegate runs the tracker's refresh on the
            // calling thread before insertAll returns.
            assertEquals(1, heard.size());
            assertTrue(heard.get(0).contains("TrackItem"));
        } finally {
            // The synchronous delegate is removed in finally so that a failed assertion cannot
            // leave it in place for later tests.
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
    }

    @Test
    public void nonZeroIdIsKeptAsGiven() {
        dao.insertAll(withId(42));
        assertEquals(42, dao.getAll().get(0).getId());
    }

    @Test
    public void batchWithClashingIdLeavesNoneOfItsRows() {
        dao.insertAll(withId(5));
        // Here withId(0) would get id 6 and withId(5) then clashes with the existing row. Because
        // the count stays at 1, the row for 6 must have been rolled back too, for both the varargs
        // and the list forms.
        assertThrows(SQLiteConstraintException.class, () -> dao.insertAll(withId(0), withId(5)));
        assertEquals(1, dao.getAll().size());
        assertThrows(SQLiteConstraintException.class, () -> dao.insertAll(Arrays.asList(withId(0), withId(5))));
        assertEquals(1, dao.getAll().size());
    }

    @Test
    public void fileAtAnotherVersionIsRebuiltEmpty() {
        // Writes a plain SQLite file whose TrackItem table has a different schema, holds one row
        // and is marked with user version 2, which the test treats as not matching TrackDatabase.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        old.execSQL("CREATE TABLE TrackItem (stale TEXT)");
        old.execSQL("INSERT INTO TrackItem VALUES ('x')");
        old.setVersion(2);
        old.close();

        TrackDatabase file = openFile("old.db");
        TrackDao fileDao = file.getTrackDao();
        // Empty here means the stale table and its row were dropped, and the later insert shows
        // the recreated table has the entity's columns.
        assertTrue(fileDao.getAll().isEmpty());
        fileDao.insertAll(withId(0));
        assertEquals(1, fileDao.getAll().size());
        file.close();
    }
}
