/*
 * Shows one message as HTML in a WebView with its title and send time. Opened with a MessageModel
 * extra, it marks that message read on the server and then shows the model it was given; opened
 * with a "msgSeq" string, it fetches the message detail from the server first. Both threads signal
 * MyHandler, which loads the HTML and, 500 ms later, fills in the title and time and dismisses the
 * loading dialog.
 */
package com.belrevia.qmcrecruit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.model.MessageModel;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;
import com.belrevia.qmcrecruit.utils.LoginUtils;
import com.belrevia.qmcrecruit.utils.ToastUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;
import com.belrevia.qmcrecruit.view.DialogLoading;

import java.util.HashMap;

/**
 * 消息具体内容
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "MessageDetailActivity";
	private final int READMESSAGE = 1;
	private final int MESSAGEDETAIL = 2;
	private final int LOADCONTENT = 3;
	private TextView title;
	private TextView messageTime;
	private ImageView back;
	private WebView webView;
	private MessageModel messageModel;
	private boolean readMessageState = false;
	private String msgSeq;
	private DialogLoading dialogLoading;
	private MyHandler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		// Created before either thread starts and dismissed in the LOADCONTENT step.
		dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {

			@Override
			public void onTimeOut(ProgressDialog progressDialog) {
				ToastUtils.toastTimeOutShow(MessageDetailActivity.this);
			}
		});
		initComponents();
		initData();
	}

	private void initComponents() {
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		messageTime = (TextView) findViewById(R.id.tv_message_time);
		webView = (WebView) findViewById(R.id.wv_web);
	}

	private void initData() {
		myHandler = new MyHandler();
		Intent intent = getIntent();
		msgSeq = intent.getStringExtra("msgSeq");
		// The presence of "msgSeq" picks the path; MessageListActivity passes only "MessageModel",
		// so list taps take the mark-read path.
		if (msgSeq == null) {
			messageModel = (MessageModel) intent.getSerializableExtra("MessageModel");
			new Thread(new ReadMessageThread()).start();
		} else {
			new Thread(new ShowMessageThread()).start();
		}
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

	/**
	 * 标记消息已读
	 *
	 */
	private class ReadMessageThread implements Runnable {

		@Override
		public void run() {
			HashMap<String, String> map = new HashMap<>();
			// messageModel was set from the intent in initData before this thread started.
			map.put("messageSeq", messageModel.getMessageSeq());
			map.put("userSeq", LoginUtils.getUserSeq(MessageDetailActivity.this) + "");
			try {
				String url = "http://www.jobsite.example/apps/read_message";
				String readMessageJson = WebUtils.doPost(MessageDetailActivity.this, url, map);
				Log.i(TAG, readMessageJson);
				readMessageState = AnalyzeUtils.getReadMessage(readMessageJson);

				myHandler.sendEmptyMessage(READMESSAGE);
			} catch (Exception e) {
				e.printStackTrace();
				// 标记失败也显示已带来的消息内容
				myHandler.sendEmptyMessage(READMESSAGE);
			}
		}
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case READMESSAGE:
			case MESSAGEDETAIL:
				// Null base URL with "text/html" and "utf-8": the message content is rendered as
				// an HTML string.
				webView.loadDataWithBaseURL(null, messageModel.getMessageContent(), "text/html", "utf-8", null);
				// Title, time and dialog dismissal follow the WebView load by 500 ms.
				myHandler.sendEmptyMessageDelayed(LOADCONTENT, 500);
				break;

			case LOADCONTENT:
				title.setText(messageModel.getMessageTitle());
				messageTime.setText(messageModel.getSendMessageTime());
				if (dialogLoading.isShowing()) {
					dialogLoading.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示系统消息线程
	 *
	 */
	private class ShowMessageThread implements Runnable {

		@Override
		public void run() {
			HashMap<String, String> map = new HashMap<>();
			map.put("messageSeq", msgSeq);
			map.put("userSeq", LoginUtils.getUserSeq(MessageDetailActivity.this) + "");
			try {
				String url = "http://www.jobsite.example/apps/message_detail";
				String messageDetailJson = WebUtils.doPost(MessageDetailActivity.this, url, map);
				Log.i(TAG, messageDetailJson);
				messageModel = AnalyzeUtils.getMessageDetail(messageDetailJson);
				myHandler.sendEmptyMessage(MESSAGEDETAIL);
			} catch (Exception e) {
				// Nothing is posted to the handler, so the content, title and time are not filled
				// in.
				e.printStackTrace();
			}
		}
	}

}
