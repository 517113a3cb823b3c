/*
 * Shows one job handed over in the launching Intent's "jobModel" extra, with a live countdown to
 * its end date, and lets the user apply for it or share it to WeChat. initData reads the model and
 * posts a DETAIL message to MyHandler, which starts the countdown and fills the views and company
 * image. Applying runs ApplyThread off the main thread; it posts the form and reports back through
 * APPLYSTATE or SHOWMESSAGE, with the outcome carried in the applyState field. Sharing opens
 * SharePopupWindow, whose item clicks run wechatShare on a new thread because it loads the
 * thumbnail synchronously. onCreate creates the WeChat API before the popup, and initComponents
 * before initData, since the handler and views must exist first.
 */
package com.belrevia.qmcrecruit.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.model.JobModel;
import com.belrevia.qmcrecruit.utils.AlertDialogUtils;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;
import com.belrevia.qmcrecruit.utils.LoginUtils;
import com.belrevia.qmcrecruit.utils.ToastUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;
import com.belrevia.qmcrecruit.utils.timecount;
import com.belrevia.qmcrecruit.view.DialogLoading;
import com.belrevia.qmcrecruit.view.SharePopupWindow;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class GrabJobActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "GrabJobActivity";
    private ImageView back;
    private TextView acceptCount;
    private TextView jobDetail;
    private TextView apply;
    private TextView recommend;
    private TextView more_job;
    private SharePopupWindow sharePopupWindow;
    private MyHandler myHandler;
    /**
     * Message codes for MyHandler: apply outcome, error text in obj, and fill in the job details.
     */
    private final int APPLYSTATE = 1;
    private final int SHOWMESSAGE = 2;
    private final int DETAIL = 3;
    private TextView hour1, hour2, minute1, minute2, second1, second2;
    /**
     * The six digit views in display order (hour tens and units, minute tens and units, second
     * tens and units), handed to timecount as one array.
     */
    TextView[] timetv;
    /**
     * Set in initData and read by the handler, both worker threads and the share code;
     * JobDetailThread replaces it with a freshly parsed model.
     */
    private JobModel jobModel = null;
    private TextView job_pay, job_name, company_name;
    private ImageView imageView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Written by ApplyThread on its worker thread just before it sends APPLYSTATE, then read by
     * the handler on the main thread.
     */
    private boolean applyState = false;
    /**
     * Created only when an apply request starts; the APPLYSTATE and SHOWMESSAGE cases use it, and
     * only ApplyThread sends those.
     */
    private DialogLoading dialogLoading;
    /**
     * The same placeholder is shown while loading, on failure and when the URL is empty.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_image_6) // resource or drawable
            .showImageOnFail(R.mipmap.default_image_6) // resource or drawable
            .showImageForEmptyUri(R.mipmap.default_image_6) // resource or
            .build();// 加载图片配置
    private IWXAPI api;
    private Bitmap bitmap;
    /**
     * Passed to SharePopupWindow; the clicked item's id picks the share target, 0 for a chat and 1
     * for the timeline.
     */
    private View.OnClickListener itemOnClick = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            // Registers with WeChat on each click, before any request is sent on the worker
            // thread.
            api.registerApp("YOUR_WECHAT_APP_ID");

            // 分享的缩略图要从网络加载，不能在主线程中进行
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // v is final so the worker thread can read its id; ids other than the two
                    // share items do nothing.
                    switch (v.getId()) {
                        case R.id.ll_wechat_friend:
                            wechatShare(0);
                            break;
                        case R.id.ll_wechat_friend_circle:
                            wechatShare(1);
                            break;
                    }
                }
            }).start();
        }
    };

    /**
     * Milliseconds left until the job's end date, clamped at 0 once the end has passed.
     */
    long dayCount;
    private timecount tt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_job);
        // The API must exist before the popup's items can be clicked, because the click listener
        // uses it straight away.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        sharePopupWindow = new SharePopupWindow(GrabJobActivity.this, itemOnClick);
        // initComponents creates the handler and looks up the views that initData and the DETAIL
        // case need, so it has to run first.
        initComponents();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开界面时停止倒计时
        if (tt != null) {
            tt.cancel();
        }
    }

    /**
     * Works out the time left and starts a countdown with one-second ticks. Example: an end date
     * two hours ahead gives dayCount = 7,200,000. If the end date cannot be parsed, the exception
     * is swallowed and dayCount keeps its previous value (0 on the first call), but the countdown
     * still starts.
     */
    private void inittime(TextView[] timetv){
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting now and parsing it back drops the milliseconds, so both times are whole
        // seconds in the same pattern.
        String starttime = dfs.format(new Date());
        String stoptime = jobModel.getJobendDate();
        Date s1;
        Date s2;
        try {
            s1 = dfs.parse(starttime);
            s2 = dfs.parse(stoptime);
            dayCount = s2.getTime() - s1.getTime();
            if(dayCount < 0)
                dayCount = 0;
        } catch (Exception e) {
        }
        tt = new timecount(GrabJobActivity.this,timetv, dayCount, 1000);
        tt.start();
    }

            /**
             * The no-argument Handler binds to the looper of the thread it is built on, so
             * creating it here on the main thread lets worker threads update views through it. The
             * activity itself handles clicks for back, detail, apply, recommend and more.
             */
            private void initComponents() {
                myHandler = new MyHandler();
                hour1 = (TextView) findViewById(R.id.hour1);
                hour2 = (TextView) findViewById(R.id.hour2);
                minute1 =(TextView) findViewById(R.id.minute1);
                minute2 =(TextView) findViewById(R.id.minute2);
                second1 =(TextView) findViewById(R.id.seconds1);
                second2 =(TextView) findViewById(R.id.seconds2);
                timetv = new TextView[]{hour1,hour2, minute1,minute2,second1,second2};
                back = (ImageView) findViewById(R.id.iv_back);
                back.setOnClickListener(this);
                acceptCount = (TextView) findViewById(R.id.qiangcount);
                jobDetail = (TextView) findViewById(R.id.tv_job_detail);
                jobDetail.setOnClickListener(this);
                apply = (TextView) findViewById(R.id.tv_apply);
                apply.setOnClickListener(this);
                recommend = (TextView) findViewById(R.id.tv_recommend);
                recommend.setOnClickListener(this);
                more_job = (TextView) findViewById(R.id.more_job);
                more_job.setOnClickListener(this);
                job_pay = (TextView) findViewById(R.id.job_pay);
                job_name = (TextView) findViewById(R.id.job_name);
                company_name = (TextView) findViewById(R.id.company_name);
                imageView = (ImageView) findViewById(R.id.company_img);

            }

            /**
             * @param flag 决定是分享到会话还是朋友圈
             */
            private void wechatShare(int flag) {
                WXWebpageObject webpage = new WXWebpageObject();
                // The shared link points at the job's detail page, keyed by its sequence number.
                webpage.webpageUrl = "http://www.recruit.example/jobs/job_detail/" + jobModel.getJobSeq();
                WXMediaMessage msg = new WXMediaMessage();
                String storeName = jobModel.getStoreName();
                String jobName = jobModel.getJobName();
                int jobPay = jobModel.getJobPay();
                String jobType = jobModel.getJobType();
                msg.mediaObject = webpage;
                msg.title = "您的小伙伴强烈推荐您来应聘该职位";
                // Example: store "A", job "B", pay 100 and type "天" give "A招募B,100/天".
                msg.description = storeName + "招募" + jobName + "," + jobPay + "/" + jobType;
                // If this returns null, the message is still sent, only without a thumbnail.
                bitmap = imageLoader.loadImageSync(jobModel.getStoreTitlePictures());
                if (bitmap != null) {
                    // Scales to a 150 by 150 square, stretching the image if its aspect ratio
                    // differs.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    msg.setThumbImage(bitmap);
                    Log.i(TAG,""+bitmap.getWidth());
                    Log.i(TAG,""+bitmap.getHeight());
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction tag.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // A flag of 0 targets a chat session; any other value targets the timeline.
                req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                        : SendMessageToWX.Req.WXSceneTimeline;

                api.sendReq(req);
                // The scaled thumbnail is recycled only after sendReq has been called with the
                // message that uses it.
                if (bitmap != null)
                    bitmap.recycle();
            }

            /**
             * Encodes the bitmap as PNG, which is lossless, so the quality value 100 has no
             * effect. When needRecycle is set, the source is recycled only after it has been
             * compressed. A failure on close is printed, and the bytes are still returned.
             */
            private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                if (needRecycle)
                    bmp.recycle();
                byte[] res = out.toByteArray();
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }


            /**
             * 初始化数据
             */
            private void initData() {
                Intent intent = getIntent();
                // If this extra is null, none of the job views are filled and the countdown never
                // starts.
                jobModel = (JobModel) intent.getExtras().get("jobModel");
                if(jobModel != null) {
                    acceptCount.setText(""+jobModel.getAcceptCount());
                    Message msg = new Message();
                    msg.what = DETAIL;
                    msg.obj = jobModel;
                    // Posting DETAIL defers filling the views and starting the countdown to the
                    // handler, so that work runs after onCreate returns.
                    myHandler.sendMessage(msg);
                }
            }

            @Override
            public void onClick(View v) {
                // Detail opens JobDetailActivity, recommend shows the share popup, more only shows
                // a toast, and apply needs a logged-in user.
                switch (v.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.tv_job_detail:
                        Intent intent = new Intent(GrabJobActivity.this, JobDetailActivity.class);
                        // Passes the job's sequence number under the "jobID" key.
                        intent.putExtra("jobID", jobModel.getJobSeq());
                        startActivity(intent);
                        break;
                    case R.id.more_job:
                        Toast.makeText(this, "暂无更多职位", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.tv_recommend:
                        // The popup is anchored at the bottom centre of the window, taking its
                        // window from the recommend view.
                        sharePopupWindow.showAtLocation(
                                this.findViewById(R.id.tv_recommend), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        break;
                    case R.id.tv_apply:
                        // A user who is not logged in is sent to the login page and no request is
                        // made.
                        if (!LoginUtils.isLogin(this)) {
                            //开启登录页面
                            intent = new Intent(GrabJobActivity.this, LoginActivity.class);
                            startActivity(intent);
                            break;
                        }
                        // The loading dialog is created before the thread starts, so it exists
                        // when the handler dismisses it; if the timeout fires first, its listener
                        // shows a timeout toast.
                        dialogLoading = DialogLoading.createProgressDialog(
                                GrabJobActivity.this, ConstantsUtils.DIALOGTIMEOUT,
                                new DialogLoading.OnTimeOutListener() {

                                    @Override
                                    public void onTimeOut(ProgressDialog dialog) {
                                        ToastUtils.toastTimeOutShow(GrabJobActivity.this);
                                    }
                                });
                        new Thread(new ApplyThread()).start();
                        break;
                }
            }

            @SuppressLint("HandlerLeak")
            private class MyHandler extends Handler {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case APPLYSTATE:
                            // Dismisses the loading dialog only if it is still showing, then shows
                            // the result.
                            if (dialogLoading.isShowing())
                                dialogLoading.dismiss();
                            if (applyState) {
                                AlertDialogUtils.ShowHintMessage(GrabJobActivity.this, "职位申请成功！");
                            } else {
                                AlertDialogUtils.ShowHintMessage(GrabJobActivity.this,
                                        "职位申请失败，具体原因请联系客服人员！");
                            }
                            break;
                        case SHOWMESSAGE:
                            if (dialogLoading.isShowing())
                                dialogLoading.dismiss();
                            // msg.obj holds the exception's message, which may be null.
                            AlertDialogUtils.ShowHintMessage(GrabJobActivity.this,
                                    (String) msg.obj);
                            break;
                        case DETAIL:
                            // Reads the jobModel field rather than msg.obj, so it also works for
                            // the DETAIL message from JobDetailThread, which carries no object.
                            inittime(timetv);
                            company_name.setText(jobModel.getStoreName());
                            // Example: pay 100 with settlement cycle "日" shows "100/日".
                            job_pay.setText(jobModel.getJobPay()+"/"+jobModel.getJobSettlementCycle());
                            job_name.setText(jobModel.getJobName());
                            imageLoader.displayImage(jobModel.getStoreTitlePictures(), imageView, options);
                            break;

                    }
                }
            }

            /**
             * Posts the user's and the job's sequence numbers to the apply endpoint and parses the
             * reply into applyState. Any exception from the request or the parsing becomes a
             * SHOWMESSAGE carrying its message.
             */
            private class ApplyThread implements Runnable {
                @Override
                public void run() {
                    String url = "http://www.recruit.example/apps/join_job";
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("userSeq", "" + LoginUtils.getUserSeq(GrabJobActivity.this));
                    map.put("jobSeq", "" + jobModel.getJobSeq());
                    try {
                        String applyJson = WebUtils.doPost(GrabJobActivity.this, url, map);
                        Log.i(TAG, applyJson);
                        // The field is set before the message is sent, so the handler reads the
                        // new value.
                        applyState = AnalyzeUtils.getApplyState(applyJson);
                        myHandler.sendEmptyMessage(APPLYSTATE);
                    } catch (Exception e) {
                        Message message = new Message();
                        message.what = SHOWMESSAGE;
                        message.obj = e.getMessage();
                        myHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            }

            /**
             * Fetches the job's details by its id, replaces jobModel with the parsed result and
             * posts DETAIL, which restarts the countdown and refills the views; failures are only
             * logged.
             */
            private class JobDetailThread implements Runnable {

                @Override
                public void run() {
                    try {
                        String url = "http://www.recruit.example/apps/job_detail/";
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", "" + jobModel.getJobSeq());
                        String jobDetailJson = WebUtils.doPost(GrabJobActivity.this, url, map);
                        Log.i(TAG, "详情：" + jobDetailJson);
                        // Replaces the shared field from this worker thread before the handler
                        // reads it.
                        jobModel = AnalyzeUtils.getJobDetail(jobDetailJson);
                        Message msg = new Message();
                        msg.what = DETAIL;
                        myHandler.sendMessage(msg);
                    } catch (Exception e) {
                        Log.e(TAG, "" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }


        }
