/*
 * Counts down and shows the remaining time as six single digits in the form HHMMSS, one digit per
 * TextView, and sets all six to "0" when the timer finishes. The array passed in must hold at
 * least six views.
 */
package com.belrevia.qmcrecruit.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class timecount extends CountDownTimer {
    Context context;
    TextView[] tv;

    public timecount(Context activity, TextView[] tv, long millisInFuture, int countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = activity;
        this.tv = tv;
    }

    @Override
    public void onFinish() {
        for (int i = 0;i<6;i++){
            tv[i].setText("0");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining milliseconds are cut down to whole seconds and split into hours, minutes and
        // seconds. For example, 3725000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds,
        // formatted as "010205". At 100 hours or more the string is longer than six characters,
        // and only its first six are shown.
        long hour = (millisUntilFinished / 1000) / 3600;
        long min = (millisUntilFinished /1000 % 3600)/60;
        long second = millisUntilFinished /1000 %60;
        String timetotal = String.format("%02d%02d%02d",hour,min,second);
        for (int i = 0;i<6;i++){
            tv[i].setText(""+timetotal.charAt(i));
        }
    }
}
