/*
 * Registers a user by phone number with an SMS verification code. Tapping the code button checks
 * the phone, requests a code on a worker thread and starts a 60-second countdown that disables the
 * button. Tapping register checks the phone, the typed code against the code the server returned,
 * and the agreement box, then posts phone and code. Worker threads write shared fields
 * (tmpValidationCode, userModel, sendState) and then message MyHandler, which runs on the main
 * thread. On success the handler saves the user to preferences, binds the push alias to userSeq
 * and finishes; onDestroy then uploads login and location data if the user is logged in.
 */
package com.belrevia.qmcrecruit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.LocationClient;
import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.model.UserLocationModel;
import com.belrevia.qmcrecruit.model.UserModel;
import com.belrevia.qmcrecruit.utils.AlertDialogUtils;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;
import com.belrevia.qmcrecruit.utils.DeviceUtils;
import com.belrevia.qmcrecruit.utils.GlobalApplication;
import com.belrevia.qmcrecruit.utils.LoginUtils;
import com.belrevia.qmcrecruit.utils.ToastUtils;
import com.belrevia.qmcrecruit.utils.ValidationUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;
import com.belrevia.qmcrecruit.view.DialogLoading;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "RegisterActivity";
    /**
     * Message codes for MyHandler; REGISTERERROR also reports a failed code request, carrying the
     * exception message.
     */
    private final int REGISTER = 1;
    private final int REGISTERERROR = 2;
    private final int SEND = 3;
    private final int SENDMESSAGEOK = 4;

    private ImageView back;
    private TextView validation;
    private TextView register;
    private EditText phone;
    private EditText inputValid;
    private CheckBox userAgree;
    private TextView userAgreement;

    //发送短信模块
    private int buttonWidth;
    /**
     * Created once in initData and reused for every code request; start() on a running timer
     * restarts its count.
     */
    private Countdown countdown;
    /**
     * Code returned by the server, set on the code-request thread; it stays null until a request
     * succeeds, and ValidationUtils.validCode compares the typed code with it.
     */
    private String tmpValidationCode;
    /**
     * Set by WelcomeThread and only logged when SEND arrives.
     */
    private boolean sendState;

    private DialogLoading dialogLoading;
    /**
     * Set by RegisterThread before it sends REGISTER; the handler treats null as a system error.
     */
    private UserModel userModel;
    private MyHandler myHandler;

    //百度地图定位
    private LocationClient mLocationClient;
    private UserLocationModel userLocationModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initComponents();
        initData();
    }

    private void initComponents() {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        validation = (TextView) findViewById(R.id.tv_validation);
        validation.setOnClickListener(this);
        register = (TextView) findViewById(R.id.tv_register);
        register.setOnClickListener(this);
        phone = (EditText) findViewById(R.id.et_phone);
        inputValid = (EditText) findViewById(R.id.et_validation);
        // Shared client from the application: started in initData and stopped in onDestroy.
        mLocationClient = ((GlobalApplication)getApplication()).mLocationClient;
        // The same instance is stored on the application object, and uploadLoginThread reads its
        // coordinates later.
        userLocationModel = new UserLocationModel();
        ((GlobalApplication)getApplication()).userLocationModel = userLocationModel;
        userAgree = (CheckBox) findViewById(R.id.cb_user_agree);
        userAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        userAgreement.setOnClickListener(this);
    }

    private void initData() {
        // 60000 ms with 1000 ms ticks gives about sixty label updates before onFinish re-enables
        // the button.
        countdown = new Countdown(60000, 1000);
        myHandler = new MyHandler();
        //启动位置定位
        mLocationClient.start();
    }

    @Override
    protected void onPause() {
        // Every time this screen is paused, whether to finish or to open the agreement page, the
        // home tab in MainActivity is selected.
        MainActivity.homeRadioButton.setChecked(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so no tick touches the views of a destroyed activity.
        countdown.cancel();
        //关闭位置记录
        mLocationClient.stop();

        //如果登录的话则上传登录信息
        if (LoginUtils.isLogin(this)) {
            // Runs after destroy on its own thread; after a successful registration the user is
            // logged in, so this upload follows.
            new Thread(new uploadLoginThread()).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //后退到登陆界面
            case R.id.iv_back:
                // Back opens the login screen explicitly and closes this one.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            //获取短信验证码
            case R.id.tv_validation:
                if (ValidationUtils.validPhone(this, phone.getText().toString())) {
                    // A new dialog is created for each request; the handler dismisses whichever
                    // one is current.
                    dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(ProgressDialog dialog) {
                            ToastUtils.toastTimeOutShow(RegisterActivity.this);
                        }
                    });
                    // Width captured before the countdown changes the text, so each tick can keep
                    // the button the same size.
                    buttonWidth = validation.getWidth();
                    new Thread(new GetValidationThread()).start();
                    // The countdown starts at once and does not wait for the request; a failed
                    // request does not stop it.
                    countdown.start();
                }
                break;
            case R.id.tv_register:
                // Checks stop at the first failure, so the code is compared only when the phone is
                // valid, and the agreement box only when both pass.
                if (ValidationUtils.validPhone(this, phone.getText().toString()) &&
                        ValidationUtils.validCode(this, inputValid.getText().toString(), tmpValidationCode) &&
                        ValidationUtils.validUserAgree(this, userAgree)) {
                    dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(ProgressDialog dialog) {
                            ToastUtils.toastTimeOutShow(RegisterActivity.this);
                        }
                    });
                    new Thread(new RegisterThread()).start();
                }
                break;
            case R.id.tv_user_agreement:
                // Reuses the intent variable declared in the iv_back case, since all cases share
                // one switch scope.
                intent = new Intent(this, ShowWebActivity.class);
                intent.putExtra("titleName", "用户使用协议");
                intent.putExtra("url", "http://www.jobs-app.example/user_agreement.html");

                startActivity(intent);
                break;
        }
    }

    /**
     * Built in initData on the main thread, so every message sent from the worker threads is
     * handled there.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REGISTER:
                    if (userModel == null) {
                        Log.i(TAG, "userModel = null");
                        AlertDialogUtils.ShowHintMessage(RegisterActivity.this, "系统错误请稍后再试");
                    } else {
                        // userSeq and phone are saved under "userInfo"; commit writes them
                        // synchronously before the screen finishes.
                        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("userSeq", userModel.getUserSeq());
                        editor.putString("phone", userModel.getPhone());
                        editor.commit();

                        //registerID绑定userSeq
                        JPushInterface.setAlias(RegisterActivity.this, ""+userModel.getUserSeq(),
                                new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                                        Log.i(TAG, "" + responseCode);
                                        // The code treats response 0 as a bound alias and asks the
                                        // server for the welcome message only in that case.
                                        if (responseCode == 0) {
                                            //如果registerID装配成功，那么请求服务器给用户发一句话
                                            new Thread(new WelcomeThread()).start();
                                        }
                                    }
                                });
                        // Dismissed before finish so the dialog does not outlive the activity
                        // window.
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                        //注册成功，直接finish()到主界面
                        finish();
                    }
                    break;
                case REGISTERERROR:
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                    // msg.obj is the exception message and may be null.
                    AlertDialogUtils.ShowHintMessage(RegisterActivity.this, (String) msg.obj);
                    break;
                case SEND:
                    // No UI change; the welcome result is only logged.
                    Log.i(TAG, sendState + "");
                    break;
                case SENDMESSAGEOK:
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }

                    AlertDialogUtils.ShowCustomMessage(RegisterActivity.this, "发送成功", "验证码已发送到您手机，请注意查收短信");
                    break;
            }
        }
    }

    /**
     * 短信验证码倒计时模块
     */
    private class Countdown extends CountDownTimer {

        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            validation.setEnabled(false);
            // Integer division drops the remainder: 45999 ms left shows "45秒".
            validation.setText(millisUntilFinished / 1000 + "秒");
            validation.setWidth(buttonWidth);
            validation.setGravity(Gravity.CENTER);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button once 60 seconds have passed.
            validation.setText("获取验证码");
            validation.setEnabled(true);
        }
    }

    private class GetValidationThread implements Runnable {
        @Override
        public void run() {
            HashMap<String, String> map = new HashMap<String, String>();
            // The phone text is read on this worker thread when the request starts.
            map.put("phone", phone.getText().toString());
            try {
                String validationJson = WebUtils.doPost(RegisterActivity.this, "http://app.jobs-app.example/app/user/verification", map);
                // Stored before SENDMESSAGEOK is sent, so the code is set by the time the success
                // dialog appears.
                tmpValidationCode = AnalyzeUtils.getValidationCode(validationJson);
                myHandler.sendEmptyMessage(SENDMESSAGEOK);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request uses the REGISTERERROR path, which dismisses the dialog and
                // shows the message.
                myHandler.obtainMessage(REGISTERERROR, e.getMessage()).sendToTarget();
            }
        }
    }


    private class RegisterThread implements Runnable {
        @Override
        public void run() {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("phone", phone.getText().toString());
            // 验证码交给服务器核对，证明手机号属于注册人
            map.put("code", inputValid.getText().toString());
            try {
                String registerJson = WebUtils.doPost(RegisterActivity.this, "http://www.jobs-app.example/apps/register", map);
                Log.i(TAG, registerJson);
                // Assigned before REGISTER is sent so the handler can read the parsed user.
                userModel = AnalyzeUtils.getUserDetail(registerJson);

                myHandler.sendEmptyMessage(REGISTER);
            } catch (Exception e) {
                e.printStackTrace();

                // Same effect as obtainMessage at 492: REGISTERERROR with the exception message as
                // obj.
                Message message = new Message();
                message.what = REGISTERERROR;
                message.obj = e.getMessage();
                myHandler.sendMessage(message);
            }
        }
    }



    private class WelcomeThread implements Runnable {
        @Override
        public void run() {
            HashMap<String, String> map = new HashMap<String, String>();
            // userSeq comes from LoginUtils, not from userModel.
            map.put("userSeq", ""+ LoginUtils.getUserSeq(RegisterActivity.this));

            try {
                String welcomeJson = WebUtils.doPost(RegisterActivity.this, "http://www.jobs-app.example/apps/welcome_message", map);
                Log.i(TAG, welcomeJson);
                sendState = AnalyzeUtils.getWelcome(welcomeJson);
                myHandler.sendEmptyMessage(SEND);
            } catch (Exception e) {
                // A failure here is only logged; the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传登录信息线程
     */
    private class uploadLoginThread implements Runnable {
        @Override
        public void run() {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userSeq", "" + LoginUtils.getUserSeq(RegisterActivity.this));
            map.put("mobile", DeviceUtils.getMobileInfo());
            // Coordinates are read from the shared model as they stand when the thread runs.
            map.put("longitude", "" + userLocationModel.getLongitude());
            map.put("latitude", "" + userLocationModel.getLatitude());

            try {
                WebUtils.doPost(RegisterActivity.this, "http://www.jobs-app.example/apps/user_login_info", map);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
