/*
 * Wraps Android system services for network checks. It reports whether any network is connected,
 * shows a dialog that sends the user to system settings when none is, maps the SIM operator code
 * to a carrier name, shows toasts for the mobile and Wi-Fi link states, and reads or writes the
 * airplane-mode setting. All methods are static and take the Context they need on each call, so
 * the class keeps no state between calls.
 */
package com.belrevia.qmcrecruit.utils;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.belrevia.qmcrecruit.R;

public class NetWorkingUtils {
    private static final String TAG = "NetWorkingUtils";

    /**
     * Scans every NetworkInfo the ConnectivityManager reports and returns true at the first one in
     * the CONNECTED state. A missing manager, a null array, or no connected entry all give false.
     */
    public static boolean isNetWorkAvailable(Context context){
        boolean result = false;
        //1. 获取网络连接管理器
        ConnectivityManager manager;
        NetworkInfo[] netInfo;
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //2. 获取每个网络连接的信息
        //判断是否有网络
        if (manager==null){
            Log.i(TAG, "没有网络");
        }else {
            netInfo = manager.getAllNetworkInfo();
            if (netInfo!=null){
                for (int i=0;i<netInfo.length;i++){
                    //3. 逐个判断是否为连接状态
                    if (netInfo[i].getState()== NetworkInfo.State.CONNECTED){
                        Log.i(TAG, "网络已连接");
                        //已连接
                        return true;
                    }
                }
            }
        }
        return result;
    }

    //对话框设置网络
    public static boolean setNetwork(final Context context){
        boolean result = false;
        // 判断是否有设置网络
        if (!isNetWorkAvailable(context)) {
            new AlertDialog.Builder(context)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("网络提示信息")
                    .setMessage("网络不可用，如果继续，请先设置网络！")
                    .setPositiveButton("设置",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = null;
                                    // Above API level 10 this opens the Wi-Fi settings screen; at
                                    // level 10 or below it targets the WirelessSettings activity
                                    // of the settings app by its explicit class name.
                                    if (Build.VERSION.SDK_INT > 10) {
                                        intent = new Intent(
                                                Settings.ACTION_WIFI_SETTINGS);
                                        Log.i(TAG, "AndroidAPI大于10");
                                    } else {
                                        intent = new Intent();
                                        ComponentName componentName = new ComponentName(
                                                "com.android.settings",
                                                "com.android.settings.WirelessSettings");
                                        intent.setComponent(componentName);
                                        intent.setAction("android.intent.action.VIEW");
                                        Log.i(TAG, "AndroidAPI 小于10");
                                    }
                                    context.startActivity(intent);

                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 退出程序
                                    System.exit(0);
                                }
                            }).show();
        }else{
            result = true;
        }
        return  result;
    }

    //判断手机运营商
    public static String getMobileType (Context context){
        TelephonyManager tm=(TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        if (simOperator.length()>0){
            if(simOperator.equals("46000")||simOperator.equals("46002")){
                Log.i(TAG, "手机卡类型：中国移动");
                return "中国移动";
            }else if(simOperator.equals("46001")) {
                Log.i(TAG, "手机卡类型：中国联通");
                return "中国联通";
            }else if(simOperator.equals("46003")){
                Log.i(TAG, "手机卡类型：中国电信");
                return "中国电信";
            }
        }
        return null;
    }

    //判断网络连接方式
    public static void networkConnectionMethod(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 没有移动网络（或没有WIFI）的设备上对应的NetworkInfo为null
        NetworkInfo.State gprsState = gprs != null ? gprs.getState() : null;
        NetworkInfo.State wifiState = wifi != null ? wifi.getState() : null;

        // Both checks run independently, so with both links up the user sees two toasts, and
        // CONNECTING counts the same as CONNECTED.
        if(gprsState == NetworkInfo.State.CONNECTED ||
                gprsState == NetworkInfo.State.CONNECTING){
            Log.i(TAG,"网络连接为：GPRS");
            Toast.makeText(context, "gprs is open!", Toast.LENGTH_SHORT).show();
        }
        if(wifiState == NetworkInfo.State.CONNECTED ||
                wifiState == NetworkInfo.State.CONNECTING){
            Log.i(TAG,"网络连接为：WIFI");
            Toast.makeText(context, "wifi is open!", Toast.LENGTH_SHORT).show();
        }
    }

    //是否启动飞行模式
    public static void setAirplaneModeOn(Context context,boolean enabling) {
        // Writes 1 or 0 into the system setting, then broadcasts ACTION_AIRPLANE_MODE_CHANGED with
        // a "state" extra so that listeners learn about the change.
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, enabling ? 1 : 0);
        // 广播飞行模式信号的改变
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", enabling);
        context.sendBroadcast(intent);
    }

    //判断是否处于飞行模式
    public static boolean getAirplaneMode(Context context){
        // Takes 0 as the default when the setting is absent, so only a stored value of exactly 1
        // is reported as airplane mode.
        int isAirplaneMode = Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) ;
        return isAirplaneMode == 1;
    }
}
