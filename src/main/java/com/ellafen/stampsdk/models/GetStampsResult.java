/*
 * Response that Gson fills from JSON. It holds a timestamp read from the key timeStamp, a
 * continuation token, the settings object under localAuth_Settings, and an array of Stamp rows of
 * the same type the stamp table stores. Any key absent from the JSON leaves its field null.
 */
package com.ellafen.stampsdk.models;

import com.google.gson.annotations.SerializedName;
import com.ellafen.stampsdk.db.Stamp;

public class GetStampsResult {
    @SerializedName("timeStamp")
    private String timestamp;

    @SerializedName("continuationToken")
    private String continuationToken;

    @SerializedName("localAuth_Settings")
    private LocalAuthSettings localauth_settings;

    @SerializedName("stamps")
    private Stamp[] stamps;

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

    public LocalAuthSettings getLocalauth_settings() {
        return localauth_settings;
    }

    public void setLocalauth_settings(LocalAuthSettings localauth_settings) {
        this.localauth_settings = localauth_settings;
    }

    public Stamp[] getStamps() {
        return stamps;
    }

    public void setStamps(Stamp[] stamps) {
        this.stamps = stamps;
    }
}
