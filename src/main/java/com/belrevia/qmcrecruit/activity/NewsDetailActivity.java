/*
 * Shows one news article in a WebView addressed by its seq and puts its title in the header. If
 * the launching intent carries a NewsModel under "newsInfo", its title and seq are used directly.
 * Otherwise the page is loaded from the "newsID" extra, and a background thread fetches the title
 * and hands it to MyHandler on the main thread, which also dismisses the loading dialog.
 */
package com.belrevia.qmcrecruit.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.model.NewsModel;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;
import com.belrevia.qmcrecruit.utils.ToastUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;
import com.belrevia.qmcrecruit.view.DialogLoading;

import java.util.HashMap;

public class NewsDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = "NewsDetailActivity";
	private final int BINDTITLE=1;
	
	private TextView title;
	private ImageView back;
	private WebView webView;
	private DialogLoading dialogLoading;
	private NewsModel newsModel;
	private MyHandler myHandler;
	private String newsSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		// The loading dialog gets a timeout that only shows a toast when it fires.
		dialogLoading = DialogLoading.createProgressDialog(this,
				ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
					@Override
					public void onTimeOut(ProgressDialog dialog) {
						ToastUtils.toastTimeOutShow(NewsDetailActivity.this);
					}
				});
		initComponents();
		initData();
	}

	private void initComponents() {
		back = (ImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(NewsDetailActivity.this);
		webView = (WebView) findViewById(R.id.wv_web);
		title = (TextView) findViewById(R.id.tv_title_name);
	}

	private void initData() {
		myHandler = new MyHandler();
		// Wide viewport plus overview mode makes the page fit the screen width, and single-column
		// layout reflows text to that width.
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		Bundle bundle=getIntent().getExtras();
		NewsModel newsInfo=(NewsModel) bundle.getSerializable("newsInfo");
		newsSeq=getIntent().getStringExtra("newsID");
		// Without a passed model, both the page address and the title request use the newsID
		// extra.
		if(newsInfo==null){
			new Thread(new NewsDetailThread()).start();
			webView.loadUrl("http://www.recruit-app.example/xinwens/show_news/"+newsSeq);
		}else{
			title.setText(newsInfo.getNewsTitle());
			webView.loadUrl("http://www.recruit-app.example/xinwens/show_news/"+newsInfo.getNewsSeq());
			Log.i(TAG, ""+newsInfo.getNewsSeq());
			if (dialogLoading.isShowing()) {
				dialogLoading.dismiss();
			}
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

	private class NewsDetailThread implements Runnable {
		@Override
		public void run() {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", newsSeq);
			try {
				String result = WebUtils.doPost(NewsDetailActivity.this,
						"http://www.recruit-app.example/apps/news_detail/", map);
				Log.i(TAG, result);
				// newsModel is set before BINDTITLE is sent, so the handler reads this result;
				// failures are only printed and post no message.
				newsModel = AnalyzeUtils.getNewsDetail(result);
				myHandler.sendEmptyMessage(BINDTITLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created in initData on the main thread, so the title update and the dialog dismissal run
	 * there.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BINDTITLE:
				title.setText(newsModel.getNewsTitle());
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
