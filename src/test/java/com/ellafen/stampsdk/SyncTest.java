package com.ellafen.stampsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellafen.stampsdk.db.LocalAuth;
import com.ellafen.stampsdk.db.Settings;
import com.ellafen.stampsdk.db.Stamp;
import com.ellafen.stampsdk.db.StampDataSource;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class SyncTest extends StampTestSupport {

    /**
     * Looks up a three-point grid at tolerance 2.0, the same tolerance LookupTest's stamps match
     * at.
     */
    Stamp find(float[][] grid) throws Exception {
        return onWorker(() -> new StampDataSource(db().stampDao()).findStamp(
                grid[0][0], grid[0][1], grid[1][0], grid[1][1], grid[2][0], grid[2][1], 2.0f));
    }

    Settings storedSettings() throws Exception {
        List<Settings> settings = onWorker(() -> db().settingsDao().getAll());
        // The first row, or null when the table is empty.
        return settings.isEmpty() ? null : settings.get(0);
    }

    /**
     * A stamp the server never sends; finding it gone shows the store was emptied.
     */
    void saveLocalOnlyStamp() throws Exception {
        onWorker(() -> {
            new StampDataSource(db().stampDao()).saveStamps(
                    new Stamp("LOCAL-1", "Local", UNKNOWN[0][0], UNKNOWN[0][1], UNKNOWN[1][0], UNKNOWN[1][1], UNKNOWN[2][0], UNKNOWN[2][1], true));
            return null;
        });
    }

    String requestedTimestamp(int request) {
        return server.stampRequests.get(request).get("timestamp").getAsString();
    }

    @Test
    public void syncStoresAllPagesAndTheSettingsThenAsksOnlyForChanges() throws Exception {
        EllaFenView view = syncedView();

        // The first sync took two stamp pages.
        assertEquals(2, server.stampRequests.size());
        // An empty timestamp asks for every stamp.
        assertEquals("", requestedTimestamp(0));
        assertEquals("Gold Star", find(GOLD_STAR).getCustomName());
        assertEquals("Blue Moon", find(BLUE_MOON).getCustomName());
        Settings settings = storedSettings();
        assertEquals(KEY, settings.getAppKey());
        assertEquals(5, settings.getStampPoints());
        assertEquals(30, settings.getTimeoutDays());
        assertEquals(36f, settings.getGridX(), 0);

        JsonObject renamed = new JsonObject();
        renamed.addProperty("serial", "SS-1002");
        renamed.addProperty("customName", "Blue Sun");
        renamed.addProperty("x1", BLUE_MOON[0][0]);
        renamed.addProperty("y1", BLUE_MOON[0][1]);
        renamed.addProperty("x2", BLUE_MOON[1][0]);
        renamed.addProperty("y2", BLUE_MOON[1][1]);
        renamed.addProperty("x3", BLUE_MOON[2][0]);
        renamed.addProperty("y3", BLUE_MOON[2][1]);
        renamed.addProperty("active", true);
        server.putStamp(renamed);
        view.syncStampInfo();

        assertTrue(await(syncs));
        // The fourth assert argument is the expected count; the third is the failure message.
        assertEquals("only the changed stamp, in one page", 3, server.stampRequests.size());
        // The incremental request sends the stored last sync timestamp.
        assertEquals(settings.getLastSyncTimeStamp(), requestedTimestamp(2));
        assertEquals("Blue Sun", find(BLUE_MOON).getCustomName());
        // An unchanged stamp is kept through an incremental sync.
        assertEquals("Gold Star", find(GOLD_STAR).getCustomName());
    }

    @Test
    public void refreshClearsTheStoreAndFetchesEverythingAgain() throws Exception {
        EllaFenView view = syncedView();
        saveLocalOnlyStamp();

        view.refreshStampInfo();

        assertTrue(await(syncs));
        // Refresh made two more requests, the first with an empty timestamp, so it fetched
        // everything after emptying the store.
        assertEquals(4, server.stampRequests.size());
        assertEquals("", requestedTimestamp(2));
        assertNull(find(UNKNOWN));
        assertNotNull(find(GOLD_STAR));
        assertNotNull(storedSettings());
    }

    LocalAuth record(String serial) {
        // A null serial gives the "No Stamp Found" status. The measured points run 1 to 10, so y5
        // is 10.
        return new LocalAuth(serial, "2026-12-16T10:00:00.000Z", serial == null ? "No Stamp Found" : "Success",
                8f, 10f, 18f, 5f, 28f, 12f, 1f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, 9f, 10f);
    }

    int storedRecords() throws Exception {
        return onWorker(() -> db().localAuthDao().getAll().size());
    }

    @Test
    public void uploadSendsAllRecordsInOneArrayAndDeletesThemOnlyWhenAccepted() throws Exception {
        onWorker(() -> {
            db().localAuthDao().insert(record("SS-1001"));
            db().localAuthDao().insert(record(null));
            return null;
        });

        attachedView("unknown-key").syncLocalAuthData();
        // A refused upload reports only through this log line, not through syncs, so the test
        // waits for the log.
        awaitTrue(() -> ShadowLog.getLogsForTag("EllaFenView").stream()
                .anyMatch(log -> log.msg.equals("Error pushing local-auth data")));
        assertEquals(2, storedRecords());
        assertTrue(server.reports.isEmpty());

        attachedView(KEY).syncLocalAuthData();
        // Waits without idling the main looper, so the accepted reply is not yet delivered.
        for (int i = 0; i < 2000 && server.reports.size() < 2; i++) {
            Thread.sleep(10);
        }
        // Stored while the reply waits on the main looper, so it was never uploaded and must stay.
        onWorker(() -> {
            db().localAuthDao().insert(record("SS-1002"));
            return null;
        });
        assertTrue(await(syncs));
        // Only the record stored after the upload remains.
        assertEquals(1, storedRecords());
        assertEquals(2, server.reports.size());
        JsonObject report = server.reports.get(0);
        assertEquals("SS-1001", report.get("calculatedSerial").getAsString());
        assertEquals("Success", report.get("calculatedStatus").getAsString());
        assertEquals(10f, report.getAsJsonObject("measuredPoints").get("y5").getAsFloat(), 0);
        assertEquals(12f, report.getAsJsonObject("calculatedPoints").get("y3").getAsFloat(), 0);
        assertEquals("No Stamp Found", server.reports.get(1).get("calculatedStatus").getAsString());
        // A record with no serial leaves calculatedSerial out of its report.
        assertFalse(server.reports.get(1).has("calculatedSerial"));
    }

    @Test
    public void withoutAnApiKeySyncFailsAtOnce() {
        attachedView(null).syncStampInfo();

        // poll does not wait or idle: false was delivered during syncStampInfo itself, and no
        // request was made.
        assertEquals(Boolean.FALSE, syncs.poll());
        assertTrue(server.stampRequests.isEmpty());
    }

    @Test
    public void anUnknownKeyFailsAndDeletesTheSettingsRow() throws Exception {
        storeSettings(new Settings("2026-12-16T10:00:00.000Z", 30, false, true, "revoked-key", 5, 36f, 36f, 2f));

        attachedView("revoked-key").syncStampInfo();

        assertFalse(await(syncs));
        // The refused key's settings row is gone.
        assertNull(storedSettings());
    }

    @Test
    public void aChangedApiKeyStartsOverWithAnEmptyStore() throws Exception {
        EllaFenView view = syncedView();
        saveLocalOnlyStamp();

        view.setApiKey("second-app-key");
        view.syncStampInfo();

        assertTrue(await(syncs));
        // The first request under the new key sends an empty timestamp, so the store was started
        // over.
        assertEquals("", requestedTimestamp(2));
        assertNull(find(UNKNOWN));
        assertEquals("second-app-key", storedSettings().getAppKey());
    }

    @Test
    public void aFailedHashCheckStoresNoStampsButKeepsTheSettingsRow() throws Exception {
        // With this settings value changed, sync refuses the first stamp page, stores no stamps
        // and reports false.
        server.settings.addProperty("timeout_Days", -1);

        attachedView(KEY).syncStampInfo();

        assertFalse(await(syncs));
        assertEquals("no further page", 1, server.stampRequests.size());
        assertNull(find(GOLD_STAR));
        // The settings from the refused sync were stored anyway.
        assertEquals(-1, storedSettings().getTimeoutDays());
    }
}
