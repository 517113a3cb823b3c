/*
 * Mutable latitude/longitude pair. GlobalApplication keeps one instance and overwrites both fields
 * on each location fix, so readers see the latest values.
 */
package com.belrevia.qmcrecruit.model;

/** 用户位置model */
public class UserLocationModel {

    /** 纬度 */
    private double latitude;
    /** 经度 */
    private double longitude;

    /**
     * Both fields start at 0.0 until the first fix arrives. A reader may see one field already
     * updated and the other not.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
