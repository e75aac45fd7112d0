/*
 * Receives download errors and hands each to a StampSyncErrorHandler on a new thread, so its
 * database work runs off the callback's thread.
 */
package com.ellafen.stampsdk;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StampSyncErrorListener implements Response.ErrorListener {
    final StampSyncCallbacks callbacks;

    StampSyncErrorListener(StampSyncCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Thread t = new Thread(new StampSyncErrorHandler(this, error));
        t.start();
    }
}
