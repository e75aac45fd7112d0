/*
 * Runs StampDataSource's save and tolerance matching directly on the store. It also checks that a
 * hand-built version 9 database opens through Room migrated to version 10. Room work runs through
 * onWorker, off the test's main thread.
 */
package com.ellafen.stampsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ellafen.stampsdk.db.Settings;
import com.ellafen.stampsdk.db.Stamp;
import com.ellafen.stampsdk.db.StampDataSource;

import org.junit.Test;

import java.util.List;

public class StampStoreTest extends StampTestSupport {

    @Test
    public void savedStampsAreFoundInSortedOrderAndSeveralMatchesNarrowTheTolerance() throws Exception {
        onWorker(() -> {
            StampDataSource sds = new StampDataSource(db().stampDao());
            // Saved before its closer twin, so only narrowing finds the twin.
            sds.saveStamps(new Stamp("SS-2", "Near", 19.5f, 5f, 8f, 10f, 28f, 12f, true),
                    new Stamp("SS-1", "Exact", 28f, 12f, 8f, 10f, 18f, 5f, true));

            // Query (8,10),(18,5),(28,12) at tolerance 2.0: SS-2's middle x, 19.5, is 1.5 off, so
            // both stamps match and narrowing leaves the exact SS-1.
            Stamp found = sds.findStamp(8f, 10f, 18f, 5f, 28f, 12f, 2.0f);
            assertEquals("SS-1", found.getSerial());
            // saveStamps stores the points sorted by x: SS-1, given as (28,12),(8,10),(18,5),
            // reads back with x 8, 18, 28.
            assertEquals(8f, found.getX1(), 0);
            assertEquals(18f, found.getX2(), 0);
            assertEquals(28f, found.getX3(), 0);
            // With 19.5 asked for, SS-2 is exact and SS-1 is 1.5 off, so narrowing now keeps SS-2.
            assertEquals("SS-2", sds.findStamp(8f, 10f, 19.5f, 5f, 28f, 12f, 2.0f).getSerial());
            // The UNKNOWN pattern has no stored stamp within 2.0 at every point.
            assertNull(sds.findStamp(12f, 3f, 19f, 9f, 25f, 3f, 2.0f));

            // Both lie 1.9 away, so both match at 2.0 and neither at 1.8.
            sds.saveStamps(new Stamp("SS-3", "Left", 8f, 20f, 16.1f, 25f, 28f, 30f, true),
                    new Stamp("SS-4", "Right", 8f, 20f, 19.9f, 25f, 28f, 30f, true));
            // The tie goes to SS-3, the one saved first.
            assertEquals("SS-3", sds.findStamp(8f, 20f, 18f, 25f, 28f, 30f, 2.0f).getSerial());
            return null;
        });
    }

    @Test
    public void aVersion9StoreOpensMigratedToVersion10() throws Exception {
        // Writes the old schema by hand at the path the store opens, sss.db, with a settings table
        // that lacks the point-count and grid columns.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("sss.db"), null);
        old.execSQL("CREATE TABLE `stamps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial` TEXT NOT NULL, `customName` TEXT NOT NULL, `x1` REAL NOT NULL, `y1` REAL NOT NULL, `x2` REAL NOT NULL, `y2` REAL NOT NULL, `x3` REAL NOT NULL, `y3` REAL NOT NULL, `active` INTEGER NOT NULL)");
        old.execSQL("CREATE UNIQUE INDEX `index_stamps_serial` ON `stamps` (`serial`)");
        old.execSQL("CREATE TABLE `localauth` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial` TEXT, `eventTimeStamp` TEXT, `didSucceed` TEXT, `x1` REAL, `y1` REAL, `x2` REAL, `y2` REAL, `x3` REAL, `y3` REAL, `mx1` REAL, `my1` REAL, `mx2` REAL, `my2` REAL, `mx3` REAL, `my3` REAL, `mx4` REAL, `my4` REAL, `mx5` REAL, `my5` REAL)");
        old.execSQL("CREATE TABLE `settings` (`id` INTEGER NOT NULL, `lastSyncTimeStamp` TEXT, `timeout_days` INTEGER NOT NULL, `debug_mode` INTEGER NOT NULL, `active` INTEGER NOT NULL, `appKey` TEXT, PRIMARY KEY(`id`))");
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("lastSyncTimeStamp", "2026-12-01T10:00:00.000Z");
        row.put("timeout_days", 30);
        row.put("debug_mode", 0);
        row.put("active", 1);
        row.put("appKey", KEY);
        old.insert("settings", null, row);
        // Version 9 makes Room run its migration when db() next opens the file.
        old.setVersion(9);
        old.close();

        // Opening the plain file works here only because the stubbed SupportFactory does not
        // encrypt.
        List<Settings> settings = onWorker(() -> db().settingsDao().getAll());
        assertEquals(1, settings.size());
        assertEquals(KEY, settings.get(0).getAppKey());
        // The migration gives the old row 5 stamp points and leaves the grid null.
        assertEquals(5, settings.get(0).getStampPoints());
        assertNull(settings.get(0).getGridX());
    }
}
