/*
 * Reads the saved login state from the "userInfo" SharedPreferences. A stored "userSeq" of -1, or
 * no entry at all, is taken to mean nobody is logged in, and both isLogin and getUserSeq depend on
 * that sentinel.
 */
package com.belrevia.qmcrecruit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录工具类
 */
public class LoginUtils {

    //判断用户是否登录
    public static boolean isLogin(Context context){
        SharedPreferences spData = context.getSharedPreferences("userInfo",
                context.MODE_PRIVATE);
        // -1 is the default when the key is absent, so a real user id must never be stored as -1.
        int userId = spData.getInt("userSeq",-1);
        if (userId == -1){
            return false;
        }else{
            return true;
        }
    }

    public static int getUserSeq(Context context){
        SharedPreferences spData = context.getSharedPreferences("userInfo",
                context.MODE_PRIVATE);
        // Gives -1 when no user is saved, so callers should check isLogin or test for -1 before
        // using it as an id.
        int userSeq = spData.getInt("userSeq",-1);
        return userSeq;
    }

    public static String getUserPhone(Context context){
        SharedPreferences spData = context.getSharedPreferences("userInfo",
                context.MODE_PRIVATE);
        // Returns null, not "", when no phone number has been saved.
        String phone = spData.getString("phone",null);
        return phone;
    }
}
