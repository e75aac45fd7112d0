package com.ellafen.stampsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.ellafen.stampsdk.db.EllaFenDBAdapter;
import com.ellafen.stampsdk.db.Settings;
import com.ellafen.stampsdk.models.EllaFenResult;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tokenservice.TokenService;

/**
 * Each test gets a new store, a running token service stand-in that the library points at, and an
 * Activity to put views in. The listener records what it is told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StampTestSupport {
    static final String KEY = "demo-app-key";
    /** Stamps of the stand-in's data file, in grid units. */
    static final float[][] GOLD_STAR = {{8, 10}, {18, 5}, {28, 12}};
    static final float[][] BLUE_MOON = {{10, 4}, {20, 13}, {26, 6}};
    /**
     * Two grid points, for stamps of four fingers.
     */
    static final float[][] FOUR_POINT = {{14, 10}, {24, 6}};
    /**
     * Lies more than 2.0 from every stamp of the data file at some point, so it finds nothing.
     */
    static final float[][] UNKNOWN = {{12, 3}, {19, 9}, {25, 3}};

    TokenService server;
    Activity activity;
    /**
     * Gets every onSyncCompleted, from stamp syncs and from record uploads alike, so each must be
     * taken in order.
     */
    final BlockingQueue<Boolean> syncs = new LinkedBlockingQueue<>();
    final BlockingQueue<EllaFenResult> results = new LinkedBlockingQueue<>();
    /**
     * The thread each result was delivered on, one entry per result.
     */
    final BlockingQueue<Thread> resultThreads = new LinkedBlockingQueue<>();
    final EllaFenListener listener = new EllaFenListener() {
        @Override
        public void onSyncCompleted(boolean success) {
            syncs.add(success);
        }

        @Override
        public void onGetSerialResult(EllaFenResult result) {
            resultThreads.add(Thread.currentThread());
            results.add(result);
        }
    };

    @Before
    public void startUp() throws Exception {
        Field instance = EllaFenDBAdapter.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // Clears the store singleton so each test opens its store with its own Robolectric context
        // rather than the previous test's.
        instance.set(null, null);
        server = new TokenService(TokenService.DATA_FILE, 0);
        System.setProperty("stampsdk.baseUrl", server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void shutDown() {
        server.stop();
        // Keeps the base URL from leaking into a later test.
        System.clearProperty("stampsdk.baseUrl");
    }

    EllaFenView attachedView(String apiKey) {
        EllaFenView view = new EllaFenView(activity);
        activity.setContentView(view);
        // Runs what attaching posted to the main looper before the key and listener are set.
        shadowOf(Looper.getMainLooper()).idle();
        view.setApiKey(apiKey);
        view.setEllaFenListener(listener);
        return view;
    }

    EllaFenView syncedView() throws Exception {
        EllaFenView view = attachedView(KEY);
        view.syncStampInfo();
        assertTrue(await(syncs));
        return view;
    }

    EllaFenDBAdapter db() {
        return EllaFenDBAdapter.getInstance(activity);
    }

    void storeSettings(Settings settings) throws Exception {
        onWorker(() -> {
            db().settingsDao().insert(settings);
            return null;
        });
    }

    /** Room refuses queries on the main thread, which is the test's. */
    static <T> T onWorker(Callable<T> work) throws Exception {
        // FutureTask rethrows any exception from work as an ExecutionException; more than 20 s
        // gives a TimeoutException.
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(20, TimeUnit.SECONDS);
    }

    /** Idles the main looper, where Volley and the view's handler deliver, until one arrives. */
    static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        // 2000 rounds of a 10 ms poll bound the wait at about 20 s. Each round first idles the
        // main looper, since nothing is delivered until it runs.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T item = queue.poll(10, TimeUnit.MILLISECONDS);
            if (item != null) {
                return item;
            }
        }
        throw new AssertionError("nothing arrived in 20 s");
    }

    static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        // Same 20 s bound; the closing assert fails the test if the condition never held.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Where a stamp's points land when its baseline starts at (x, y) with the given angle and
     * length in pixels: the baseline's ends, then the grid points between them.
     */
    static float[][] place(float[][] grid, float x, float y, double degrees, float length) {
        // Unit vector along the baseline.
        float ux = (float) Math.cos(Math.toRadians(degrees)), uy = (float) Math.sin(Math.toRadians(degrees));
        float[][] points = new float[grid.length + 2][];
        // The far end comes first, then the start; NativeAccessTest reverses this order to check
        // that convertPoints accepts either.
        points[0] = new float[]{x + length * ux, y + length * uy};
        points[1] = new float[]{x, y};
        for (int i = 0; i < grid.length; i++) {
            // 36 grid units span the baseline. For place(GOLD_STAR, 40, 300, 0, 240), (8, 10)
            // gives along 53.33 and across 66.67, landing at (93.33, 366.67).
            float along = grid[i][0] / 36 * length, across = grid[i][1] / 36 * length;
            // Rotates (along, across) by the baseline's angle and adds the start.
            points[i + 2] = new float[]{x + along * ux - across * uy, y + along * uy + across * ux};
        }
        return points;
    }

    /** One finger lands after another, as on a screen: ACTION_DOWN, then ACTION_POINTER_DOWNs. */
    static void press(Activity activity, float[][] points) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            // The pointer index goes in the action's high bits, so finger i is the one that just
            // went down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_POINTER_DOWN | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            // Pointer count i + 1: each event carries every finger down so far, all at the same
            // time.
            MotionEvent event = MotionEvent.obtain(now, now, action, i + 1, properties, coords,
                    0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
