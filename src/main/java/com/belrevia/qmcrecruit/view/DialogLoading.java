/*
 * A progress dialog that can close itself after a delay. createProgressDialog builds, shows and
 * returns it, and onStart and onStop arm and disarm a one-shot Timer for each time the dialog is
 * shown. When the timer fires on its background thread, it posts a message to mHandler, which
 * calls the listener and dismisses the dialog.
 */
package com.belrevia.qmcrecruit.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.belrevia.qmcrecruit.R;

import java.util.Timer;
import java.util.TimerTask;

public class DialogLoading extends ProgressDialog{

    public interface OnTimeOutListener {
        void onTimeOut(ProgressDialog progressDialog);
    }

    /**
     * The delay in milliseconds. Zero means no timer is scheduled.
     */
    private long timeOut = 0;
    private OnTimeOutListener onTimeOutListener = null;
    private Timer timer = null;

    public DialogLoading(Context context, int theme) {
        super(context, theme);
    }

    public static DialogLoading createProgressDialog(Context context, long timeOut, OnTimeOutListener onTimeOutListener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null, false);
        DialogLoading dialogLoading = new DialogLoading(context, R.style.ThemeDialogLoading);
        // With a zero timeout the listener is not stored either, so onStart schedules nothing.
        if(timeOut != 0) {
            dialogLoading.setTimeOut(timeOut, onTimeOutListener);
        }
        dialogLoading.setCancelable(false);
        dialogLoading.show();
        // Set after show() so this layout replaces the content view that ProgressDialog builds
        // when it is first shown.
        dialogLoading.setContentView(dialogView);
        return dialogLoading;
    }

    public void setTimeOut(long timeOut, OnTimeOutListener onTimeOutListener) {
        this.timeOut = timeOut;
        // A null listener leaves any earlier listener in place.
        if(onTimeOutListener != null) {
            this.onTimeOutListener = onTimeOutListener;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here stops the listener from firing for a dialog already closed. Nulling the
        // field lets the next onStart create a new Timer, since a cancelled Timer cannot schedule
        // again.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(timeOut != 0) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Hand the timeout over to the UI thread
                    Message message = mHandler.obtainMessage();
                    mHandler.sendMessage(message);
                }
            };
            timer.schedule(timerTask, timeOut);
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // With no listener, the timeout neither notifies anyone nor dismisses the dialog.
            if(onTimeOutListener != null) {
                onTimeOutListener.onTimeOut(DialogLoading.this);
                DialogLoading.this.dismiss();
            }
        };
    };
}
