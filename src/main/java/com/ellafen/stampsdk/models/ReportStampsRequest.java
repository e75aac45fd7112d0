/*
 * Builds the JSON report for one local authentication event. The constructor copies the event
 * time, five measured coordinate pairs, three calculated pairs, the serial and the success status
 * out of a LocalAuth record into nested MeasuredPoints and CalculatedPoints objects. It then adds
 * the device and SDK details. asJson writes every field under the key in its annotation.
 */
package com.ellafen.stampsdk.models;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ellafen.stampsdk.db.LocalAuth;

public class ReportStampsRequest {
    @SerializedName("calculatedStatus")
    private String calculatedStatus;

    @SerializedName("eventTimeStamp")
    private String eventTimeStamp;

    @SerializedName("measuredPoints")
    private MeasuredPoints measuredPoints;

    @SerializedName("calculatedPoints")
    private CalculatedPoints calculatedPoints;

    @SerializedName("calculatedSerial")
    private String calculatedSerial;

    @SerializedName("deviceModel")
    private String deviceModel;

    @SerializedName("deviceOsName")
    private String deviceOsName;

    @SerializedName("deviceOsVersion")
    private String deviceOsVersion;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("sdkVersion")
    private String sdkVersion;

    /**
     * localAuth must not be null, since every field is read from it at once; the values are copied
     * out when the object is built, so later changes to the record are not reflected here.
     */
    public ReportStampsRequest(LocalAuth localAuth, String sdkVersion) {
        this.eventTimeStamp = localAuth.getEventTimeStamp();
        this.measuredPoints = new MeasuredPoints();
        this.measuredPoints.setX1(localAuth.getMx1());
        this.measuredPoints.setY1(localAuth.getMy1());
        this.measuredPoints.setX2(localAuth.getMx2());
        this.measuredPoints.setY2(localAuth.getMy2());
        this.measuredPoints.setX3(localAuth.getMx3());
        this.measuredPoints.setY3(localAuth.getMy3());
        this.measuredPoints.setX4(localAuth.getMx4());
        this.measuredPoints.setY4(localAuth.getMy4());
        this.measuredPoints.setX5(localAuth.getMx5());
        this.measuredPoints.setY5(localAuth.getMy5());
        this.calculatedPoints = new CalculatedPoints();
        this.calculatedPoints.setX1(localAuth.getX1());
        this.calculatedPoints.setY1(localAuth.getY1());
        this.calculatedPoints.setX2(localAuth.getX2());
        this.calculatedPoints.setY2(localAuth.getY2());
        this.calculatedPoints.setX3(localAuth.getX3());
        this.calculatedPoints.setY3(localAuth.getY3());
        this.calculatedSerial = localAuth.getSerial();
        this.calculatedStatus = localAuth.getDidSucceed();

        // Device type and OS name are set to the fixed text Android. Model and OS release are read
        // from Build at construction time and describe the device the report is built on.
        this.deviceType = "Android";
        this.deviceModel = Build.MODEL;
        this.deviceOsName = "Android";
        this.deviceOsVersion = Build.VERSION.RELEASE;
        // sdkVersion has no getter or setter, so this constructor is the only place it is set, yet
        // Gson still writes it because it reads fields directly.
        this.sdkVersion = sdkVersion;
    }

    public String getCalculatedStatus() {
        return calculatedStatus;
    }

    public void setCalculatedStatus(String calculatedStatus) {
        this.calculatedStatus = calculatedStatus;
    }

    public String getEventTimeStamp() {
        return eventTimeStamp;
    }

    public void setEventTimeStamp(String eventTimeStamp) {
        this.eventTimeStamp = eventTimeStamp;
    }

    public MeasuredPoints getMeasuredPoints() {
        return measuredPoints;
    }

    public void setMeasuredPoints(MeasuredPoints measuredPoints) {
        this.measuredPoints = measuredPoints;
    }

    public CalculatedPoints getCalculatedPoints() {
        return calculatedPoints;
    }

    public void setCalculatedPoints(CalculatedPoints calculatedPoints) {
        this.calculatedPoints = calculatedPoints;
    }

    public String getCalculatedSerial() {
        return calculatedSerial;
    }

    public void setCalculatedSerial(String calculatedSerial) {
        this.calculatedSerial = calculatedSerial;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOsName() {
        return deviceOsName;
    }

    public void setDeviceOsName(String deviceOsName) {
        this.deviceOsName = deviceOsName;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * A new Gson is built on each call; with Gson's defaults, fields that are null, such as a
     * missing serial, are omitted from the JSON rather than written as null.
     */
    public String asJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
