// Stand-in for the Baidu location SDK (a device service not served here): start() takes the
// platform's last known location (GPS, then network) and delivers it once on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Unlike the Baidu SDK, where start() runs the SDK's own positioning and can keep reporting
     * fixes, nothing is located here.
     */
    public void start() {
        stop();
        Location last = lastKnown(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = lastKnown(LocationManager.NETWORK_PROVIDER);
        }
        final BDLocation location = last != null
                ? new BDLocation(last.getLatitude(), last.getLongitude())
                : new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE);
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        };
        handler.post(pending);
    }

    public void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    private Location lastKnown(String provider) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager != null ? manager.getLastKnownLocation(provider) : null;
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
