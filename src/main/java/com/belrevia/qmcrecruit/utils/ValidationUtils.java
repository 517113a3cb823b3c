/*
 * Checks form input before a request is sent. On the first failed check, each method shows a hint
 * through AlertDialogUtils and returns false. The checks run in a fixed order, so only one message
 * appears per call.
 */
package com.belrevia.qmcrecruit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;

/**
 * 验证工具类
 */
public class ValidationUtils {
    public static boolean validPhone(Context context, String phone){
        boolean result = false;
        if (TextUtils.isEmpty(phone)){
            AlertDialogUtils.ShowHintMessage(context,"请输入手机号");
        }else if(phone.length() != 11){
            AlertDialogUtils.ShowHintMessage(context,"手机号码不正确");
        }else{
            result = true;
        }
        return result;
    }

    /**
     * Checks run in order: empty input, no code received yet (validationCode null), then an exact,
     * case-sensitive match. For example, input "123456" against a null validationCode asks the
     * user to fetch a code first.
     */
    public static boolean validCode(Context context, String inputCode, String validationCode){
        boolean result = false;

        if (TextUtils.isEmpty(inputCode)){
            AlertDialogUtils.ShowHintMessage(context,"请输入验证码");
        }else if(validationCode == null){
            AlertDialogUtils.ShowHintMessage(context,"请先获取验证码");
        }else if( !validationCode.equals(inputCode)){
            AlertDialogUtils.ShowHintMessage(context,"验证码不正确");
        }else{
            result = true;
        }
        return result;
    }

    /**
     * Returns true only when the agreement box is checked; the CheckBox must not be null.
     */
    public static boolean validUserAgree(Context context, CheckBox userAgree){
        boolean result = false;
        if(!userAgree.isChecked()){
            AlertDialogUtils.ShowHintMessage(context,"必须同意抢美差使用协议");
        }else{
            result = true;
        }
        return  result;
    }
}
