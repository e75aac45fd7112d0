/*
 * Prepares and starts a stamp download on a worker thread. It reads the stored last-sync timestamp
 * and key, and when forced or when the key differs it wipes stamps and settings and restarts from
 * an empty timestamp. It then asks StampSyncCallbacks for the first page and starts a local-auth
 * upload.
 */
package com.ellafen.stampsdk;

import com.ellafen.stampsdk.db.SettingsDao;
import com.ellafen.stampsdk.db.Settings;
import com.ellafen.stampsdk.db.EllaFenDBAdapter;
import com.ellafen.stampsdk.db.StampDataSource;

import java.util.List;

class StampSyncRunnable implements Runnable {
    final EllaFenView view;
    final boolean isForced;

    StampSyncRunnable(EllaFenView view, boolean isForced) {
        this.view = view;
        this.isForced = isForced;
    }

    @Override
    public void run() {
        EllaFenDBAdapter db = EllaFenDBAdapter.getInstance(view.getContext());
        SettingsDao dao = db.settingsDao();
        List<Settings> data = dao.getAll();

        String timestamp = "";
        String appKey = "";

        // With no settings row appKey stays empty, which differs from any non-empty key and forces
        // a full download.
        if (data.size() > 0) {
            Settings settings = data.get(0);
            timestamp = settings.getLastSyncTimeStamp();
            appKey = settings.getAppKey();
        }

        // A forced refresh or a changed api key starts over with an empty store
        if (isForced || (appKey == null) || !appKey.equals(view.apiKey)) {
            StampDataSource sds = new StampDataSource(db.stampDao());
            sds.clear();
            dao.deleteAll();

            timestamp = "";
        }

        // A stored row with a null timestamp is sent as an empty one, the same as a first
        // download.
        if (timestamp == null) {
            timestamp = "";
        }

        (new StampSyncCallbacks(this)).fetch(view.getContext(), view.apiKey, timestamp, "");
        view.syncLocalAuthData();
    }
}
