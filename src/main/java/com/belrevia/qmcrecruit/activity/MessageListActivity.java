/*
 * Shows the logged-in user's messages. Each onResume rebinds the views, creates the handler and
 * starts MessageListThread, which posts userSeq and the page number, parses the reply into
 * messageList and signals MyHandler. The handler either sets a MessageAdapter or hides the list
 * and shows an empty layout. Tapping a row passes that MessageModel to MessageDetailActivity, and
 * coming back runs onResume again, so the list is fetched anew.
 */
package com.belrevia.qmcrecruit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.adapter.MessageAdapter;
import com.belrevia.qmcrecruit.model.MessageModel;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;
import com.belrevia.qmcrecruit.utils.LoginUtils;
import com.belrevia.qmcrecruit.utils.ToastUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;
import com.belrevia.qmcrecruit.view.DialogLoading;

import java.util.HashMap;
import java.util.List;

public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private final String TAG = "MessageActivity";
	private final int MESSAGELIST = 1;
	/**
	 * Not changed in this class, so every request asks for page 1.
	 */
	private int pageNo = 1;
	private DialogLoading dialogLoading;
	private ListView dataList;
	private ImageView back;
	private LinearLayout messageLayout;
	private MyHandler myHandler;
	private List<MessageModel> messageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		// Created once; later reloads from onResume only dismiss it if it is still showing.
		dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {

			@Override
			public void onTimeOut(ProgressDialog progressDialog) {
				ToastUtils.toastTimeOutShow(MessageListActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Run on every resume, so views and handler are bound again and the list is refetched
		// after returning from a detail.
		initComponents();
		initData();
	}

	@Override
	protected void onPause() {
		// Checks the home tab again so the message tab can fire again from MainActivity.
		MainActivity.homeRadioButton.setChecked(true);
		super.onPause();
	}

	/**
	 * 初始化控件
	 */
	private void initComponents() {
		dataList = (ListView) findViewById(R.id.lv_message_list);
		dataList.setOnItemClickListener(this);
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		messageLayout = (LinearLayout) findViewById(R.id.ll_message_layout);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		myHandler = new MyHandler();
		new Thread(new MessageListThread()).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MessageDetailActivity.class);
		// The list position indexes messageList, the same list given to the adapter; the detail
		// screen reads it back under the key "MessageModel".
		intent.putExtra("MessageModel", messageList.get(position));
		startActivity(intent);
	}

	/**
	 * 系统消息列表线程
	 *
	 */
	private class MessageListThread implements Runnable {

		@Override
		public void run() {
			Log.i("MessageActivity_user", LoginUtils.getUserSeq(MessageListActivity.this) + "");
			HashMap<String, String> map = new HashMap<>();
			map.put("userSeq", LoginUtils.getUserSeq(MessageListActivity.this) + "");
			map.put("page", pageNo + "");
			try {
				String url = "http://www.jobsite.example/apps/messages";
				String messageJson = WebUtils.doPost(MessageListActivity.this, url, map);
				Log.i(TAG, messageJson);
				// Written on the worker thread and read later by the handler and onItemClick on
				// the main thread.
				messageList = AnalyzeUtils.getMessagesList(messageJson);

				myHandler.sendEmptyMessage(MESSAGELIST);
			} catch (Exception e) {
				// Failure is only logged; no message is posted, so the list is not updated.
				e.printStackTrace();
			}
		}
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGELIST:
				// 判断消息列表
				if (messageList.size() > 0) {
					dataList.setAdapter(new MessageAdapter(MessageListActivity.this, messageList));
				} else {
					dataList.setVisibility(View.GONE);
					messageLayout.setVisibility(View.VISIBLE);
				}
				if (dialogLoading.isShowing()) {
					dialogLoading.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}
}
