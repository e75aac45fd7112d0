/*
 * Receives each downloaded page and hands it to a StampSyncResultHandler on a new thread, so the
 * database writes and any next-page request run off the callback's thread.
 */
package com.ellafen.stampsdk;

import com.android.volley.Response;
import com.ellafen.stampsdk.models.GetStampsResult;

class StampSyncSuccessListener implements Response.Listener<GetStampsResult> {
    final StampSyncCallbacks callbacks;

    StampSyncSuccessListener(StampSyncCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onResponse(final GetStampsResult result) {
        Thread t = new Thread(new StampSyncResultHandler(this, result));
        t.start();
    }
}
