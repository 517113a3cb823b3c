/*
 * Runs the job search screen. On each resume a background thread fetches the hot district and hot
 * job shortcuts, and MyHandler puts them into the two grids. Tapping a district, tapping a hot job
 * or pressing search stores the query in a field, creates a loading dialog and starts a worker
 * thread. The worker posts the query, parses the reply into jobModels and sends a message code to
 * MyHandler. On the main thread, MyHandler then shows either the result list or a not-found
 * message, and dismisses the current dialog.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.adapter.JobAdapter;
import com.belrevia.qmcrecruit.adapter.ShortcutDistrictAdapter;
import com.belrevia.qmcrecruit.adapter.ShortcutJobAdapter;
import com.belrevia.qmcrecruit.model.JobModel;
import com.belrevia.qmcrecruit.model.SearchShortcutModel;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;
import com.belrevia.qmcrecruit.utils.ToastUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;
import com.belrevia.qmcrecruit.view.DialogLoading;

import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    private final String TAG = "SearchActivity";

    /**
     * Values carried in msg.what that tell MyHandler which fetch finished. District and job
     * searches share one display path and differ only in which name is quoted when nothing is
     * found.
     */
    private final int SEARCHSHORTCUT = 1;
    private final int SEARCHHOTDISTRICT = 2;
    private final int SEARCHHOTJOB = 3;

    private ImageView back;
    private GridView hotDistrict;
    private GridView hotJob;
    private LinearLayout searchLayout;
    private LinearLayout hotShortcut;
    private ListView dataList;
    private TextView search;
    private EditText searchContent;
    private TextView searchNotContent;

    private DialogLoading dialogLoading;
    private MyHandler myHandler;
    /**
     * Written by SearchShortcutThread before it sends SEARCHSHORTCUT, so the grid adapters and the
     * click handlers index the same two lists.
     */
    private SearchShortcutModel searchShortcutModel;

    /**
     * Query inputs set on the main thread just before a worker starts; the worker reads them when
     * building its request map.
     */
    private int districtId;
    private String districtName;
    private String jobName;
    /**
     * Latest parsed search result, overwritten by each district or job search and read by
     * MyHandler once the completion message arrives.
     */
    private List<JobModel> jobModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // A timeout makes the dialog show a toast. A new dialog is created before each search, so
        // MyHandler dismisses whichever one was made last.
        dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
            @Override
            public void onTimeOut(ProgressDialog progressDialog) {
                ToastUtils.toastTimeOutShow(SearchActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views, listeners and the shortcut fetch are redone on every resume, so coming back from
        // a job detail reloads the grids.
        initComponents();
        initData();
    }

    private void initComponents(){
        back = (ImageView)findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        hotDistrict = (GridView)findViewById(R.id.gv_hot_business_district);
        hotDistrict.setOnItemClickListener(this);
        hotJob = (GridView)findViewById(R.id.gv_hot_job);
        hotJob.setOnItemClickListener(this);
        hotShortcut = (LinearLayout)findViewById(R.id.ll_hot_shortcut);
        dataList = (ListView)findViewById(R.id.lv_data);
        dataList.setOnItemClickListener(this);
        search = (TextView)findViewById(R.id.tv_search);
        search.setOnClickListener(this);
        searchLayout = (LinearLayout)findViewById(R.id.ll_search_layout);
        searchNotContent = (TextView)findViewById(R.id.tv_search_not_content);
        searchContent = (EditText)findViewById(R.id.et_search_content);
    }

    private void initData(){
        // Created on the main thread with the no-argument constructor, so it binds to the main
        // looper and handleMessage may touch views.
        myHandler = new MyHandler();
        new Thread(new SearchShortcutThread()).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                // Back works in two steps: while results or the not-found message are showing, it
                // restores the shortcut grids and clears the input; only when the shortcuts are
                // already visible does it close the screen.
                if(hotShortcut.getVisibility() == View.VISIBLE){
                    finish();
                }else{
                    hotShortcut.setVisibility(View.VISIBLE);
                    dataList.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    searchContent.setText("");
                }
                break;
            case R.id.tv_search:
                dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(ProgressDialog progressDialog) {
                        ToastUtils.toastTimeOutShow(SearchActivity.this);
                    }
                });
                // Typed text goes to the same endpoint as a tapped hot job; it is sent as typed,
                // including when empty.
                jobName = searchContent.getText().toString();
                new Thread(new HotJobThread()).start();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        switch (adapterView.getId()){
            case R.id.gv_hot_business_district:
                dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(ProgressDialog progressDialog) {
                        ToastUtils.toastTimeOutShow(SearchActivity.this);
                    }
                });
                // The position indexes the same hot-district list the ShortcutDistrictAdapter was
                // built from, so the tapped cell and the id match.
                this.districtId = searchShortcutModel.getHotDistrictModels().get(position).getId();
                this.districtName = searchShortcutModel.getHotDistrictModels().get(position).getName();
                new Thread(new HotDistrictThread()).start();
                break;
            case R.id.gv_hot_job:
                dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(ProgressDialog progressDialog) {
                        ToastUtils.toastTimeOutShow(SearchActivity.this);
                    }
                });
                // Only the job's name is sent, the same request the search button makes.
                this.jobName = searchShortcutModel.getHotJobModels().get(position).getName();
                new Thread(new HotJobThread()).start();
                break;
            case R.id.lv_data:
                Intent intent = new Intent(this, JobDetailActivity.class);
                // Read from the list's own adapter, so a newer reply not yet shown can't change the row.
                intent.putExtra("jobID",((JobModel) adapterView.getItemAtPosition(position)).getJobSeq());
                startActivity(intent);
                break;
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread after a worker has stored its result field, so the field is
            // read only after the message arrives.
            switch (msg.what){
                case SEARCHSHORTCUT:
                    hotDistrict.setAdapter(new ShortcutDistrictAdapter(SearchActivity.this, searchShortcutModel.getHotDistrictModels()));
                    hotJob.setAdapter(new ShortcutJobAdapter(SearchActivity.this, searchShortcutModel.getHotJobModels()));
                    break;
                case SEARCHHOTDISTRICT:
                case SEARCHHOTJOB:
                    // Hiding the shortcuts puts the back button into its first step, which
                    // restores them.
                    hotShortcut.setVisibility(View.GONE);

                    // An empty result shows a message quoting what was searched: the job name or
                    // the district name.
                    if(jobModels.size() > 0){
                        dataList.setAdapter(new JobAdapter(SearchActivity.this, jobModels));
                        dataList.setVisibility(View.VISIBLE);
                        searchLayout.setVisibility(View.GONE);
                    }else{
                        searchLayout.setVisibility(View.VISIBLE);
                        dataList.setVisibility(View.GONE);
                        searchNotContent.setText("未找到和“"+(msg.what == SEARCHHOTJOB ? jobName : districtName)+"”相符的内容");
                    }
                    break;
            }

            // Runs for every message code, including the shortcut load that onCreate's dialog
            // covers.
            if(dialogLoading.isShowing()){
                dialogLoading.dismiss();
            }
        }
    }

    private class SearchShortcutThread implements Runnable{
        @Override
        public void run() {
            try {
                // A null map posts no form fields. Any exception, whether from the network or from
                // parsing, is printed and no message is sent, so the handler does not run for this
                // load.
                String result = WebUtils.doPost(SearchActivity.this, "http://www.jobsite.example/apps/search_shortcut", null);
                Log.i(TAG, result);
                searchShortcutModel = AnalyzeUtils.getShortcutModel(result);
                myHandler.sendEmptyMessage(SEARCHSHORTCUT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class HotDistrictThread implements Runnable{
        @Override
        public void run() {
            HashMap<String,String> map = new HashMap<>();
            // The id is sent as text; for example, 12 becomes "12".
            map.put("districtId",districtId+"");
            try {
                String result = WebUtils.doPost(SearchActivity.this, "http://www.jobsite.example/apps/search_hot_district", map);
                Log.i(TAG, result);
                // If parsing throws, the catch below skips the message, so jobModels may still
                // hold the previous search's list.
                jobModels = AnalyzeUtils.getHotJobList(result);
                myHandler.sendEmptyMessage(SEARCHHOTDISTRICT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class HotJobThread implements Runnable{
        @Override
        public void run() {
            HashMap<String,String> map = new HashMap<>();
            map.put("jobName",jobName);
            try {
                String result = WebUtils.doPost(SearchActivity.this, "http://www.jobsite.example/apps/search_hot_job", map);
                Log.i(TAG, result);
                // Shares jobModels with the district search; whichever worker finishes last
                // decides what the next message displays.
                jobModels = AnalyzeUtils.getHotJobList(result);
                myHandler.sendEmptyMessage(SEARCHHOTJOB);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
