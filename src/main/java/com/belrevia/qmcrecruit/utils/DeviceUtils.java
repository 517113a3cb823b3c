/*
 * Builds a one-line device description from Build fields: manufacturer, model, then "Android" and
 * the release string.
 */
package com.belrevia.qmcrecruit.utils;

import android.os.Build;

/** 设备信息工具类 */
public class DeviceUtils {

    /** 厂商、型号与Android版本 */
    public static String getMobileInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
