// Stand-in for the Baidu location SDK (a device service not served here): one location fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Double.MIN_VALUE when there is no fix. */
    public double getLatitude() {
        return latitude;
    }

    /** Double.MIN_VALUE when there is no fix. */
    public double getLongitude() {
        return longitude;
    }
}
