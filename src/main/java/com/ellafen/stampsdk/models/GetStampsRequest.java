/*
 * Request body carrying an SDK version, a timestamp and a continuation token, each written under
 * the JSON key named in its annotation.
 */
package com.ellafen.stampsdk.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GetStampsRequest {
    @SerializedName("sdkVersion")
    private String sdkVersion;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("continuationToken")
    private String continuationToken;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    /**
     * Builds a new Gson on every call and serializes this object's fields; with Gson's defaults,
     * any field left null is omitted from the output.
     */
    public String asJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
