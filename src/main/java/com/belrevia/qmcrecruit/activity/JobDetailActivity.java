/*
 * Shows one job's details, fetched by the id passed in the launching intent, and lets a logged-in
 * user apply for the job or share it to WeChat. Network calls run on plain background threads:
 * JobDetailThread, ApplyThread and the share runnable. Each worker stores its result in a field
 * (jobModel or applyState) and then posts a code to MyHandler, which updates views and dismisses
 * the loading dialog on the main thread. jobModel is the shared state: it stays null until a
 * detail response parses, and the apply and share clicks do nothing until then. Every onResume
 * rebuilds the view references and requests the detail again.
 */
package com.belrevia.qmcrecruit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.adapter.JobDetailWelfareAdapter;
import com.belrevia.qmcrecruit.model.JobModel;
import com.belrevia.qmcrecruit.utils.AlertDialogUtils;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;
import com.belrevia.qmcrecruit.utils.DisplayUtils;
import com.belrevia.qmcrecruit.utils.LoginUtils;
import com.belrevia.qmcrecruit.utils.ToastUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;
import com.belrevia.qmcrecruit.view.DialogLoading;
import com.belrevia.qmcrecruit.view.SharePopupWindow;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 点击职位列表的详情
 */
public class JobDetailActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "JobDetailActivity";

    /**
     * Message codes for MyHandler: JOBDETAIL after the detail has parsed, APPLYSTATE after an
     * apply request, and SHOWMESSAGE with an error text in obj.
     */
    private final int JOBDETAIL = 1;

    private DialogLoading dialogLoading;

    /**
     * Written by JobDetailThread off the main thread and read by MyHandler, onClick and the share
     * thread; it is null until the first detail response parses.
     */
    private JobModel jobModel;

    private TextView titleName, jobName, jobPay, jobReadNum, jobTime, jobRest, jobAddress, jobRequirement, apply, recommend, acceptCount;

    private GridView welfareList;

    private LinearLayout storePictures;

    private MyHandler myHandler;

    private int jobID;

    private ImageView back;

    private final int APPLYSTATE = 2;

    /**
     * Result of the last apply request, set by ApplyThread just before APPLYSTATE is posted, so
     * the handler reads the fresh value.
     */
    private boolean applyState;

    private final int SHOWMESSAGE = 3;

    private SharePopupWindow sharePopupWindow;

    private IWXAPI api;

    private final int WECHAT = 4;

    /**
     * Share thumbnails are scaled to a 150 by 150 pixel square whatever the source aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private Bitmap bitmap;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The same placeholder drawable is shown while a store picture loads, when loading fails, and
     * when its URI is empty.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_image_6)   //图片加载或者出错的时候
            .showImageOnFail(R.mipmap.default_image_6)
            .showImageForEmptyUri(R.mipmap.default_image_6)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);

        // If the dialog is still up after DIALOGTIMEOUT, the listener shows a timeout toast
        // instead of leaving the user waiting silently.
        dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
            @Override
            public void onTimeOut(ProgressDialog dialog) {
                ToastUtils.toastTimeOutShow(JobDetailActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on every resume, so coming back from LoginActivity or the share screen
        // re-reads the intent id and sends a new detail request.
        initComponents();
        initData();
    }

    private void initComponents() {
        // Defaults to 0 when the extra is absent, and that 0 is still sent as the id.
        jobID = getIntent().getIntExtra("jobID", 0);

        back = (ImageView)findViewById(R.id.iv_back);
        back.setOnClickListener(this);

        // Created on the main thread, so its messages are handled there; the worker threads touch
        // views only through this handler.
        myHandler = new MyHandler();
        titleName = (TextView)findViewById(R.id.tv_title_name);
        jobName = (TextView)findViewById(R.id.tv_job_name);
        jobPay = (TextView)findViewById(R.id.tv_job_pay);
        jobReadNum = (TextView)findViewById(R.id.tv_read_num);
        jobTime = (TextView)findViewById(R.id.tv_job_time);
        jobRest = (TextView)findViewById(R.id.tv_job_rest);
        jobAddress = (TextView)findViewById(R.id.tv_job_address);
        jobRequirement = (TextView)findViewById(R.id.tv_job_requirement);
        acceptCount = (TextView)findViewById(R.id.tv_accept);

        storePictures = (LinearLayout)findViewById(R.id.ll_store_pictures);

        welfareList = (GridView)findViewById(R.id.gv_welfare);

        apply = (TextView)findViewById(R.id.tv_apply);
        apply.setOnClickListener(this);
        recommend = (TextView)findViewById(R.id.tv_recommend);
        recommend.setOnClickListener(this);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // The popup's share items report their clicks to itemOnClick, which tells friend from
        // timeline by view id.
        sharePopupWindow = new SharePopupWindow(this, itemOnClick);
    }

    private void initData() {
        // The detail request is a blocking post, so it runs off the main thread and reports back
        // through myHandler.
        new Thread(new JobDetailThread()).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recommend:     //点击推荐
                // 职位详情加载后才能分享
                if(jobModel != null) {
                    // The popup is anchored to the recommend button and placed at the bottom
                    // centre of the window.
                    sharePopupWindow.showAtLocation(findViewById(R.id.tv_recommend), Gravity.CENTER|Gravity.BOTTOM,0,0);
                }
                break;
            case R.id.tv_apply:
                // A user who is not logged in is sent to LoginActivity; when they return, onResume
                // reloads the detail.
                if(!LoginUtils.isLogin(this)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                else if(jobModel != null) {
                    // A fresh dialog replaces the field, so the handler's APPLYSTATE or
                    // SHOWMESSAGE branch dismisses this instance.
                    dialogLoading = DialogLoading.createProgressDialog(this, ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(ProgressDialog dialog) {
                            ToastUtils.toastTimeOutShow(JobDetailActivity.this);
                        }
                    });

                    new Thread(new ApplyThread()).start();
                }
                break;
            default:
                break;
        }
    }

    private View.OnClickListener itemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The app is registered with the WeChat API before every share, so a share does not
            // depend on earlier registration.
            api.registerApp("YOUR_WECHAT_APP_ID");
            // 分享的缩略图要从网络加载，不能在主线程中进行
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // ll_wechat_friend maps to flag 0 and ll_wechat_friend_circle to flag 1; any
                    // other id does nothing.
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
     * 微信分享
     * @param flag 0为分享到微信好友，1为分享到微信朋友圈
     */
    private void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link points at the job's web page, keyed by the same job seq that the detail
        // request returned.
        webpage.webpageUrl = "http://www.recruit.example/jobs/job_detail/" + jobModel.getJobSeq();

        WXMediaMessage msg = new WXMediaMessage();
        String storeName = jobModel.getStoreName();
        String jobName = jobModel.getJobName();
        int jobPay = jobModel.getJobPay();
        String jobType = jobModel.getJobType();
        msg.mediaObject = webpage;
        msg.title = "您的小伙伴强烈推荐您来应聘该职位";
        // For example, store "A", job "B", pay 3000 and type "day" give "A招募B,3000/day".
        msg.description = storeName + "招募" + jobName + "," + jobPay + "/" + jobType;
        // loadImageSync blocks until the download finishes, which is why wechatShare runs on a
        // worker thread; if it returns null, the message is sent without a thumbnail.
        bitmap = imageLoader.loadImageSync(jobModel.getStoreTitlePictures());
        if(bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            msg.setThumbImage(bitmap);
            Log.i(TAG, bitmap.getWidth() + "");
            Log.i(TAG, bitmap.getHeight() + "");
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 sends to a chat session; any other value, including 1, sends to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
        if(bitmap != null) {
            // The scaled bitmap is recycled only after sendReq has taken the request.
            bitmap.recycle();
        }

        if(dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
    }

    private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 职位申请的线程
     */
    private class ApplyThread implements Runnable {
        @Override
        public void run() {
            HashMap<String, String> params = new HashMap<>();
            params.put("userSeq", LoginUtils.getUserSeq(JobDetailActivity.this) + "");
            params.put("jobSeq", jobModel.getJobSeq() + "");

            try {
                String result = WebUtils.doPost(JobDetailActivity.this, "http://www.recruit.example/apps/join_job", params);
                Log.i(TAG, result);
                applyState = AnalyzeUtils.getApplyState(result);
                myHandler.sendEmptyMessage(APPLYSTATE);
            } catch (Exception e) {
                Message message = new Message();
                message.what = SHOWMESSAGE;
                // The exception message becomes the dialog text and may be null.
                message.obj = e.getMessage();
                myHandler.sendMessage(message);
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches and parses the detail for jobID; any network or parse failure is reported through
     * SHOWMESSAGE with the exception message.
     */
    private class JobDetailThread implements Runnable {
        @Override
        public void run() {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", jobID + "");

                String result = WebUtils.doPost(JobDetailActivity.this, "http://www.recruit.example/apps/job_detail/", params);
                Log.i(TAG, result);

                // jobModel is assigned before JOBDETAIL is posted, so the handler always sees the
                // parsed model.
                jobModel = AnalyzeUtils.getJobDetail(result);
                myHandler.sendEmptyMessage(JOBDETAIL);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
                e.printStackTrace();
                myHandler.obtainMessage(SHOWMESSAGE, e.getMessage()).sendToTarget();
            }
        }
    }

    /**
     * Runs on the main thread and is the only place that changes views after a request; every
     * branch dismisses the loading dialog if it is showing.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JOBDETAIL:
                    titleName.setText(jobModel.getStoreName());
                    jobName.setText(jobModel.getJobName());
                    jobPay.setText(jobModel.getJobPay() + "/" + jobModel.getJobSettlementCycle());
                    jobReadNum.setText(jobModel.getJobReadNum() + "");
                    acceptCount.setText(jobModel.getAcceptCount() + "");

                    // An empty time string hides the row rather than showing blank text.
                    if(jobModel.getJobTime().equals("")) {
                        jobTime.setVisibility(View.GONE);
                    }
                    else {
                        jobTime.setText(jobModel.getJobTime());
                    }

                    jobRest.setText(jobModel.getJobRest());
                    jobAddress.setText(jobModel.getStoreAddress());

                    // Both break-tag spellings are normalised to "<br />" so that one split
                    // handles them.
                    String temp = jobModel.getJobRequirement().replace("<br/>", "<br />");
                    jobModel.setJobRequirement(temp);
                    String [] jobRequirementArray = jobModel.getJobRequirement().split("<br />");
                    String tmp = "";
                    // Items are numbered from 1, and every item except the last ends with a
                    // newline: "Age 18+<br/>Healthy" becomes "1. Age 18+\n2. Healthy".
                    for(int i = 1; i <= jobRequirementArray.length; i++) {
                        if(i != jobRequirementArray.length) {
                            tmp = tmp + i + ". " +jobRequirementArray[i - 1] + "\n";
                        }
                        else {
                            tmp = tmp + i + ". " + jobRequirementArray[i - 1];
                        }
                    }
                    jobRequirement.setText(tmp);

                    welfareList.setAdapter(new JobDetailWelfareAdapter(JobDetailActivity.this, jobModel.getWelfares()));

                    // 每次onResume都会重新加载，先清除已有的图片
                    storePictures.removeAllViews();
                    // One ImageView per picture URL is added at once; its real size is set only
                    // when the image finishes loading.
                    int length = jobModel.getStorePictures().size();
                    for(int i = 0; i < length; i++) {
                        final ImageView imageView = new ImageView(JobDetailActivity.this);
                        imageView.setAdjustViewBounds(true);

                        imageLoader.displayImage(jobModel.getStorePictures().get(i), imageView, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                DisplayMetrics dm = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(dm);
                                int dip_5 = DisplayUtils.dip2px(5, dm.density);

                                int tempWidth = loadedImage.getWidth();
                                int tempHeight = loadedImage.getHeight();
                                Log.i("tempWidth", tempWidth + "");
                                Log.i("tempHeight", tempHeight + "");
                                Log.i("DisplayMetrics", dm.widthPixels + "");

                                // Each picture takes the container's current width, and its height
                                // is recomputed below to keep the aspect ratio.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(storePictures.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                                // For example, a 540×300 image in a 1080 px wide container gets a
                                // height of 300 × (1080 / 540) = 600.
                                params.height = (int) (tempHeight * (((double)storePictures.getWidth() / tempWidth)));
                                params.setMargins(0, dip_5, 0, dip_5);
                                imageView.setLayoutParams(params);
                            }
                        });

                        storePictures.addView(imageView);
                    }

                    if(dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }

                    break;
                case APPLYSTATE:
                    if(dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }

                    // applyState comes from the response parser; any false result shows the same
                    // generic failure text.
                    if(applyState) {
                        AlertDialogUtils.ShowHintMessage(JobDetailActivity.this, "职位申请成功！");
                    }
                    else {
                        AlertDialogUtils.ShowHintMessage(JobDetailActivity.this, "职位申请失败，具体原因请联系客服人员！");
                    }

                    break;
                case SHOWMESSAGE:
                    if(dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }

                    // obj holds the worker's exception message, which can be null.
                    AlertDialogUtils.ShowHintMessage(JobDetailActivity.this, (String) msg.obj);

                    break;
                default:
                    break;
            }
        }
    }

}
