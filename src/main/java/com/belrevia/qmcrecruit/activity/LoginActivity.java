/*
 * Phone-number login screen: it asks the server to send an SMS verification code, checks the typed
 * code against the one the server returned, then logs in and stores the user. The code and login
 * buttons validate input, show a DialogLoading and start a background Runnable that posts to the
 * server. Each Runnable stores its parsed result in a field and posts a message to MyHandler,
 * which updates the UI on the main thread. A 60-second Countdown locks the code button between
 * requests. The application's location client runs while the screen lives, and on destroy a
 * logged-in user's coordinates are uploaded.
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "LoginActivity";
	/**
	 * Message codes handled by MyHandler; LOGINERROR carries failures from both the code request
	 * and the login request, with the exception message as obj.
	 */
	private final int LOGIN = 1;
	private final int LOGINERROR = 2;
	private final int SENDMESSAGEOK = 3;
	private ImageView back;
	private EditText phone;
	private EditText validationCode;
	private TextView validation;
	private TextView login;
	private TextView register;
	/**
	 * Code parsed from the server's reply on the worker thread and read on the main thread; on
	 * login it is handed to ValidationUtils.validCode as the expected value, and it stays null
	 * until a code request succeeds.
	 */
	private String tmpValidationCode;
	private DialogLoading dialogLoading;
	private Countdown countdown;
	private MyHandler myHandler;
	/**
	 * Width of the code button before the countdown starts; onTick reapplies it so the changing
	 * seconds text keeps the button at its original size.
	 */
	private int buttonWidth;
	private UserModel userModel;
	private LocationClient mLocationClient;
	private UserLocationModel userLocationModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initComponents();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initComponents() {
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		phone = (EditText) findViewById(R.id.et_phone);
		validationCode = (EditText) findViewById(R.id.et_validation);
		validation = (TextView) findViewById(R.id.tv_validation);
		validation.setOnClickListener(this);
		login = (TextView) findViewById(R.id.tv_login);
		login.setOnClickListener(this);
		register = (TextView) findViewById(R.id.tv_register);
		register.setOnClickListener(this);
		mLocationClient = ((GlobalApplication) getApplication()).mLocationClient;
		// uploadLoginThread reads coordinates from this same instance, so anything that writes to
		// the application's userLocationModel feeds the upload.
		userLocationModel = new UserLocationModel();
		((GlobalApplication) getApplication()).userLocationModel = userLocationModel;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 60 * 1000 ms total with a 1000 ms tick: the label shows "59秒", "58秒" and so on once per
		// second until onFinish restores it.
		countdown = new Countdown(60 * 1000, 1000);
		myHandler = new MyHandler();
		// Started here and stopped in onDestroy, so location updates run only while this screen
		// exists.
		mLocationClient.start();
	}

	@Override
	protected void onPause() {
		// Leaving this screen checks the home tab again, so the message or resume tab that opened
		// login is unchecked and fires onCheckedChanged when tapped next time.
		MainActivity.homeRadioButton.setChecked(true);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so onTick no longer touches this screen's views after it is gone.
		countdown.cancel();
		mLocationClient.stop();
		// Runs after a successful login, because the LOGIN case calls finish and so leads here.
		if (LoginUtils.isLogin(this)) {
			new Thread(new uploadLoginThread()).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮
		case R.id.iv_back:
			MainActivity.homeRadioButton.setChecked(true);
			finish();
			break;

		case R.id.tv_validation:
			// 验证手机号码
			if (ValidationUtils.validPhone(this, phone.getText().toString())) {
				dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {

					@Override
					public void onTimeOut(ProgressDialog progressDialog) {
						ToastUtils.toastTimeOutShow(LoginActivity.this);
					}
				});
				// Read before countdown.start, while the button still has its normal label and
				// width.
				buttonWidth = validation.getWidth();
				new Thread(new GetValidationThread()).start();
				// The countdown starts at once, whether or not the request later succeeds.
				countdown.start();
			}
			break;

		case R.id.tv_login:
			if (ValidationUtils.validPhone(this, phone.getText().toString())
					&& ValidationUtils.validCode(this, validationCode.getText().toString(), tmpValidationCode)) {
				dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {

					@Override
					public void onTimeOut(ProgressDialog progressDialog) {
						ToastUtils.toastTimeOutShow(LoginActivity.this);
					}
				});
				new Thread(new LoginThread()).start();
			}
			break;

		case R.id.tv_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			// Finished so that going back from registration does not return to this screen.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证码重复点击事件
	 *
	 */
	private class Countdown extends CountDownTimer {

		public Countdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			validation.setEnabled(false);
			validation.setText(millisUntilFinished / 1000 + "秒");
			validation.setWidth(buttonWidth);
			validation.setGravity(Gravity.CENTER);
		}

		@Override
		public void onFinish() {
			validation.setText("获取验证码");
			validation.setEnabled(true);
		}
	}

	/**
	 * 获取验证码的线程
	 *
	 */
	private class GetValidationThread implements Runnable {

		@Override
		public void run() {
			HashMap<String, String> map = new HashMap<>();
			map.put("phone", phone.getText().toString());
			try {
				String url = "http://app.jobsite.example/app/user/verification";
				String getValidationJson = WebUtils.doPost(LoginActivity.this, url, map);
				// Stored for the later validCode check in the login click.
				tmpValidationCode = AnalyzeUtils.getValidationCode(getValidationJson);

				myHandler.sendEmptyMessage(SENDMESSAGEOK);
			} catch (Exception e) {
				e.printStackTrace();
				// Reuses LOGINERROR so the handler dismisses the dialog and shows the exception
				// message.
				myHandler.obtainMessage(LOGINERROR, e.getMessage()).sendToTarget();
			}
		}
	}

	/**
	 * 登录的线程
	 *
	 */
	private class LoginThread implements Runnable {

		@Override
		public void run() {
			HashMap<String, String> map = new HashMap<>();
			// Only the phone is sent; the code was already checked on the device before this
			// thread starts.
			map.put("phone", phone.getText().toString());
			try {
				String url = "http://www.jobsite.example/apps/login";
				String loginJson = WebUtils.doPost(LoginActivity.this, url, map);
				Log.i(TAG, loginJson);
				// 解析Json
				userModel = AnalyzeUtils.getUserDetail(loginJson);
				myHandler.sendEmptyMessage(LOGIN);
			} catch (Exception e) {
				e.printStackTrace();
				// Builds the same LOGINERROR message that GetValidationThread sends with
				// obtainMessage.
				Message msg = new Message();
				msg.what = LOGINERROR;
				msg.obj = e.getMessage();
				myHandler.sendMessage(msg);
			}
		}
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGIN:
				if (userModel != null) {
					// Saves userSeq and phone in the private "userInfo" preferences; commit writes
					// them synchronously before the alias is set.
					SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					Log.i("LoginActivity_user", userModel.getUserSeq() + "");
					editor.putInt("userSeq", userModel.getUserSeq());
					editor.putString("phone", userModel.getPhone());
					editor.commit();
					// 设置 JPush id
					JPushInterface.setAlias(LoginActivity.this, userModel.getUserSeq() + "",
							new TagAliasCallback() {

								@Override
								public void gotResult(int responseCode, String alias, Set<String> tags) {
									Log.i(TAG, responseCode + "");
								}
							});
					if (dialogLoading.isShowing()) {
						dialogLoading.dismiss();
					}
					// Finishing leads to onDestroy, where the location upload starts if
					// LoginUtils.isLogin now reports a login.
					finish();
				}
				break;

			case LOGINERROR:
				if (dialogLoading.isShowing()) {
					dialogLoading.dismiss();
				}
				AlertDialogUtils.ShowHintMessage(LoginActivity.this, (String) msg.obj);
				break;

			case SENDMESSAGEOK:
				if (dialogLoading.isShowing()) {
					dialogLoading.dismiss();
				}
				AlertDialogUtils.ShowCustomMessage(LoginActivity.this, "发送成功", "验证码已发送到您手机，请注意查收短信");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 统计用户到位置信息
	 *
	 */
	private class uploadLoginThread implements Runnable {

		@Override
		public void run() {
			HashMap<String, String> map = new HashMap<>();
			// Every value goes into the form as a string; the coordinates come from the model
			// shared with the application.
			map.put("userSeq", LoginUtils.getUserSeq(LoginActivity.this) + "");
			map.put("mobile", DeviceUtils.getMobileInfo());
			map.put("longitude", userLocationModel.getLongitude() + "");
			map.put("latitude", userLocationModel.getLatitude() + "");
			Log.i(TAG, userLocationModel.getLongitude() + "");
			try {
				String url = "http://www.jobsite.example/apps/user_login_info";
				WebUtils.doPost(LoginActivity.this, url, map);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
