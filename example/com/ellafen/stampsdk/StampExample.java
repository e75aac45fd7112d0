package com.ellafen.stampsdk;

import static com.ellafen.stampsdk.StampTestSupport.await;
import static com.ellafen.stampsdk.StampTestSupport.place;
import static com.ellafen.stampsdk.StampTestSupport.press;

import android.app.Activity;

import com.ellafen.stampsdk.models.EllaFenResult;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import tokenservice.TokenService;

/**
 * The README's example, playing the app under Robolectric: an EllaFenView in an Activity syncs with
 * the token service stand-in, then two stamps of its data and one unknown pattern are pressed with
 * five fingers. It prints each result and the reports that the stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
public class StampExample {

    @Test
    public void run() throws Exception {
        TokenService server = new TokenService(TokenService.DATA_FILE, 0);
        System.setProperty("stampsdk.baseUrl", server.getBaseUrl());

        BlockingQueue<Boolean> syncs = new LinkedBlockingQueue<>();
        BlockingQueue<EllaFenResult> results = new LinkedBlockingQueue<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EllaFenView view = new EllaFenView(activity);
        activity.setContentView(view);
        view.setApiKey("demo-app-key");
        view.setEllaFenListener(new EllaFenListener() {
            @Override
            public void onSyncCompleted(boolean success) {
                syncs.add(success);
            }

            @Override
            public void onGetSerialResult(EllaFenResult result) {
                results.add(result);
            }
        });

        view.syncStampInfo();
        System.out.println("sync completed: " + await(syncs));

        String[] names = {"Gold Star", "Blue Moon", "an unknown pattern"};
        float[][][] stamps = {StampTestSupport.GOLD_STAR, StampTestSupport.BLUE_MOON, StampTestSupport.UNKNOWN};
        for (int i = 0; i < stamps.length; i++) {
            press(activity, place(stamps[i], 40 + 20 * i, 300, -20 + 25 * i, 240));
            EllaFenResult result = await(results);
            // Each lookup also uploads its record; the upload reports to the listener too.
            await(syncs);
            System.out.println("pressed " + names[i] + ": receipt " + result.getReceipt() + ", "
                    + (result.getStamp() != null
                    ? "serial " + result.getStamp().getSerial() + " (" + result.getStamp().getCustomName() + ")"
                    : "error " + result.getError().getCode() + " " + result.getError().getMessage()));
        }

        System.out.println("reports received by the token service stand-in: " + server.reports.size());
        for (JsonObject report : server.reports) {
            System.out.println("  " + report);
        }
        server.stop();
    }
}
