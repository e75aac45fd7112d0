/*
 * Carries five measured x/y pairs as boxed Floats, written by Gson under the keys x1 to y5.
 * ReportStampsRequest fills all ten fields from LocalAuth's getMx1 to getMy5. An unset coordinate
 * stays null and, with Gson's defaults, is left out of the JSON rather than sent as zero.
 */
package com.ellafen.stampsdk.models;

import com.google.gson.annotations.SerializedName;

public class MeasuredPoints {

    /**
     * The keys x1 to y3 are the same as in CalculatedPoints, so in the report the two objects are
     * told apart only by the key each one sits under.
     */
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

    @SerializedName("x4")
    private Float x4;

    @SerializedName("y4")
    private Float y4;

    @SerializedName("x5")
    private Float x5;

    @SerializedName("y5")
    private Float y5;

    public Float getX1() {
        return x1;
    }

    public void setX1(Float x1) {
        this.x1 = x1;
    }

    public Float getY1() {
        return y1;
    }

    public void setY1(Float y1) {
        this.y1 = y1;
    }

    public Float getX2() {
        return x2;
    }

    public void setX2(Float x2) {
        this.x2 = x2;
    }

    public Float getY2() {
        return y2;
    }

    public void setY2(Float y2) {
        this.y2 = y2;
    }

    public Float getX3() {
        return x3;
    }

    public void setX3(Float x3) {
        this.x3 = x3;
    }

    public Float getY3() {
        return y3;
    }

    public void setY3(Float y3) {
        this.y3 = y3;
    }

    public Float getX4() {
        return x4;
    }

    public void setX4(Float x4) {
        this.x4 = x4;
    }

    public Float getY4() {
        return y4;
    }

    public void setY4(Float y4) {
        this.y4 = y4;
    }

    public Float getX5() {
        return x5;
    }

    public void setX5(Float x5) {
        this.x5 = x5;
    }

    public Float getY5() {
        return y5;
    }

    public void setY5(Float y5) {
        this.y5 = y5;
    }
}
