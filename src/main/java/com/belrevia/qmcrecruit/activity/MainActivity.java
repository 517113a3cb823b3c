/*
 * Hosts the app's bottom tab bar. The home tab swaps HomeFragment into the container, while the
 * message and resume tabs open MessageListActivity or MyInfoActivity when logged in and
 * LoginActivity otherwise. The radio buttons are static so other activities can check the home tab
 * again when they pause. On the main frame, back must be pressed twice within 2 seconds to exit,
 * and MyHandler clears the isExit flag after that delay.
 */
package com.belrevia.qmcrecruit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.fragment.HomeFragment;
import com.belrevia.qmcrecruit.fragment.MessageFragment;
import com.belrevia.qmcrecruit.fragment.MyFragment;
import com.belrevia.qmcrecruit.utils.LoginUtils;

import java.util.List;

public class MainActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener {
	private FragmentManager fm;
	private Fragment homeFragment;
	private Fragment messageFragment;
	private Fragment myFragment;
	/**
	 * Static so other activities can reach them; each onCreate replaces them with this instance's
	 * views.
	 */
	public static RadioButton homeRadioButton;
	public static RadioButton messageRadioButton;
	public static RadioButton resumeRadioButton;
	private boolean isExit = false;
	private MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initComponents();
		initFragment();
		// Checking home fires onCheckedChanged, which puts HomeFragment up as the first screen.
		homeRadioButton.setChecked(true);

	}

	/**
	 * 初始化控件
	 */
	private void initComponents() {
		fm = getSupportFragmentManager();
		homeRadioButton = (RadioButton) findViewById(R.id.rb_home);
		homeRadioButton.setOnCheckedChangeListener(this);
		messageRadioButton = (RadioButton) findViewById(R.id.rb_message);
		messageRadioButton.setOnCheckedChangeListener(this);
		resumeRadioButton = (RadioButton) findViewById(R.id.rb_my_resume);
		resumeRadioButton.setOnCheckedChangeListener(this);
		myHandler = new MyHandler();
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		homeFragment = new HomeFragment();
		messageFragment = new MessageFragment();
		myFragment = new MyFragment();
	}

	/**
	 * 将fragment替换成指定的fragment
	 */
	private void replaceFragment(Fragment fg) {
		// getFragments can be null before any fragment is added, so null counts as "not shown
		// yet".
		List<Fragment> lst = fm.getFragments();
		if (lst == null || !lst.contains(fg)) {
			// The replace is skipped when the fragment is already added, so checking home again
			// does not rebuild it.
			fm.beginTransaction().replace(R.id.fl_main, fg).commit();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Selecting a tab also unchecks the previous one; only the newly checked button is acted
		// on.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_home:
				replaceFragment(homeFragment);
				break;

			case R.id.rb_message:
				// 判断是否已经登录，如果登录则跳转，否则跳转到登录
				if (LoginUtils.isLogin(this)) {
					Intent intent = new Intent(this, MessageListActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
				break;

			case R.id.rb_my_resume:
				// 判断是否已经登录，如果登录则跳转，否则跳转到登录
				if (LoginUtils.isLogin(this)) {
					Intent intent = new Intent(this, MyInfoActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 判断当前是否在主页面前台
	 */
	private boolean isMainFrameAtForeground() {
		// True when no fragment has been added yet.
		boolean result = true;
		List<Fragment> lst = fm.getFragments();
		if (lst != null) {
			Log.i("", lst.get(0).getFragmentManager().getBackStackEntryCount() + "");
			// The main frame counts as in front when the first fragment's manager has an empty
			// back stack.
			result = lst.get(0).getFragmentManager().getBackStackEntryCount() == 0;
		}
		return result;
	}

	/**
	 * 如果是主界面，点一次后退提示退出，点两次就退出应用；不是主界面就返回上一界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (isMainFrameAtForeground()) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// First press sets the flag and schedules message 0 in 2000 ms; a second press
				// before then finishes and ends the process.
				if (!isExit) {
					isExit = true;
					Toast.makeText(getApplicationContext(), "再按一次后退键推出应用程序", Toast.LENGTH_SHORT).show();
					myHandler.sendEmptyMessageDelayed(0, 2000);
				} else {// 点击两次退出应用程序
					finish();
					System.exit(0);
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Fires 2000 ms after the first back press, so a later press starts the cycle
				// again.
				isExit = false;
				break;

			default:
				break;
			}
		}

	}
}
