/*
 * Stores one page of downloaded stamps and, on the last page, the settings that came with it.
 * Stamps are saved only when timeoutDays is not negative, and then a continuation token requests
 * the next page with the same timestamp. The next page is handled by a new instance of this class
 * in the same way. The last page writes a Settings row and reports to the view's listener, while a
 * timeoutDays of -1 stores the settings yet reports failure.
 */
package com.ellafen.stampsdk;

import android.util.Log;

import com.google.gson.Gson;
import com.ellafen.stampsdk.b.ApiConfig;
import com.ellafen.stampsdk.db.Settings;
import com.ellafen.stampsdk.db.EllaFenDBAdapter;
import com.ellafen.stampsdk.db.StampDataSource;
import com.ellafen.stampsdk.models.GetStampsResult;

class StampSyncResultHandler implements Runnable {
    final StampSyncSuccessListener successListener;
    final GetStampsResult result;

    StampSyncResultHandler(StampSyncSuccessListener successListener, GetStampsResult result) {
        this.successListener = successListener;
        this.result = result;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        // The result is serialised only to be passed to ApiConfig.logJson.
        String json = gson.toJson(result);

        ApiConfig.logJson(false, json);

        try {
            EllaFenDBAdapter db = EllaFenDBAdapter.getInstance(successListener.callbacks.runnable.view.getContext());
            Settings settings;
            // A missing localauth_settings makes this line throw, which lands in the catch and
            // reports false.
            int timeoutDays = result.getLocalauth_settings().getTimeout_days();

            // A negative value skips saving and stops paging; -1 also fails the sync below.
            if (timeoutDays > -1) {
                StampDataSource sds = new StampDataSource(db.stampDao());

                // A change in point count makes the stored stamps unusable, so they are cleared
                // before the first page is saved. The new count is taken at once, so later pages
                // do not clear the pages before them.
                if (successListener.callbacks.runnable.view.pointCount != result.getLocalauth_settings().getStampPoints()) {
                    sds.clear();
                    successListener.callbacks.runnable.view.pointCount = result.getLocalauth_settings().getStampPoints();
                }

                sds.saveStamps(result.getStamps());
                Log.e("EllaFenView", "Stamps added/updated: " + result.getStamps().length);
            }

            // Keep paging while the server returns a continuation token
            if (result.getContinuationToken() != null && timeoutDays > -1) {
                // The same callbacks object fetches again, so the next page reaches a new result
                // handler built from it.
                successListener.callbacks.fetch(successListener.callbacks.runnable.view.getContext(), successListener.callbacks.runnable.view.apiKey, result.getTimestamp(), result.getContinuationToken());
            } else {
                // On the last page the view's pointCount is set even when no stamps were saved.
                successListener.callbacks.runnable.view.pointCount = result.getLocalauth_settings().getStampPoints();
                // The saved timestamp is what StampSyncRunnable sends on the next non-forced sync
                // and what getStampResult measures expiry from.
                settings = new Settings(
                        result.getTimestamp(),
                        timeoutDays,
                        result.getLocalauth_settings().isDebug_mode(),
                        result.getLocalauth_settings().isActive(),
                        successListener.callbacks.runnable.view.apiKey,
                        successListener.callbacks.runnable.view.pointCount,
                        result.getLocalauth_settings().getGridX(),
                        result.getLocalauth_settings().getGridY(),
                        result.getLocalauth_settings().getTolerance()
                );

                // Readers use only the first row returned by getAll.
                db.settingsDao().insert(settings);

                if (timeoutDays == -1) {
                    // The settings holding -1 were already stored, so getStampResult later finds
                    // -1 no greater than the elapsed days and clears the store on each lookup.
                    throw new Exception("Invalid hash check");
                }

                successListener.callbacks.runnable.view.listener.onSyncCompleted(true);
            }
        } catch (Exception e) {
            Log.e("EllaFenView", "Failed to sync stamps");
            if ("Invalid hash check".equals(e.getMessage())) {
                Log.e("EllaFenView", e.getMessage());
            }
            // Every failure, the -1 case included, reports false.
            successListener.callbacks.runnable.view.listener.onSyncCompleted(false);
        }
    }
}
