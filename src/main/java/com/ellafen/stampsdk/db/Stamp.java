/*
 * Holds one stamp: a serial, a custom name, six nullable Float coordinates and an active flag. The
 * Gson SerializedName keys match the field names. Coordinate setters exist so
 * StampDataSource.saveStamps can overwrite the three pairs with the order returned by sortPoints
 * before the stamps are inserted.
 */
package com.ellafen.stampsdk.db;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a Stamp entity in the database.
 */
public class Stamp {

    /**
     * Has no SerializedName, unlike the fields below; it stays 0 until setRecordId is called.
     */
    private int recordId;

    @SerializedName("serial")
    private String serial;

    @SerializedName("customName")
    private String customName;

    @SerializedName("x1")
    private Float x1;

    @SerializedName("y1")
    private Float y1;

    @SerializedName("x2")
    private Float x2;

    @SerializedName("y2")
    private Float y2;

    @SerializedName("x3")
    private Float x3;

    @SerializedName("y3")
    private Float y3;

    @SerializedName("active")
    private boolean active;

    /**
     * The record id is not a parameter, so a new Stamp starts with id 0.
     */
    public Stamp(String serial, String customName, Float x1, Float y1, Float x2, Float y2, Float x3, Float y3, boolean active) {
        this.serial = serial;
        this.customName = customName;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
        this.active = active;
    }

    public String getCustomName() {
        return customName;
    }


    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    /**
     * Used by saveStamps to replace the value with the sorted first point; x and y setters are
     * called in pairs so each point stays together.
     */
    public void setX1(Float x1) {
        this.x1 = x1;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setX2(Float x2) {
        this.x2 = x2;
    }

    public String getSerial() {
        return serial;
    }

    public void setX3(Float x3) {
        this.x3 = x3;
    }

    public Float getX1() {
        return x1;
    }

    public void setY1(Float y1) {
        this.y1 = y1;
    }

    public Float getX2() {
        return x2;
    }

    public void setY2(Float y2) {
        this.y2 = y2;
    }

    public Float getX3() {
        return x3;
    }

    public void setY3(Float y3) {
        this.y3 = y3;
    }

    public Float getY1() {
        return y1;
    }

    public Float getY2() {
        return y2;
    }

    public Float getY3() {
        return y3;
    }

    public boolean isActive() {
        return this.active;
    }
}
