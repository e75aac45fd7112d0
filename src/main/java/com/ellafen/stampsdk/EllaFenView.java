/*
 * A custom view that identifies a stamp pressed onto the screen from its touch points, matching
 * them against a local database. When exactly pointCount fingers are down, onTouchEvent sets busy
 * and passes the coordinates to getStampResult. On a worker thread, getStampResult converts them
 * through NativeAccess and matches them against stored stamps. It then stores a LocalAuth record
 * of the attempt, starts an upload of pending records and reports to the listener. fetchStamps
 * hands stamp downloads to StampSyncRunnable, whose handlers write pointCount back here and report
 * through the same listener; apiKey and listener must be set before touches or syncs, as callbacks
 * call the listener directly.
 */
package com.ellafen.stampsdk;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ellafen.stampsdk.a.ReportStampsTask;
import com.ellafen.stampsdk.db.LocalAuth;
import com.ellafen.stampsdk.db.EllaFenDBAdapter;
import com.ellafen.stampsdk.db.Settings;
import com.ellafen.stampsdk.db.SettingsDao;
import com.ellafen.stampsdk.db.Stamp;
import com.ellafen.stampsdk.db.StampDataSource;
import com.ellafen.stampsdk.models.ReportStampsResult;
import com.ellafen.stampsdk.models.EllaFenError;
import com.ellafen.stampsdk.models.EllaFenResult;
import com.ellafen.stampsdk.models.EllaFenStamp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class EllaFenView extends View {
    /**
     * Receives both sync outcomes and lookup results; the sync classes in this package call it
     * through their view reference.
     */
    EllaFenListener listener;
    /**
     * A null key stops every sync; StampSyncRunnable compares it with the key saved in settings,
     * and a difference wipes the local store.
     */
    String apiKey;
    /**
     * Passed to findStamp as the matching tolerance.
     */
    private final Float tolerance = 2.0f;
    /**
     * Set when a touch starts a lookup and cleared at the end of the lookup's worker thread, so
     * touches arriving meanwhile start nothing.
     */
    private boolean busy = false;
    /**
     * Number of fingers a stamp presses; starts at 5 and is replaced from stored settings by
     * loadPointCount and by StampSyncResultHandler after a sync, both from background threads.
     */
    int pointCount = 5;

    public EllaFenView(Context context) {
        super(context);
        loadPointCount();
    }

    public EllaFenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadPointCount();
    }

    /**
     * Runs the settings read on its own thread, so touches handled before it finishes still use
     * the default of 5; with no settings row the field is left unchanged.
     */
    private void loadPointCount() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                SettingsDao settingsDao = EllaFenDBAdapter.getInstance(getContext()).settingsDao();
                List<Settings> data = settingsDao.getAll();
                if(data.size() > 0) {
                    Settings settings = data.get(0);
                    pointCount = settings.getStampPoints();
                }
            }
        });

        t.start();
    }

    /**
     * Sends every stored LocalAuth record in one report from a worker thread; with no records
     * nothing is sent and the listener is not told, and a null key only logs.
     */
    void syncLocalAuthData() {
        if (apiKey != null) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    EllaFenDBAdapter db = EllaFenDBAdapter.getInstance(getContext());
                    List<LocalAuth> localAuths = db.localAuthDao().getAll();

                    if (localAuths.size() > 0) {
                        ReportStampsTask task = new ReportStampsTask() {
                            @Override
                            public Response.Listener<ReportStampsResult> getListener() {
                                return new Response.Listener<ReportStampsResult>() {
                                    @Override
                                    public void onResponse(ReportStampsResult response) {
                                        // The delete is moved to a new thread instead of running
                                        // on the response callback's thread.
                                        Thread t = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                EllaFenDBAdapter db = EllaFenDBAdapter.getInstance(getContext());

                                                // Only the uploaded records are deleted, and only
                                                // after the server accepts the report. On an error
                                                // they stay for the next upload.
                                                db.localAuthDao().delete(localAuths);

                                                Log.e("EllaFenView", "Successfully pushed local-auth data");
                                                // This reuses onSyncCompleted, so one fetchStamps
                                                // call can make the listener hear true once for
                                                // stamps and once for the local-auth upload.
                                                listener.onSyncCompleted(true);
                                            }
                                        });

                                        t.start();
                                    }
                                };
                            }

                            @Override
                            public Response.ErrorListener getErrorListener() {
                                return new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Exact class comparison: a subclass of either error type
                                        // gets only the generic message below.
                                        if (error.getClass().equals(AuthFailureError.class)) {
                                            Log.e("EllaFenView", "Invalid api key");
                                        } else if (error.getClass().equals(NoConnectionError.class)) {
                                            Log.e("EllaFenView", "Device is offline");
                                        }
                                        // On any error the records stay stored and the listener is
                                        // not called.
                                        Log.e("EllaFenView", "Error pushing local-auth data");
                                    }
                                };
                            }
                        };

                        task.reportStamps(getContext(), apiKey, localAuths);
                    }
                }
            });

            t.start();
        } else {
            Log.e("EllaFenView", "Api Key is required");
        }
    }

    /**
     * isForced true makes StampSyncRunnable wipe stamps and settings before downloading; without a
     * key the listener gets false at once, on the calling thread.
     */
    void fetchStamps(boolean isForced) {
        if (apiKey != null) {
            Thread t = new Thread(new StampSyncRunnable(this, isForced));
            t.start();
        } else {
            Log.e("EllaFenView", "Api Key is required");
            listener.onSyncCompleted(false);
        }
    }

    /**
     * Performs the whole lookup on a new thread. It reads settings, converts the points, applies
     * the expiry check, matches a stamp, stores a LocalAuth row and posts the result. It pads the
     * caller's list with zero points, so uploadedPoints must be mutable.
     */
    public void getStampResult(final List<List<Float>> uploadedPoints) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                EllaFenDBAdapter db = EllaFenDBAdapter.getInstance(getContext());
                StampDataSource sds = new StampDataSource(db.stampDao());
                SettingsDao sd = db.settingsDao();
                List<Settings> data = sd.getAll();
                Settings settings = null;

                // These defaults apply when no settings row is stored, and the grid ones also when
                // the row holds no grid, as a row migrated from version 9 does.
                float gridX = 36, gridY = 36;
                int pointCount = 5;

                if (data.size() > 0) {
                    settings = data.get(0);
                    // An inactive app clears stamps and settings, but the lookup still goes on
                    // with the values already read, matching against the cleared store.
                    if (!settings.isActive()) {
                        sds.clear();
                        sd.deleteAll();
                        Log.e("EllaFenView", "NO ACCESS: THIS APP DOES NOT HAVE LOCAL-AUTH ACCESS, CONTACT AN ADMIN");
                    }

                    pointCount = settings.getStampPoints();
                    if (settings.getGridX() != null && settings.getGridY() != null) {
                        gridX = settings.getGridX();
                        gridY = settings.getGridY();
                    }
                }

                // Converts the raw touches with the stored grid size into the coordinates the
                // stamps are matched in; the native convertStamp produces the list.
                List<List<Float>> points = NativeAccess.convertPoints(uploadedPoints, pointCount, gridX, gridY);
                Date now = new Date();
                // The stored last-sync time is parsed with this same UTC layout, so that value
                // must use it; a parse failure only prints the trace and skips the expiry check.
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String nowString = simpleDateFormat.format(now);

                if (settings != null) {
                    if (settings.getLastSyncTimeStamp() != null) {
                        try {
                            Date d = simpleDateFormat.parse(settings.getLastSyncTimeStamp());

                            long diff = now.getTime() - d.getTime();
                            // Whole days, rounded down: 47 hours is 169,200,000 ms, which gives 1,
                            // so timeoutDays 1 clears the store while 23 hours gives 0 and keeps
                            // it.
                            long diffDays = diff / 1000 / 60 / 60 / 24;

                            // With timeoutDays 0 the check holds for any last sync not in the
                            // future, so each such lookup clears the store.
                            if (settings.getTimeoutDays() <= diffDays) {
                                sds.clear();
                                sd.deleteAll();

                                Log.e("EllaFenView", "NOT SYNCED: THIS APP HAS NOT SYNCED IN MORE THAN THE ALLOWED AMOUNT OF DAYS, STAMP DATA COULD BE OUT DATED");
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Only when conversion yields fewer than three points are they padded with (0,0)
                // and reordered by sortPoints; for example, a single (4,7) becomes
                // (4,7),(0,0),(0,0) before sorting, so findStamp still gets three points.
                if (points.size() < 3) {
                    while (points.size() < 3) {
                        List<Float> p = new ArrayList<>();
                        p.add(0.0f);
                        p.add(0.0f);

                        points.add(p);
                    }

                    float[][] sortedpoints = StampDataSource.sortPoints(new float[][]{
                            {points.get(0).get(0), points.get(0).get(1)},
                            {points.get(1).get(0), points.get(1).get(1)},
                            {points.get(2).get(0), points.get(2).get(1)}});

                    points.clear();

                    for (int i = 0; i < 3; i++) {
                        List<Float> p = new ArrayList<>();
                        p.add(sortedpoints[i][0]);
                        p.add(sortedpoints[i][1]);

                        points.add(p);
                    }
                }

                // Only the first three converted points take part in the match and in the stored
                // record.
                Stamp stamp = sds.findStamp(points.get(0).get(0), points.get(0).get(1), points.get(1).get(0), points.get(1).get(1), points.get(2).get(0), points.get(2).get(1), tolerance);
                EllaFenResult ellaFenResult = new EllaFenResult();

                // The random receipt and creation time go only to the listener; the LocalAuth row
                // keeps nowString instead.
                ellaFenResult.setReceipt(UUID.randomUUID().toString());
                ellaFenResult.setCreated(new Date());

                // The stored record always holds five touch points
                if (uploadedPoints.size() < 5) {
                    while (uploadedPoints.size() < 5) {
                        List<Float> p = new ArrayList<>();
                        p.add(0.0f);
                        p.add(0.0f);

                        // The caller's list is padded in place; with more than five touches only
                        // the first five reach the record.
                        uploadedPoints.add(p);
                    }
                }

                // Both branches store three converted and five raw points; a match adds the serial
                // with status Success, a miss a null serial with the error text as its status.
                if (stamp != null) {
                    ellaFenResult.setStamp(new EllaFenStamp(stamp.getSerial(), stamp.getCustomName()));

                    LocalAuth localAuth = new LocalAuth(
                            stamp.getSerial(),
                            nowString,
                            "Success",
                            points.get(0).get(0),
                            points.get(0).get(1),
                            points.get(1).get(0),
                            points.get(1).get(1),
                            points.get(2).get(0),
                            points.get(2).get(1),
                            uploadedPoints.get(0).get(0),
                            uploadedPoints.get(0).get(1),
                            uploadedPoints.get(1).get(0),
                            uploadedPoints.get(1).get(1),
                            uploadedPoints.get(2).get(0),
                            uploadedPoints.get(2).get(1),
                            uploadedPoints.get(3).get(0),
                            uploadedPoints.get(3).get(1),
                            uploadedPoints.get(4).get(0),
                            uploadedPoints.get(4).get(1)
                    );

                    db.localAuthDao().insert(localAuth);
                } else {
                    ellaFenResult.setError(new EllaFenError(1, "No Stamp Found"));

                    LocalAuth localAuth = new LocalAuth(
                            null,
                            nowString,
                            "No Stamp Found",
                            points.get(0).get(0),
                            points.get(0).get(1),
                            points.get(1).get(0),
                            points.get(1).get(1),
                            points.get(2).get(0),
                            points.get(2).get(1),
                            uploadedPoints.get(0).get(0),
                            uploadedPoints.get(0).get(1),
                            uploadedPoints.get(1).get(0),
                            uploadedPoints.get(1).get(1),
                            uploadedPoints.get(2).get(0),
                            uploadedPoints.get(2).get(1),
                            uploadedPoints.get(3).get(0),
                            uploadedPoints.get(3).get(1),
                            uploadedPoints.get(4).get(0),
                            uploadedPoints.get(4).get(1)
                    );

                    db.localAuthDao().insert(localAuth);
                }

                // Each lookup starts an upload of all pending records, including the one just
                // inserted.
                syncLocalAuthData();
                // getHandler returns null when the view is not attached to a window; the listener
                // is then called on this worker thread rather than the UI thread.
                Handler h = getHandler();
                if (h == null) {
                    listener.onGetSerialResult(ellaFenResult);
                } else {
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetSerialResult(ellaFenResult);
                        }
                    });
                }
                // Cleared after the result is handed over, so the posted callback may still run
                // after a new touch has been accepted.
                busy = false;
            }
        });

        t.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        int fingers = event.getPointerCount();

        if (action == MotionEvent.ACTION_POINTER_DOWN && fingers == pointCount && !busy) {
            busy = true;

            List<List<Float>> uploadedPoints = new ArrayList<>(pointCount);

            // Pointers are read by index 0 to pointCount - 1, in this view's coordinates.
            for (int i = 0; i < pointCount; i++) {
                List<Float> p = new ArrayList<>(2);
                p.add(event.getX(i));
                p.add(event.getY(i));

                uploadedPoints.add(p);
            }

            getStampResult(uploadedPoints);
        }

        return true;
    }

    /**
     * Forced sync: stored stamps and settings are wiped and the download starts from the
     * beginning.
     */
    public void refreshStampInfo() {
        fetchStamps(true);
    }

    public void setApiKey(String key) {
        apiKey = key;
    }

    public void setEllaFenListener(EllaFenListener listener) {
        this.listener = listener;
    }

    /**
     * Incremental sync from the stored timestamp, unless the key differs from the saved one.
     */
    public void syncStampInfo() {
        fetchStamps(false);
    }
}
