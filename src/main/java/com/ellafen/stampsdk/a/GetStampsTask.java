package com.ellafen.stampsdk.a;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ellafen.stampsdk.b.ApiConfig;
import com.ellafen.stampsdk.models.GetStampsRequest;
import com.ellafen.stampsdk.models.GetStampsResult;

public abstract class GetStampsTask extends BaseTask {
    /**
     * Copies the caller's timestamp and continuation token unchanged, so null values reach the
     * JSON as given; the version comes from ApiConfig.
     */
    private GetStampsRequest buildRequest(Context context, String timeStamp, String continuationToken) {
        GetStampsRequest request = new GetStampsRequest();
        request.setTimestamp(timeStamp);
        request.setContinuationToken(continuationToken);
        request.setSdkVersion(ApiConfig.getSdkVersion(context));
        return request;
    }

    /**
     * appKey is passed to ApiRequest as it is and is not part of the JSON body.
     */
    public void fetch(Context context, String appKey, String timeStamp, String continuationToken) {
        Gson gson = new Gson();
        GetStampsRequest request = buildRequest(context, timeStamp, continuationToken);
        String jsonBody = gson.toJson(request);
        execute(context,
                new ApiRequest<>(
                        ApiConfig.getBaseUrl() + Endpoint.getstamps,
                        GetStampsResult.class,
                        appKey,
                        jsonBody,
                        getListener(),
                        getErrorListener()));
    }

    /**
     * Called once for each fetch, so a subclass may return a fresh listener every time or reuse
     * one.
     */
    public abstract Response.Listener<GetStampsResult> getListener();

    public abstract Response.ErrorListener getErrorListener();

}
