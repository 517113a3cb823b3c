/*
 * Shows a paged list of news items for the news type passed in the Intent and opens a detail
 * screen when an item is tapped. Every load runs NewsThread off the main thread. NewsThread posts
 * the parsed list or an error to MyHandler, and only MyHandler changes newsList and the adapter.
 * The first load runs on a plain thread. A pull-down resets to page 1 and a pull-up asks for the
 * next page, both through AsyncTasks that end the refresh indicator once the request has returned.
 * pageNo and selectPosition are shared: the pull listeners set them, NewsThread sends pageNo, and
 * the handler reads both.
 */
package com.belrevia.qmcrecruit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.adapter.NewsAdapter;
import com.belrevia.qmcrecruit.model.NewsModel;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;
import com.belrevia.qmcrecruit.utils.ToastUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;
import com.belrevia.qmcrecruit.view.DialogLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻列表界面
 */
public class NewsListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private final String TAG = "NewsListActivity";
    /**
     * Message codes for MyHandler: INIT carries a List of NewsModel, and NEWSERROR carries the
     * exception message, which may be null.
     */
    private final int INIT = 1;
    private final int NEWSERROR = 2;

    /**
     * Read from the "newsType" extra, defaulting to 0, and sent with every page request.
     */
    private int newsType;

    private DialogLoading dialogLoading;
    private MyHandler myHandler;

    private ImageView back;
    private TextView titleName;
    private PullToRefreshListView pullToRefreshListView;
    private ListView dataList;
    private LinearLayout newsLayout;

    private NewsAdapter newsAdapter;

    /**
     * 1-based page number; when it is 1 the handler replaces the list instead of appending to it.
     */
    private int pageNo = 1;
    /**
     * Row the list scrolls to after a load: 0 on refresh, or the old list size on load-more, so
     * the first new item shows.
     */
    private int selectPosition = 0;
    /**
     * Raw response from the latest request, written on the worker thread.
     */
    private String newsJson;
    /**
     * Backing list handed to NewsAdapter; it is only changed inside MyHandler, on the main thread.
     */
    private List<NewsModel> newsList = new ArrayList<NewsModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        // The timeout listener only shows a toast; the dialog is dismissed by the handler when a
        // result or an error arrives.
        dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
            @Override
            public void onTimeOut(ProgressDialog dialog) {
                ToastUtils.toastTimeOutShow(NewsListActivity.this);
            }
        });

        //初始化控件
        initComponents();
        // Runs after initComponents because it writes to titleName.
        initData();
    }

    private void initComponents() {
        myHandler = new MyHandler();

        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_data);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //向下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to page 1 so the handler clears the list before adding the fresh results.
                pageNo = 1;
                selectPosition = 0;
                new GetHeaderDataTask().execute();
            }

            //向上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With 20 items loaded this asks for page 2 and sets selectPosition to 20, the
                // index of the first appended item.
                pageNo++;
                selectPosition = newsList.size();
                new GetBottomDataTask().execute();
            }
        });
        // The inner ListView that holds the items; item clicks are set on it rather than on the
        // pull-to-refresh wrapper.
        dataList = pullToRefreshListView.getRefreshableView();
        dataList.setOnItemClickListener(this);
        newsLayout = (LinearLayout) findViewById(R.id.ll_news_layout);
    }

    private void initData() {
        newsType = getIntent().getIntExtra("newsType", 0);
        titleName.setText(ConstantsUtils.getNewsTypeName(newsType));
        // The first load uses a plain thread, so no refresh indicator needs to be closed
        // afterwards.
        new Thread(new NewsThread()).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //后退home
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 新闻列表item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        // The code maps position 1 to newsList index 0, since the refreshable view counts a header
        // row before the items.
        bundle.putSerializable("newsInfo", newsList.get(position - 1));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private class NewsThread implements Runnable {

        @Override
        public void run() {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("newsType", "" + newsType);
            map.put("page", "" + pageNo);
            try {
                newsJson = WebUtils.doPost(NewsListActivity.this, "http://www.jobs-app.example/apps/news/", map);
                Log.i(TAG, newsJson);

                // 列表只在主线程中修改
                myHandler.obtainMessage(INIT, AnalyzeUtils.getNewsList(newsJson)).sendToTarget();
            } catch (Exception e) {
                // Any failure, including one while parsing, lands here; a null message becomes
                // "加载失败" in the handler.
                Log.e(TAG, "" + e.getMessage());
                e.printStackTrace();
                myHandler.obtainMessage(NEWSERROR, e.getMessage()).sendToTarget();
            }
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT:
                    // Page 1 means a full refresh, so old items are dropped; later pages are
                    // appended.
                    if (pageNo == 1) {
                        newsList.clear();
                    }
                    newsList.addAll((List<NewsModel>) msg.obj);
                    if (newsList.size() > 0) {
                        newsLayout.setVisibility(View.GONE);
                        // A new adapter is set on every load and then setSelection restores the
                        // position computed by the pull listener.
                        newsAdapter = new NewsAdapter(NewsListActivity.this, newsList);
                        dataList.setAdapter(newsAdapter);
                        dataList.setSelection(selectPosition);
                    } else {
                        // With no items at all, the empty-state layout is shown in place of the
                        // list.
                        newsLayout.setVisibility(View.VISIBLE);
                    }
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                    break;
                case NEWSERROR:
                    if (dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                    ToastUtils.toastShow(NewsListActivity.this, msg.obj != null ? msg.obj.toString() : "加载失败");
                    break;
            }
        }
    }

    /**
     * 底部上拉加载
     */
    private class GetBottomDataTask extends AsyncTask<Void, Void, String[]>  {

        @Override
        protected String[] doInBackground(Void... params) {
            // 在后台任务中加载完再结束刷新
            new NewsThread().run();
            // The result is unused; the list itself reaches the UI through MyHandler. That message
            // was queued before this task returned, so it is handled before onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            // Closes the pull-up indicator whether the load succeeded or failed.
            pullToRefreshListView.onRefreshComplete();
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(strings);
        }
    }

    /**
     * 头部下拉刷新
     */
    private class GetHeaderDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            // 在后台任务中加载完再结束刷新
            new NewsThread().run();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Skipped while no load has yet built an adapter.
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            }
            pullToRefreshListView.onRefreshComplete();
            //告诉listView数据已经加载完毕
            super.onPostExecute(result);
        }
    }
}
