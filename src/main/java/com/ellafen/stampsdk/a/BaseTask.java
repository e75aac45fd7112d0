package com.ellafen.stampsdk.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.GeneralSecurityException;

/**
 * Queues requests on one Volley queue for the whole library, made on first use. Its HurlStack
 * opens https connections through TlsSocketFactory.
 */
public abstract class BaseTask {
    private static RequestQueue requestQueue;

    protected void execute(Context context, Request<?> request) {
        synchronized (BaseTask.class) {
            if (requestQueue == null) {
                try {
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext(),
                            new HurlStack(null, new TlsSocketFactory()));
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        requestQueue.add(request);
    }
}
