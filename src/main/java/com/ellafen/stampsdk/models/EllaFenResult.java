package com.ellafen.stampsdk.models;

import java.util.Date;

/**
 * The outcome of one lookup: a receipt and its creation time, and either the stamp found or an
 * error.
 */
public class EllaFenResult {
    private String receipt;
    private Date created;
    private EllaFenStamp stamp;
    private EllaFenError error;

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public EllaFenStamp getStamp() {
        return stamp;
    }

    public void setStamp(EllaFenStamp stamp) {
        this.stamp = stamp;
    }

    public EllaFenError getError() {
        return error;
    }

    public void setError(EllaFenError error) {
        this.error = error;
    }
}
