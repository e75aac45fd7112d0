/*
 * Presses stamps on a synced view and checks the serial or error each lookup returns, the reports
 * each lookup uploads, and which presses start nothing. Also covers when the store is cleared, a
 * settings row with no grid, and a four-finger stamp set by the server.
 */
package com.ellafen.stampsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ellafen.stampsdk.db.Settings;
import com.ellafen.stampsdk.models.EllaFenResult;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

public class LookupTest extends StampTestSupport {

    /** The result, after the upload that every lookup starts has been accepted. */
    EllaFenResult lookUp(float[][] points) throws Exception {
        press(activity, points);
        EllaFenResult result = await(results);
        // Each lookup also starts an upload that ends in onSyncCompleted; taking it here keeps
        // syncs empty for the next await and makes sure the report has reached the server.
        assertTrue(await(syncs));
        return result;
    }

    static void assertNoStampFound(EllaFenResult result) {
        assertNull(result.getStamp());
        // A miss comes back as error code 1 with no stamp.
        assertEquals(1, result.getError().getCode());
        assertEquals("No Stamp Found", result.getError().getMessage());
    }

    @Test
    public void aPressedStampGivesItsSerialAndEveryLookupIsReported() throws Exception {
        syncedView();

        // Baseline starts at (40, 300), turned -25 degrees and 260 px long; the grid is scaled to
        // that length.
        EllaFenResult found = lookUp(place(GOLD_STAR, 40, 300, -25, 260));
        EllaFenResult missed = lookUp(place(UNKNOWN, 60, 100, 15, 220));

        assertEquals("SS-1001", found.getStamp().getSerial());
        assertEquals("Gold Star", found.getStamp().getCustomName());
        assertNull(found.getError());
        assertNotNull(found.getCreated());
        assertNoStampFound(missed);
        assertNotEquals(found.getReceipt(), missed.getReceipt());
        // The first result was delivered on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), resultThreads.take());

        // One report per lookup, the miss included.
        assertEquals(2, server.reports.size());
        JsonObject report = server.reports.get(0);
        assertEquals("SS-1001", report.get("calculatedSerial").getAsString());
        assertEquals("Success", report.get("calculatedStatus").getAsString());
        // The reported grid point matches GOLD_STAR's third x, 28, so the pixels converted back to
        // the grid.
        assertEquals(GOLD_STAR[2][0], report.getAsJsonObject("calculatedPoints").get("x3").getAsFloat(), 0.01f);
        // measuredPoints holds an x and a y key per finger: 10 keys / 2 = 5 fingers.
        assertEquals(5, report.getAsJsonObject("measuredPoints").keySet().size() / 2);
        assertEquals("No Stamp Found", server.reports.get(1).get("calculatedStatus").getAsString());
    }

    @Test
    public void aTouchWithAnotherFingerCountStartsNothing() throws Exception {
        syncedView();
        float[][] goldStar = place(GOLD_STAR, 40, 300, 0, 240);

        // Only the first four fingers: the baseline's ends and two grid points, one short of five.
        press(activity, Arrays.copyOf(goldStar, 4));
        assertEquals("SS-1001", lookUp(goldStar).getStamp().getSerial());

        // The one result was taken by lookUp, so an empty queue shows the four-finger press gave
        // no result.
        assertTrue(results.isEmpty());
        assertEquals(1, server.reports.size());
    }

    @Test
    public void anInactiveAppHasItsStoreCleared() throws Exception {
        server.settings.addProperty("active", false);
        syncedView();

        assertNoStampFound(lookUp(place(GOLD_STAR, 40, 300, 0, 240)));
        assertTrue(onWorker(() -> db().settingsDao().getAll()).isEmpty());
    }

    @Test
    public void aStoreNotSyncedWithinTimeoutDaysIsClearedAndMisses() throws Exception {
        syncedView();
        // A settings row whose sync is too old for its 30 timeout days; the lookup must miss and
        // delete the row.
        storeSettings(new Settings("2026-10-01T10:00:00.000Z", 30, false, true, KEY, 5, 36f, 36f, 2f));

        assertNoStampFound(lookUp(place(GOLD_STAR, 40, 300, 0, 240)));
        assertTrue(onWorker(() -> db().settingsDao().getAll()).isEmpty());
    }

    @Test
    public void aSettingsRowWithoutAGridLooksUpOnTheDefaultGrid() throws Exception {
        syncedView();
        // As a row migrated from version 9 holds it until the next sync.
        storeSettings(new Settings(null, 30, false, true, KEY, 5, null, null, null));

        // A null grid still finds Gold Star placed with 36 grid units per baseline.
        assertEquals("SS-1001", lookUp(place(GOLD_STAR, 40, 300, 0, 240)).getStamp().getSerial());
    }

    @Test
    public void aViewCreatedAfterAFourPointSyncLooksUpFourFingerStamps() throws Exception {
        server.settings.addProperty("stampPoints", 4);
        syncedView();

        EllaFenView view = attachedView(KEY);
        // A view made after the sync learns the point count asynchronously, so this polls rather
        // than asserting at once.
        awaitTrue(() -> view.pointCount == 4);

        // Two grid points plus the baseline's two ends make four fingers.
        assertEquals("SS-4001", lookUp(place(FOUR_POINT, 60, 80, 100, 200)).getStamp().getSerial());
    }
}
