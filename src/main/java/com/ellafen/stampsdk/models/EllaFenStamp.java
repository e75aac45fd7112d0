/*
 * Holds a stamp's serial and custom name as a mutable pair; both are set in the constructor, and
 * either may later be replaced or set to null.
 */
package com.ellafen.stampsdk.models;

public class EllaFenStamp {
    private String serial;
    private String customName;

    public EllaFenStamp(String serial, String customName) {
        this.serial = serial;
        this.customName = customName;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

}
