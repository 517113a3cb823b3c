/*
 * Shows simple dialogs whose only button, "确定", closes them.
 */
package com.belrevia.qmcrecruit.utils;

import android.app.AlertDialog;
import android.content.Context;

/** 提示框工具类 */
public class AlertDialogUtils {

    /** 只有内容和确定按钮的提示框；没有内容时（如异常不带消息）提示系统错误 */
    public static void ShowHintMessage(Context context, String message) {
        // A null message, such as that of an exception without one, is replaced by a generic error
        // text. A null listener on the positive button means a tap simply dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message != null ? message : "系统错误请稍后再试")
                .setPositiveButton("确定", null).show();
    }

    /** 带标题的提示框 */
    public static void ShowCustomMessage(Context context, String title, String message) {
        // The title and message are passed through unchecked.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }
}
