/*
 * Handles a failed stamp download on its own thread: it logs the error and deletes stored settings
 * on an authentication failure. It then reports false to the view's listener.
 */
package com.ellafen.stampsdk;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ellafen.stampsdk.db.EllaFenDBAdapter;

class StampSyncErrorHandler implements Runnable {
    final StampSyncErrorListener errorListener;
    final VolleyError error;

    StampSyncErrorHandler(StampSyncErrorListener errorListener, VolleyError error) {
        this.errorListener = errorListener;
        this.error = error;
    }

    @Override
    public void run() {
        if (error.getClass().equals(AuthFailureError.class)) {
            // Only settings are removed; with no row left, the next sync sees no stored key and
            // starts over with an empty store.
            EllaFenDBAdapter.getInstance(errorListener.callbacks.runnable.view.getContext()).settingsDao().deleteAll();

            Log.e("EllaFenView", "Invalid api key");
        } else if (error.getClass().equals(NoConnectionError.class)) {
            Log.e("EllaFenView", "Device is offline");
        }

        Log.e("EllaFenView", error.toString());
        errorListener.callbacks.runnable.view.listener.onSyncCompleted(false);
    }
}
