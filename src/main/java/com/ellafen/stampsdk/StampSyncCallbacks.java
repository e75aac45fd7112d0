/*
 * Binds a stamp download to the StampSyncRunnable that began it, so the success and error
 * listeners created for each response can reach the view, its key and context through runnable.
 */
package com.ellafen.stampsdk;

import com.android.volley.Response;
import com.ellafen.stampsdk.a.GetStampsTask;
import com.ellafen.stampsdk.models.GetStampsResult;

class StampSyncCallbacks extends GetStampsTask {
    final StampSyncRunnable runnable;

    StampSyncCallbacks(StampSyncRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public Response.Listener<GetStampsResult> getListener() {
        return new StampSyncSuccessListener(this);
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return new StampSyncErrorListener(this);
    }
}
