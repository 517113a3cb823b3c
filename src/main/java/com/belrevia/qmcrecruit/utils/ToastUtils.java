/*
 * Short-duration toast helpers, one for any text and one fixed slow-network notice.
 */
package com.belrevia.qmcrecruit.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast封装类
 */
public class ToastUtils {
    public static void toastShow(Context context, String string){
        Toast.makeText(context,string,Toast.LENGTH_SHORT).show();
    }
    public static void toastTimeOutShow(Context context){
        Toast.makeText(context,"亲，您网络太慢啦！",Toast.LENGTH_SHORT).show();
    }
}
