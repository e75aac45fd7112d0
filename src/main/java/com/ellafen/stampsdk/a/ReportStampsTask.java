/*
 * Uploads locally stored authentication records. It wraps every LocalAuth in a ReportStampsRequest
 * tagged with the library version and serializes the whole list as one JSON array. It then sends
 * that array to the reportstamps endpoint through the inherited execute, with listeners that a
 * subclass provides.
 */
package com.ellafen.stampsdk.a;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.ellafen.stampsdk.b.ApiConfig;
import com.ellafen.stampsdk.db.LocalAuth;
import com.ellafen.stampsdk.models.ReportStampsRequest;
import com.ellafen.stampsdk.models.ReportStampsResult;

import java.util.ArrayList;
import java.util.List;

public abstract class ReportStampsTask extends BaseTask {
    /**
     * Keeps the input order, one request per record. An empty input list yields an empty list,
     * which Gson writes as "[]", and that is still sent.
     */
    private ArrayList<ReportStampsRequest> buildRequests(Context context, List<LocalAuth> allAuthData) {
        ArrayList<ReportStampsRequest> requests = new ArrayList<>();

        for(LocalAuth authData : allAuthData)
            requests.add(new ReportStampsRequest(authData, ApiConfig.getSdkVersion(context)));

        return requests;
    }

    /**
     * Both listener getters are called each time reportStamps runs, when the ApiRequest is built.
     */
    public abstract Response.Listener<ReportStampsResult> getListener();
    public abstract Response.ErrorListener getErrorListener();

    /**
     * The body is a JSON array, unlike the single object that GetStampsTask sends.
     */
    public void reportStamps(Context context, String appKey, List<LocalAuth> allAuthData) {
        Gson gson = new Gson();
        ArrayList<ReportStampsRequest> requestList = buildRequests(context, allAuthData);
        String jsonBody = gson.toJson(requestList);
        execute(context,
                new ApiRequest<ReportStampsResult>(
                        ApiConfig.getBaseUrl() + Endpoint.reportstamps,
                        ReportStampsResult.class,
                        appKey,
                        jsonBody,
                        getListener(),
                        getErrorListener()));
    }

}
