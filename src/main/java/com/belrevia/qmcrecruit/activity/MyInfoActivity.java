/*
 * Shows and edits the signed-in user's profile. On create, a background thread posts the stored
 * phone number, parses the reply into userModel and sends a message to MyHandler, which fills the
 * row TextViews on the main thread. Tapping a row opens a text, choice, date or location dialog,
 * and its result changes only the on-screen text and, for coded fields, one of the index fields.
 * Save starts a second thread that reads those TextViews and index fields into a form post and
 * reports the outcome through the same handler. Save is allowed only once userModel is loaded, and
 * myHandler must exist before either thread runs.
 */
package com.belrevia.qmcrecruit.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.model.LocationModel;
import com.belrevia.qmcrecruit.model.UserModel;
import com.belrevia.qmcrecruit.utils.AlertDialogUtils;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.LoginUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;

import java.util.Calendar;
import java.util.HashMap;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = "MyInfoActivity";
	/**
	 * Message codes shared by the worker threads and MyHandler; each thread sends one of these
	 * when its request finishes or fails.
	 */
	private final int BINDUSERINFO = 1;
	private final int UPDATEUSERINFO = 2;
	private final int SHOWERROR = 3;

	private RelativeLayout rlName, rlSex, rlBirthday, rlIdentity, rlPhone,
			rlWorkYear, rlQualification, rlMarriage, rlOrigin;
	private TextView tvUserName, tvSex, tvBirthday, tvIdentity, tvPhone,
			tvWorkYear, tvQualification, tvMarriage, tvOriginName;
	private ImageView back;
	private TextView save;
	private UserModel userModel;
	private MyHandler myHandler;
	private int year, month, day;
	/**
	 * Codes sent on save, all -1 until set. The three pickers store the chosen position plus one,
	 * the location screen stores the location's seq, and BINDUSERINFO replaces all four with the
	 * server's values.
	 */
	private int indexWorkYear;
	private int indexMarriage;
	private int indexQualification;
	private int indexOriginName;
	/**
	 * Labels are indexed by a server code minus one, so code 1 is the first label; MyHandler and
	 * the pickers both rely on this order.
	 */
	private String[] workYearList;
	private String[] qualificationList;
	/**
	 * Result of the last save, written by the update thread before it sends UPDATEUSERINFO and
	 * read only by the handler.
	 */
	private boolean updateState;
	/**
	 * Supplies today's date as the date picker's starting point when the user has no saved
	 * birthday.
	 */
	private Calendar calendar = Calendar.getInstance();

	public MyInfoActivity() {
		super();
		indexWorkYear = -1;
		indexMarriage = -1;
		indexQualification = -1;
		indexOriginName = -1;
		workYearList = new String[] { "在读学生", "1年", "2年", "3年", "5年", "5年以上" };
		qualificationList = new String[] { "小学", "初中", "高中", "大专", "本科" };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		initComponents();
		initData();
	}

	private void initComponents() {
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(MyInfoActivity.this);
		save = (TextView) findViewById(R.id.tv_save);
		save.setOnClickListener(MyInfoActivity.this);
		rlName = (RelativeLayout) findViewById(R.id.rl_name);
		rlName.setOnClickListener(MyInfoActivity.this);
		rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
		rlSex.setOnClickListener(MyInfoActivity.this);
		rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
		rlBirthday.setOnClickListener(MyInfoActivity.this);
		rlIdentity = (RelativeLayout) findViewById(R.id.rl_identity);
		rlIdentity.setOnClickListener(MyInfoActivity.this);
		rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		rlPhone.setOnClickListener(MyInfoActivity.this);
		rlWorkYear = (RelativeLayout) findViewById(R.id.rl_workyear);
		rlWorkYear.setOnClickListener(MyInfoActivity.this);
		rlQualification = (RelativeLayout) findViewById(R.id.rl_qualification);
		rlQualification.setOnClickListener(MyInfoActivity.this);
		rlMarriage = (RelativeLayout) findViewById(R.id.rl_marriage);
		rlMarriage.setOnClickListener(MyInfoActivity.this);
		rlOrigin = (RelativeLayout) findViewById(R.id.rl_origin);
		rlOrigin.setOnClickListener(MyInfoActivity.this);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		tvIdentity = (TextView) findViewById(R.id.tv_identity);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvWorkYear = (TextView) findViewById(R.id.tv_workyear);
		tvMarriage = (TextView) findViewById(R.id.tv_marriage);
		tvQualification = (TextView) findViewById(R.id.tv_qualification);
		tvOriginName = (TextView) findViewById(R.id.tv_origin_name);
	}

	/**
	 * The handler is created here, on the main thread, before the load thread starts, because that
	 * thread posts to myHandler and a no-argument Handler binds to the creating thread's Looper.
	 */
	private void initData() {
		myHandler = new MyHandler();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		new Thread(new UserInfoThread()).start();
	}

	@Override
	protected void onPause() {
		// Each time this screen pauses, the home tab button on MainActivity is checked again.
		MainActivity.homeRadioButton.setChecked(true);
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		// The input view is inflated on every click, so each text dialog gets a fresh EditText;
		// only the name and identity cases use it.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_input_text, null);
		final EditText inputText = (EditText) view
				.findViewById(R.id.et_input_text);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			// 资料未加载成功时不保存，免得空白值覆盖服务器上的资料
			if (userModel != null) {
				new Thread(new UpdateUserInfoThread()).start();
			}
			break;
		case R.id.rl_name:
			if (userModel != null) {
				inputText.setText(userModel.getName());
			}
			// The dialog writes only to tvUserName; the new name reaches the server when Save
			// sends that TextView's text.
			new AlertDialog.Builder(this)
					.setTitle("姓名")
					.setView(view)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String inputTextValue = inputText.getText()
											.toString();
									if (TextUtils.isEmpty(inputTextValue)) {
										AlertDialogUtils.ShowHintMessage(
												MyInfoActivity.this, "请输入姓名");
									} else {
										tvUserName.setText(inputTextValue);
										dialog.dismiss();
									}
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.rl_sex:
			// Preselects the first choice unless the loaded sex matches the second label; the pick
			// changes only tvSex, which the update thread maps to 1, 2 or 0.
			int sexIndex = 0;
			if (userModel != null) {
				if ("男".equals(userModel.getSex()))
					sexIndex = 0;
				if ("女".equals(userModel.getSex()))
					sexIndex = 1;
			}
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(new String[] { "男", "女" }, sexIndex,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String sex = "";
									switch (which) {
									case 0:
										sex = "男";
										break;
									case 1:
										sex = "女";
										break;
									default:
										break;
									}
									tvSex.setText(sex);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.rl_birthday:
			if (userModel != null) {
				if (userModel.getBirthday() != null
						&& userModel.getBirthday().length() > 0) {
					// Saved birthdays are read as year/month/day. For example, 1990/5/20 sets year
					// 1990, month 4 and day 20, because the date picker counts months from zero.
					String[] birthday = userModel.getBirthday().split("/");
					year = Integer.parseInt(birthday[0]);
					month = Integer.parseInt(birthday[1]) - 1;
					day = Integer.parseInt(birthday[2]);
				}
			}
			new DatePickerDialog(MyInfoActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Adds one back to the zero-based month so the text matches the
							// year/month/day form parsed above.
							tvBirthday.setText(year + "/" + (monthOfYear + 1)
									+ "/" + dayOfMonth);
						}
					}, year, month, day).show();
			break;
		case R.id.rl_identity:
			if (userModel != null) {
				inputText.setText(userModel.getIdentity());
			}
			new AlertDialog.Builder(this)
					.setTitle("身份证号码")
					.setView(view)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String inputTextValue = inputText.getText()
											.toString();
									if (TextUtils.isEmpty(inputTextValue)) {
										AlertDialogUtils.ShowHintMessage(
												MyInfoActivity.this, "请输入身份证号码");
									} else if (inputTextValue.length() != 15
											&& inputTextValue.length() != 18) {
										AlertDialogUtils.ShowHintMessage(
												MyInfoActivity.this, "身份证号码格式不正确");
									} else {
										tvIdentity.setText(inputTextValue);
										dialog.dismiss();
									}
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.rl_phone:
			// The phone row is read-only because the number is the login account; the update
			// thread still sends tvPhone as loaded.
			AlertDialogUtils.ShowHintMessage(this, "手机号被用于您的登录账号，不能被修改");
			break;
		case R.id.rl_workyear:
			int workYearIndex = 0;
			if (userModel != null) {
				// Server codes are one-based while list positions are zero-based, so code 3
				// preselects position 2, the "2年" entry.
				workYearIndex = userModel.getWorkYear() - 1;
			}
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(workYearList, workYearIndex,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String workYear = "";
									switch (which) {
									case 0:
										workYear = "在读学生";
										break;
									case 1:
										workYear = "1年";
										break;
									case 2:
										workYear = "2年";
										break;
									case 3:
										workYear = "3年";
										break;
									case 4:
										workYear = "5年";
										break;
									case 5:
										workYear = "5年以上";
										break;
									default:
										break;
									}
									// Stores the code sent on save: position 5, the last label,
									// becomes 6.
									indexWorkYear = which + 1;
									tvWorkYear.setText(workYear);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.rl_qualification:
			int qualificationIndex = 0;
			if (userModel != null) {
				qualificationIndex = userModel.getQualification() - 1;
			}
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(qualificationList,
							qualificationIndex,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String qualification = "";
									switch (which) {
									case 0:
										qualification = "小学";
										break;
									case 1:
										qualification = "初中";
										break;
									case 2:
										qualification = "高中";
										break;
									case 3:
										qualification = "大专";
										break;
									case 4:
										qualification = "本科";
										break;
									default:
										break;
									}
									// Uses the same one-based code as work year: picking the
									// fourth label, position 3, stores 4.
									indexQualification = which + 1;
									tvQualification.setText(qualification);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.rl_marriage:
			int marriageIndex = 0;
			if (userModel != null) {
				marriageIndex = userModel.getMarriage() - 1;
			}
			new AlertDialog.Builder(this)
					.setSingleChoiceItems(new String[] { "未婚", "已婚" },
							marriageIndex,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String marriage = "";
									switch (which) {
									case 0:
										marriage = "未婚";
										break;
									case 1:
										marriage = "已婚";
										break;
									default:
										break;
									}
									// Code 1 is the first label and 2 the second, matching how
									// MyHandler turns the loaded code back into text.
									indexMarriage = which + 1;
									tvMarriage.setText(marriage);
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
			break;
		case R.id.rl_origin:
			// The location list returns its pick through onActivityResult with request code 0.
			Intent intent = new Intent(this, LocationListActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 0 with data is accepted; the returned LocationModel's seq becomes the
		// origin code sent on save, and its name is shown.
		if (resultCode == 0 && data != null) {
			LocationModel locationModel = (LocationModel) data.getExtras().getSerializable("LocationModel");
			indexOriginName = locationModel.getLocationSeq();
			tvOriginName.setText(locationModel.getLocationName());
		}
	}

	/**
	 * Loads the profile off the main thread. userModel is assigned before BINDUSERINFO is sent, so
	 * the handler reads the parsed model. Any exception, including one from parsing, sends
	 * SHOWERROR with the exception message as the text to show.
	 */
	private class UserInfoThread implements Runnable {
		@Override
		public void run() {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("phone", LoginUtils.getUserPhone(MyInfoActivity.this));
			try {
				String result = WebUtils
						.doPost(MyInfoActivity.this,
								"http://www.recruit-app.example/apps/login", map);
				Log.i(TAG, result);
				userModel = AnalyzeUtils.getUserDetail(result);
				myHandler.sendEmptyMessage(BINDUSERINFO);
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.obtainMessage(SHOWERROR, e.getMessage()).sendToTarget();
			}
		}
	}

	private class UpdateUserInfoThread implements Runnable {
		@Override
		public void run() {
			HashMap<String, String> map = new HashMap<String, String>();
			// Builds the form from what the screen shows rather than from userModel, so unchanged
			// rows are resent with their loaded text.
			map.put("userSeq", "" + LoginUtils.getUserSeq(MyInfoActivity.this));
			map.put("userName", tvUserName.getText().toString());
			// Sex is sent as a code: 1 for the first label, 2 for the second, and 0 for anything
			// else, including blank.
			map.put("userSex",
					tvSex.getText().toString().equals("男") ? "1" : tvSex.getText().toString().equals("女") ? "2" : "0");
			map.put("userBirthday", tvBirthday.getText().toString());
			map.put("userIdentity", tvIdentity.getText().toString());
			map.put("userPhone", tvPhone.getText().toString());
			// -1 is sent for any coded field that was neither loaded nor picked.
			map.put("workYear", "" + indexWorkYear);
			map.put("qualification", "" + indexQualification);
			map.put("marriage", "" + indexMarriage);
			map.put("origin", "" + indexOriginName);
			try {
				String result = WebUtils.doPost(MyInfoActivity.this,
						"http://www.recruit-app.example/apps/update_user_info", map);
				Log.i(TAG, result);
				// updateState is set before UPDATEUSERINFO is sent so the handler sees this
				// result.
				updateState = AnalyzeUtils.getUpdateUserState(result);
				myHandler.sendEmptyMessage(UPDATEUSERINFO);
			} catch (Exception e) {
				e.printStackTrace();
				myHandler.obtainMessage(SHOWERROR, e.getMessage()).sendToTarget();
			}
		}
	}

	/**
	 * Runs on the main thread, the only place views are touched after a worker finishes.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BINDUSERINFO:
				tvUserName.setText(userModel.getName());
				tvSex.setText(userModel.getSex());
				tvBirthday.setText(userModel.getBirthday());
				tvIdentity.setText(userModel.getIdentity());
				tvPhone.setText(userModel.getPhone());
				// -1 marks an unset code and leaves the row blank; otherwise code n shows list
				// entry n-1, so qualification 5 shows the fifth label.
				if (userModel.getWorkYear() != -1)
					tvWorkYear.setText(workYearList[userModel.getWorkYear() - 1]);
				if (userModel.getQualification() != -1)
					tvQualification
							.setText(qualificationList[userModel.getQualification() - 1]);
				if (userModel.getMarriage() != -1)
					tvMarriage
							.setText((userModel.getMarriage() == 1) ? "未婚" : "已婚");
				tvOriginName.setText(userModel.getOriginName());
				// 未修改的项目按已有的值保存
				indexWorkYear = userModel.getWorkYear();
				indexQualification = userModel.getQualification();
				indexMarriage = userModel.getMarriage();
				indexOriginName = userModel.getOrigin();
				break;
			case UPDATEUSERINFO:
				if (updateState) {
					AlertDialogUtils.ShowHintMessage(MyInfoActivity.this,
							"更新成功");
				} else {
					AlertDialogUtils.ShowHintMessage(MyInfoActivity.this,
							"更新失败");
				}
				break;
			case SHOWERROR:
				// msg.obj holds the exception message passed by either worker thread.
				AlertDialogUtils.ShowHintMessage(MyInfoActivity.this,
						(String) msg.obj);
				break;
			default:
				break;
			}
		}
	}
}
