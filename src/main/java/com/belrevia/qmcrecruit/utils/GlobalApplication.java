/*
 * Process-wide state. It creates one UserLocationModel and one LocationClient, and registers a
 * listener that overwrites that model's coordinates on every fix. It also initialises ImageLoader
 * with default settings. Other code reaches mLocationClient and userLocationModel through the
 * public fields.
 */
package com.belrevia.qmcrecruit.utils;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.belrevia.qmcrecruit.model.UserLocationModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** 全局Application：定位与图片加载 */
public class GlobalApplication extends Application {
    public LocationClient mLocationClient;
    public UserLocationModel userLocationModel;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the listener is registered, so the callback never finds it null.
        userLocationModel = new UserLocationModel();
        mLocationClient = new LocationClient(getApplicationContext());
        // 先于各界面的监听注册，每次定位都写入当前的userLocationModel
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Writes into the same instance every time rather than replacing it, so any
                // reference held elsewhere stays current.
                userLocationModel.setLatitude(location.getLatitude());
                userLocationModel.setLongitude(location.getLongitude());
            }
        });
        // ImageLoader must be initialised before any display call. Application.onCreate runs
        // before any activity is created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
