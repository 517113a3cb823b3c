/*
 * Lists jobs of one category, taken from the jobType intent extra, in a pull-to-refresh list paged
 * from the server. The first load is started by the application's shared location client: each
 * location fix starts a JobThread that posts the current page and category, plus coordinates for
 * the nearby category. Pull-down resets to page 1 and pull-up moves to the next page; both run
 * JobThread inside an AsyncTask so that the refresh indicator stops after the request. Parsed
 * results reach MyHandler on the main thread, which replaces or extends jobList and rebuilds the
 * adapter; tapping a row opens JobDetailActivity with that job's seq.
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.adapter.JobAdapter;
import com.belrevia.qmcrecruit.model.JobModel;
import com.belrevia.qmcrecruit.model.UserLocationModel;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;
import com.belrevia.qmcrecruit.utils.GlobalApplication;
import com.belrevia.qmcrecruit.utils.ToastUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;
import com.belrevia.qmcrecruit.view.DialogLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 职位列表活动
 */
public class JobListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

    private final String TAG = "JobListActivity";

    private JobAdapter jobAdapter;

    private TextView title;

    private ImageView back;

    private LinearLayout jobLayout;

    /**
     * Message codes for MyHandler: JOB carries the parsed List<JobModel>, and JOBERROR carries the
     * exception message.
     */
    private final int JOB = 1;
    private final int JOBERROR = 2;

    private ListView dataList;

    private int jobType;

    private MyHandler myHandler;

    private List<JobModel> jobList = new ArrayList<>();

    private PullToRefreshListView pullToRefreshListView;

    /**
     * 1-based page number, set by the refresh callbacks on the main thread and read by JobThread
     * and MyHandler.
     */
    private int pageNo = 1;

    private LocationClient mLocationClient;

    private UserLocationModel userLocationModel;

    /**
     * List position to scroll to after the adapter is rebuilt: 0 after pull-down, or the old list
     * size after pull-up.
     */
    private int selectPosition = 0;

    private DialogLoading dialogLoading;

    /**
     * Kept so that onDestroy can unregister the same listener from the shared client.
     */
    private BDLocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);

        dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
            @Override
            public void onTimeOut(ProgressDialog dialog) {
                ToastUtils.toastTimeOutShow(JobListActivity.this);
            }
        });

        initComponents();
        initData();
    }

    private void initComponents() {
        // The location client belongs to the application object, so this activity registers and
        // unregisters its own listener on it.
        mLocationClient = ((GlobalApplication)getApplication()).mLocationClient;
        // A new model is put on the application object; the nearby request reads its latitude and
        // longitude.
        userLocationModel = new UserLocationModel();
        ((GlobalApplication)getApplication()).userLocationModel = userLocationModel;

        myHandler = new MyHandler();

        title = (TextView)findViewById(R.id.tv_title);

        back = (ImageView)findViewById(R.id.iv_back);
        back.setOnClickListener(this);

        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.lv_data);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over: page 1 makes the handler clear the list before adding
                // results.
                pageNo = 1;
                selectPosition = 0;
                new GetHeaderDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = pageNo + 1;
                // With 20 jobs shown, pull-up asks for page 2 and later scrolls to position 20,
                // the first new row.
                selectPosition = jobList.size();
                new GetBottomDataTask().execute();
            }
        });

        dataList = pullToRefreshListView.getRefreshableView();
        dataList.setOnItemClickListener(this);

        jobLayout = (LinearLayout)findViewById(R.id.ll_job_layout);
    }

    private void initData() {
        mLocationClient.start();

        jobType = getIntent().getIntExtra("jobType", 0);

        switch (jobType) {
            case 0:
                title.setText("全职招聘");
                break;
            case 1:
                title.setText("兼职招聘");
                break;
            case 2:
                title.setText("实习招聘");
                break;
            case 3:
                title.setText("附近招聘");
                break;
            default:
                break;
        }

        // Every location fix starts a new request for the current page, not only the first fix.
        mLocationClient.registerLocationListener(locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                Log.i(TAG + "receive", bdLocation.getLatitude() + "");
                new Thread(new JobThread()).start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.unRegisterLocationListener(locationListener);
        mLocationClient.stop();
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
        Intent intent = new Intent(this, JobDetailActivity.class);
        // List positions are offset by one from jobList: position 1 maps to jobList.get(0).
        intent.putExtra("jobID", jobList.get(position - 1).getJobSeq());
        startActivity(intent);
    }

    private class JobThread implements Runnable {
        @Override
        public void run() {
            try {
                HashMap<String, String> params = new HashMap<>();
                // The server's category is the local index plus one: full-time 0 is sent as "1"
                // and nearby 3 as "4".
                params.put("jobType", (jobType + 1) + "");
                params.put("page", pageNo + "");
                // Only the nearby category adds coordinates and a fixed radius of 1000.
                if(jobType == 3) {
                    params.put("latitude", userLocationModel.getLatitude() + "");
                    params.put("longitude", userLocationModel.getLongitude() + "");
                    params.put("radius", 1000 + "");
                }

                String result = WebUtils.doPost(JobListActivity.this, "http://www.recruit.example/apps/job_type_list/", params);
                Log.i(TAG, result);
                // 列表只在主线程中修改
                myHandler.obtainMessage(JOB, AnalyzeUtils.getJobList(result)).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                myHandler.obtainMessage(JOBERROR, e.getMessage()).sendToTarget();
            }
        }
    }

    private class GetHeaderDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // 在后台任务中加载完再结束刷新
            new JobThread().run();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // The adapter stays null until the first non-empty result arrives, so it is checked
            // before notifying.
            if(jobAdapter != null) {
                jobAdapter.notifyDataSetChanged();
            }
            pullToRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    private class GetBottomDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // 在后台任务中加载完再结束刷新
            new JobThread().run();
            return null;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            pullToRefreshListView.onRefreshComplete();
            if(jobAdapter != null) {
                jobAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(strings);
        }
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JOB:
                    // Page 1 replaces the list, and later pages append to it.
                    if(pageNo == 1) {
                        jobList.clear();
                    }
                    jobList.addAll((List<JobModel>) msg.obj);
                    if(jobList.size() > 0) {
                        jobLayout.setVisibility(View.GONE);
                        // A new adapter is set on each result, so the list jumps to selectPosition
                        // rather than keeping its scroll position.
                        jobAdapter = new JobAdapter(JobListActivity.this, jobList);
                        dataList.setAdapter(jobAdapter);
                        dataList.setSelection(selectPosition);
                    }
                    else {
                        // When no jobs are loaded at all, the empty-state layout is shown instead
                        // of the list.
                        jobLayout.setVisibility(View.VISIBLE);
                    }

                    if(dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }

                    break;
                case JOBERROR:
                    if(dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }
                    // Falls back to a generic "load failed" text when the exception had no
                    // message.
                    ToastUtils.toastShow(JobListActivity.this, msg.obj != null ? msg.obj.toString() : "加载失败");
                    break;
                default:
                    break;
            }
        }
    }
}
