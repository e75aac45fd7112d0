/*
 * Holds one row of the localauth table: a serial, an event timestamp, a success flag kept as text,
 * and sixteen nullable Float values (x1 to y3, then mx1 to my5). LocalAuthDaoImpl binds these
 * values in constructor order when it inserts. It calls the constructor in that same order when it
 * reads rows back, and sets the record id separately afterwards.
 */
package com.ellafen.stampsdk.db;

/**
 * The LocalAuth class represents a local authentication attempt.
 */
public class LocalAuth {

    /**
     * Stays 0 until setRecordId runs. The insert binds it through nullif(?, 0), so a 0 here is
     * written as NULL in the id column rather than as the number 0.
     */
    private int recordId;

    private String serial;

    private String eventTimeStamp;

    /**
     * Kept as a String, not a boolean; it is written and read back as text with no conversion, so
     * a null stays null.
     */
    private String didSucceed;

    /**
     * Nullable, so a missing value is stored as SQL NULL and comes back as null instead of 0.
     */
    private Float x1;

    private Float y1;

    private Float x2;

    private Float y2;

    private Float x3;

    private Float y3;

    private Float mx1;

    private Float my1;

    private Float mx2;

    private Float my2;

    private Float mx3;

    private Float my3;

    private Float mx4;

    private Float my4;

    private Float mx5;

    private Float my5;

    /**
     * The record id is not a parameter, so a freshly built object has id 0; getAll sets the stored
     * id afterwards through setRecordId. The argument order here must match both the bind indexes
     * in the insertion adapter and the constructor call in getAll, or values land in the wrong
     * columns.
     */
    public LocalAuth(String serial, String eventTimeStamp, String didSucceed,
                     Float x1, Float y1, Float x2, Float y2, Float x3, Float y3,
                     Float mx1, Float my1, Float mx2, Float my2, Float mx3, Float my3,
                     Float mx4, Float my4, Float mx5, Float my5) {
        this.serial = serial;
        this.eventTimeStamp = eventTimeStamp;
        this.didSucceed = didSucceed;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
        this.mx1 = mx1;
        this.my1 = my1;
        this.mx2 = mx2;
        this.my2 = my2;
        this.mx3 = mx3;
        this.my3 = my3;
        this.mx4 = mx4;
        this.my4 = my4;
        this.mx5 = mx5;
        this.my5 = my5;
    }

    public String getDidSucceed() {
        return didSucceed;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getEventTimeStamp() {
        return eventTimeStamp;
    }

    public int getRecordId() {
        return recordId;
    }

    public Float getMx1() {
        return mx1;
    }

    public Float getMx2() {
        return mx2;
    }

    public Float getMx3() {
        return mx3;
    }

    public Float getMx4() {
        return mx4;
    }

    public Float getMx5() {
        return mx5;
    }

    public Float getMy1() {
        return my1;
    }

    public Float getMy2() {
        return my2;
    }

    public Float getMy3() {
        return my3;
    }

    public Float getMy4() {
        return my4;
    }

    public Float getMy5() {
        return my5;
    }

    public String getSerial() {
        return serial;
    }

    public Float getX1() {
        return x1;
    }

    public Float getX2() {
        return x2;
    }

    public Float getX3() {
        return x3;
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
}
