/*
 * Settings read from JSON by Gson, each under the key in its annotation, with primitive fields
 * left false or 0 when their key is absent. Loading the class also loads a native library. The
 * flag set through makeInvalid is static, so it is shared across the whole process rather than
 * stored per object.
 */
package com.ellafen.stampsdk.models;

import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressWarnings("ALL")
public class LocalAuthSettings {
    @SerializedName("active")
    private boolean active;

    @SerializedName("debug_Mode")
    private boolean debug_mode;

    @SerializedName("tolerance")
    private float tolerance;

    @SerializedName("gridX")
    private float gridX;

    @SerializedName("gridY")
    private float gridY;

    @SerializedName("timeout_Days")
    private int timeout_days;
    @SerializedName("stampPoints")
    private int stampPoints;

    public float getGridX() {
        return gridX;
    }

    public float getGridY() {
        return gridY;
    }

    public int getStampPoints() {
        return stampPoints;
    }

    public int getTimeout_days() {
        return timeout_days;
    }

    public float getTolerance() {
        return tolerance;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDebug_mode() {
        return debug_mode;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDebug_mode(boolean debug_mode) {
        this.debug_mode = debug_mode;
    }

    public void setGridX(float gridX) {
        this.gridX = gridX;
    }

    public void setGridY(float gridY) {
        this.gridY = gridY;
    }

    public void setStampPoints(int stampPoints) {
        this.stampPoints = stampPoints;
    }

    public void setTimeout_days(int timeout_days) {
        this.timeout_days = timeout_days;
    }

    public void setTolerance(float tolerance) {
        this.tolerance = tolerance;
    }

    private final String INVALID_EXPIRES = "2030-12-18T23:46:12.998115Z";
    private static boolean makeInvalid;
    /**
     * 60 * 60 * 1000 = 3600000 milliseconds in one hour.
     */
    private final long HOUR_OF_MILLISECONDS = 3600000;

    static {
        // Runs once, when the class is first initialized, so creating the first instance or
        // calling a static method fails with UnsatisfiedLinkError if the library cannot be loaded.
        System.loadLibrary("ss-stamp-sdk-native-lib" );
    }

    private static native char [ ] theShakey( );

    private static String getMD5Hex(final String input) throws NoSuchAlgorithmException {
        MessageDigest MD5 = MessageDigest.getInstance("MD5");
        MD5.update(input.getBytes());
        byte[] digest = MD5.digest();
        return convertByteToHex(digest);
    }

    private static String convertByteToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps two digits with a
            // leading zero. Byte 0x0A gives 10 + 256 = 266, which is "10a" and then "0a". The &
            // 0xff first maps negative bytes into 0 to 255.
            sb.append(Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    public static void makeInvalid(boolean invalid) {
        makeInvalid = invalid;
    }

    public static boolean isMakeInvalid() {
        return makeInvalid;
    }
}
