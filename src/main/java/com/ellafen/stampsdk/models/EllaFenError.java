package com.ellafen.stampsdk.models;

/**
 * An error code with its message, such as 1 "No Stamp Found".
 */
public class EllaFenError {
    private int code;
    private String message;

    public EllaFenError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
