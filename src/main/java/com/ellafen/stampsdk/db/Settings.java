/*
 * Holds the single stored settings record: sync timestamp, timeout days, two flags, an app key, a
 * stamp point count and three nullable Float grid and tolerance values. SettingsDaoImpl writes it
 * with INSERT OR REPLACE and rebuilds it from rows in constructor order, then sets the id.
 */
package com.ellafen.stampsdk.db;

/**
 * The Settings class holds the stored SDK settings record.
 */
public class Settings {


    /**
     * Starts at 1 rather than 0, and the insert binds it unchanged with no nullif, so each new
     * Settings object writes id 1 unless setRecordId changes it first.
     */
    private int recordId = 1;

    private String lastSyncTimeStamp;

    private int timeoutDays;

    /**
     * Stored as 1 or 0 by the insert; reading treats any nonzero value as true.
     */
    private boolean debugMode;

    private boolean active;

    private String appKey;

    private int stampPoints;

    /**
     * Nullable, so a missing grid value round-trips as null rather than 0.
     */
    private Float gridX;

    private Float gridY;

    private Float tolerance;

    public Settings(String lastSyncTimeStamp, int timeoutDays, boolean debugMode, boolean active, String appKey, int stampPoints, Float gridX, Float gridY, Float tolerance) {
        this.lastSyncTimeStamp = lastSyncTimeStamp;
        this.timeoutDays = timeoutDays;
        this.debugMode = debugMode;
        this.active = active;
        this.appKey = appKey;
        this.stampPoints = stampPoints;
        this.gridX = gridX;
        this.gridY = gridY;
        this.tolerance = tolerance;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public Float getGridX() {
        return gridX;
    }

    public Float getGridY() {
        return gridY;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getLastSyncTimeStamp() {
        return lastSyncTimeStamp;
    }

    public int getStampPoints() {
        return stampPoints;
    }

    public int getTimeoutDays() {
        return timeoutDays;
    }

    public Float getTolerance() {
        return tolerance;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
