/*
 * Drives the home screen: it inflates the layout, wires its widgets to handlers that open search,
 * list and detail screens, and fills three areas from network data. initData starts three worker
 * threads that post requests, parse the JSON into shared fields (hotJobList, bannerList, jobModel)
 * and then send a message to MyHandler, which updates the views on the main thread. The banner
 * area is a ViewPager with one indicator dot per banner. Once banner data arrives, a scheduled
 * executor advances currentItem every four seconds and asks the handler to switch pages. The
 * loading dialog made in onCreateView is dismissed, if showing, after the hot-job and banner steps
 * both report through the THREADCOUNT message, and onDestroy stops the banner timer.
 */
package com.belrevia.qmcrecruit.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.activity.GrabJobActivity;
import com.belrevia.qmcrecruit.activity.JobDetailActivity;
import com.belrevia.qmcrecruit.activity.JobListActivity;
import com.belrevia.qmcrecruit.activity.NewsDetailActivity;
import com.belrevia.qmcrecruit.activity.NewsListActivity;
import com.belrevia.qmcrecruit.activity.SearchActivity;
import com.belrevia.qmcrecruit.activity.ShowWebActivity;
import com.belrevia.qmcrecruit.adapter.BannerAdapter;
import com.belrevia.qmcrecruit.adapter.HotJobAdapter;
import com.belrevia.qmcrecruit.model.BannerModel;
import com.belrevia.qmcrecruit.model.JobModel;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;
import com.belrevia.qmcrecruit.utils.ListViewUtils;
import com.belrevia.qmcrecruit.utils.ToastUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;
import com.belrevia.qmcrecruit.utils.timecount;
import com.belrevia.qmcrecruit.view.DialogLoading;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Serves as click listener for its own widgets and the banner dots, and as item listener for the
 * hot-job list. Every widget is looked up through the activity, so lookups only work once the
 * activity's view tree holds this fragment's layout.
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Cached in initComponents and used afterwards by the worker threads for WebUtils and by the
     * handler for building views and starting screens.
     */
    private Activity activity;

    private TextView search;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ScrollView scrollView;
    private TextView fullTime;
    private TextView partTime;
    private TextView placement;
    private TextView near;
    private LinearLayout jobGuide;
    private LinearLayout jobGossip;
    private RelativeLayout grabJob;
    private LinearLayout resumeGuide;
    private LinearLayout interviewTreasury;
    private ListView dataList;
    private RelativeLayout layoutBanner;
    private ViewPager viewPager;
    private LinearLayout gangweipeixun;
    private LinearLayout zhiyezhidao;
    private TextView pay;
    private TextView companyname;
    private TextView yiqiang;

    /**
     * Both lists are assigned on worker threads and read on the main thread only after the
     * matching message arrives; each is null until its thread finishes parsing.
     */
    private List<BannerModel> bannerList;
    private List<JobModel> hotJobList;

    private List<View> views;
    private LinearLayout bannerPoints;
    /**
     * One dot per banner, with index i matching ViewPager page i; a disabled dot is the selected
     * one.
     */
    private ImageView[] dots;//用来存放小点图片的数组
    /**
     * Index of the dot currently drawn as selected; setCurDot re-enables it before moving the
     * selection.
     */
    private int currentIndex;
    private TextView hour_1;
    private TextView hour_2;

    private TextView min_1;
    private TextView min_2;

    private TextView seconds_1;

    private TextView seconds_2;

    /**
     * The six countdown views in hour, minute, second order, two per unit; timecount receives them
     * in this order.
     */
    private TextView[] tv;

    /**
     * Milliseconds left until the job event ends, clamped to 0 when the end time has passed.
     */
    private long dayCount;

    private MyHandler myHandler;
    private LinearLayout tuceng;

    private final String TAG = "HomeFragment";

    /**
     * Message codes for MyHandler; jobActivity is one of these codes despite its lower-case name.
     */
    private final int HOTJOB = 1;
    private final int BANNER = 2;
    private final int SWITCH = 3;
    private final int THREADCOUNT = 4;
    private final int jobActivity = 5;

    /**
     * Stays null until the first BANNER message, and acts as the guard that keeps a second
     * scheduler from being started.
     */
    private ScrollTask scrollTask = null;
    private DialogLoading dialogLoading;
    private JobModel jobModel;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Page the auto-scroll moves to next. Starting at -1 makes the first tick compute (-1 + 1) % n
     * = 0.
     */
    private int currentItem = -1;
    /**
     * Counts the HOTJOB and BANNER completions only; it is changed only inside the handler, so
     * only on the main thread.
     */
    private int threadCount;

    /**
     * The same placeholder image is shown while loading, for an empty URI and on failure.
     */
    private  DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_image_1)
            .showImageForEmptyUri(R.mipmap.default_image_1)
            .showImageOnFail(R.mipmap.default_image_1)
            .build();

    /**
     * Created on the first BANNER message, so it is still null if the fragment is destroyed
     * earlier; hence the null check in onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorService;

    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //等待框
        dialogLoading = DialogLoading.createProgressDialog(getActivity(), ConstantsUtils.DIALOGTIMEOUT, new DialogLoading.OnTimeOutListener() {
            @Override
            public void onTimeOut(ProgressDialog dialog) {
                // Runs when DialogLoading reports that ConstantsUtils.DIALOGTIMEOUT has elapsed.
                ToastUtils.toastTimeOutShow(getActivity());
            }
        });
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initComponents must come first: it creates myHandler and binds the views that the worker
        // threads' messages will touch.
        initComponents();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 界面销毁时停止轮播
        if (scheduledExecutorService != null) {
            // shutdown cancels further ScrollTask runs; a SWITCH message already queued is still
            // handled.
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * Computes the time left until jobModel's end date and starts a timecount over the six views
     * with a 1000 ms step. The caller must have checked that jobModel is not null. If either date
     * fails to parse, the exception is swallowed and dayCount keeps its previous value, 0 on the
     * first call.
     */
    private void initTime(TextView[] tv) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting now and parsing it back drops the milliseconds, so both times have
        // whole-second precision, the same as the end date's pattern.
        String starttime = dfs.format(new Date());
        String stoptime = jobModel.getJobendDate();
        long diff;

        try {
            Date s1 = dfs.parse(starttime);
            Date s2 = dfs.parse(stoptime);

            // Example: an end time 90 seconds after now gives diff = 90000. An end time in the
            // past gives a negative diff, and dayCount is set to 0.
            diff = s2.getTime() - s1.getTime();
            dayCount = diff;
            if (diff<0){
                dayCount = 0;
            }

        } catch (Exception e) {
        }

        timecount tt = new timecount(activity, tv, dayCount, 1000);
        tt.start();

    }

    private void initComponents() {

        // Views are looked up here rather than in onCreateView because onActivityCreated runs
        // after the inflated layout is attached.
        activity = getActivity();
        myHandler = new MyHandler();

        hour_1 = (TextView) activity.findViewById(R.id.hour_1);
        hour_2 = (TextView) activity.findViewById(R.id.hour_2);

        min_1 = (TextView) activity.findViewById(R.id.min_1);
        min_2 = (TextView) activity.findViewById(R.id.min_2);

        seconds_1 = (TextView) activity.findViewById(R.id.second_1);
        seconds_2 = (TextView) activity.findViewById(R.id.second_2);


        // The order must stay hour, minute, second, because timecount writes the digits by array
        // position.
        tv = new TextView[]{hour_1, hour_2, min_1, min_2, seconds_1, seconds_2};


        pay = (TextView) activity.findViewById(R.id.pay);
        companyname = (TextView) activity.findViewById(R.id.companyname);
        yiqiang = (TextView) activity.findViewById(R.id.yiqiang);

        search = (TextView) activity.findViewById(R.id.tv_search);
        search.setOnClickListener(this);

        fullTime = (TextView) activity.findViewById(R.id.tv_fulltime);
        fullTime.setOnClickListener(this);

        partTime = (TextView) activity.findViewById(R.id.tv_parttime);
        partTime.setOnClickListener(this);

        placement = (TextView) activity.findViewById(R.id.tv_placement);
        placement.setOnClickListener(this);

        near = (TextView) activity.findViewById(R.id.tv_near);
        near.setOnClickListener(this);

        jobGuide = (LinearLayout) activity.findViewById(R.id.ll_job_guide);
        jobGuide.setOnClickListener(this);
        // tuceng gets no click listener; the jobActivity message only shows or hides it.
        tuceng = (LinearLayout) activity.findViewById(R.id.tuceng);

        jobGossip = (LinearLayout) activity.findViewById(R.id.ll_job_gossip);
        jobGossip.setOnClickListener(this);

        resumeGuide = (LinearLayout) activity.findViewById(R.id.ll_resume_guide);
        resumeGuide.setOnClickListener(this);

        interviewTreasury = (LinearLayout) activity.findViewById(R.id.ll_interview_treasury);
        interviewTreasury.setOnClickListener(this);

        grabJob = (RelativeLayout) activity.findViewById(R.id.ll_grad_job);
        grabJob.setOnClickListener(this);

        gangweipeixun = (LinearLayout) activity.findViewById(R.id.gangweipeixun);
        gangweipeixun.setOnClickListener(this);

        zhiyezhidao = (LinearLayout) activity.findViewById(R.id.zhiyezhidao);
        zhiyezhidao.setOnClickListener(this);

        dataList = (ListView) activity.findViewById(R.id.lv_data);
        dataList.setOnItemClickListener(this);

        pullToRefreshScrollView = (PullToRefreshScrollView) activity.findViewById(R.id.ptr_scroll_view);
        scrollView = pullToRefreshScrollView.getRefreshableView();

        layoutBanner = (RelativeLayout) activity.findViewById(R.id.rl_banner);

        viewPager = (ViewPager) activity.findViewById(R.id.vp_banner);

        // Swipes and programmatic page changes both pass through onPageSelected, which moves the
        // selected dot.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem in step with manual swipes, so auto-scroll goes on from the
                // page the user left.
                currentItem = position;
                // setCurDot ignores positions outside the banner range and the page that is
                // already selected.
                setCurDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The three threads run independently and may finish in any order; each reports only through
     * its own handler message.
     */
    private void initData() {
        new Thread(new HotJobThread()).start();
        new Thread(new BannerThread()).start();
        new Thread(new JobActivityThread()).start();
    }

    @Override
    public void onClick(View v) {
        // The jobType values 0 to 3 and the newsType values are passed unchanged to the list
        // screens, which give them their meaning.
        switch (v.getId()) {
            case R.id.tv_search:
                Intent intent_search = new Intent(activity, SearchActivity.class);
                startActivity(intent_search);
                break;
            case R.id.tv_fulltime:
                Intent intent_fulltime = new Intent(activity, JobListActivity.class);
                intent_fulltime.putExtra("jobType", 0);
                startActivity(intent_fulltime);
                break;
            case R.id.tv_parttime:
                Intent intent_parttime = new Intent(activity, JobListActivity.class);
                intent_parttime.putExtra("jobType", 1);
                startActivity(intent_parttime);
                break;
            case R.id.tv_placement:
                Intent intent_placement = new Intent(activity, JobListActivity.class);
                intent_placement.putExtra("jobType", 2);
                startActivity(intent_placement);
                break;
            case R.id.tv_near:
                Intent intent_near = new Intent(activity, JobListActivity.class);
                intent_near.putExtra("jobType", 3);
                startActivity(intent_near);
                break;
            case R.id.ll_grad_job:
                // jobModel is null until JobActivityThread stores a parsed result, and it stays
                // null if parsing returns null; in both cases only a toast appears.
                if (jobModel==null){
                    Toast.makeText(activity, "敬请期待", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent_grabjob = new Intent(activity, GrabJobActivity.class);
                    // Passing the model as an extra compiles only because JobModel fits one of
                    // Intent's Serializable or Parcelable putExtra overloads.
                    intent_grabjob.putExtra("jobModel",jobModel);
                    startActivity(intent_grabjob);
                }
                break;
            case R.id.gangweipeixun:
                Intent intent4 = new Intent(activity, NewsListActivity.class);
                intent4.putExtra("newsType", 7);
                startActivity(intent4);
                break;
            case R.id.zhiyezhidao:
                Intent intent5 = new Intent(activity, NewsListActivity.class);
                intent5.putExtra("newsType", 2);
                startActivity(intent5);
                break;
            case R.id.ll_job_guide:
                Intent intent1 = new Intent(activity, NewsListActivity.class);
                intent1.putExtra("newsType", 6);
                startActivity(intent1);
                break;
            case R.id.ll_job_gossip:
                Intent intent2 = new Intent(activity, NewsListActivity.class);
                intent2.putExtra("newsType", 3);
                startActivity(intent2);
                break;
            case R.id.ll_resume_guide:
                Intent intent3 = new Intent(activity, NewsListActivity.class);
                intent3.putExtra("newsType", 4);
                startActivity(intent3);
                break;
            case R.id.ll_interview_treasury:
                Intent intent6 = new Intent(activity, NewsListActivity.class);
                intent6.putExtra("newsType", 5);
                startActivity(intent6);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, JobDetailActivity.class);
        // position indexes hotJobList directly because the adapter was built from this same list.
        intent.putExtra("jobID", hotJobList.get(position).getJobSeq());
        startActivity(intent);
    }

    /**
     * 添加点
     *
     * @param pointLayout
     */
    private void addDots(LinearLayout pointLayout) {
        // The array is sized to the banner count; an empty banner list creates no dots and selects
        // none.
        dots = new ImageView[bannerList.size()];

        //循环创建小点图片
        if (dots.length != 0) {
            for (int i = 0; i < bannerList.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dots[i] = new ImageView(activity);
                // Enabled means unselected here; selector_point picks its image from the enabled
                // state.
                dots[i].setEnabled(true);//都设为未选中状态
                dots[i].setImageResource(R.drawable.selector_point);
                dots[i].setOnClickListener(this);
                dots[i].setTag(i);//设置位置tag，方便取出与当前位置对应
                dots[i].setPadding(5, 5, 5, 5);
                pointLayout.addView(dots[i], params);
            }

            // Marks dot 0 as selected, to match the ViewPager's initial page.
            currentIndex = 0;
            dots[currentIndex].setEnabled(false);//设为选中状态
        }
    }

    /**
     * 设置当前的引导点
     *
     * @param position
     */
    private void setCurDot(int position) {
        // Example with 3 banners: position 3 or -1 is rejected, and a position equal to
        // currentIndex is a no-op.
        if (position < 0 || position > bannerList.size() - 1 || currentIndex == position) {
            return;
        }

        // Selects the new dot first, then releases the old one; the index is updated last so the
        // old dot can still be found.
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    /**
     * Runs on the executor thread. It only computes the next page and posts SWITCH, so the
     * ViewPager itself is changed only on the main thread. With 3 banners currentItem cycles -1,
     * 0, 1, 2, 0.
     */
    class ScrollTask implements Runnable {
        @Override
        public void run() {
            // Holds the ViewPager's monitor while the index is advanced and the message is sent;
            // no other shown code takes this lock.
            synchronized (viewPager) {
                Message msg = new Message();
                msg.what = SWITCH;

                currentItem = (currentItem + 1) % bannerList.size();
                myHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Fetches the hot-job list with no parameters. On any exception it logs and sends no HOTJOB
     * message, so threadCount stays below 2 and the dialog is left to its timeout.
     */
    private class HotJobThread implements Runnable {
        @Override
        public void run() {
            try {
                //热门职位
                String hotJobJson = WebUtils.doPost(activity, "http://www.recruit.example/apps/job_hot_list/", null);
                Log.i("HomeFragment", hotJobJson);

                // Assigned on this worker thread; the handler reads it only after HOTJOB is
                // delivered.
                hotJobList = AnalyzeUtils.getHotJobList(hotJobJson);
                Log.i("HomeFragment", "" + hotJobList.size());

                myHandler.sendEmptyMessage(HOTJOB);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as HotJobThread, for banners; on failure neither the ViewPager nor the
     * scheduler is set up.
     */
    private class BannerThread implements Runnable {
        @Override
        public void run() {
            try {
                //轮播图
                String bannerJson = WebUtils.doPost(activity, "http://www.recruit.example/apps/banner_list", null);
                Log.i("HomeFragment", bannerJson);

                bannerList = AnalyzeUtils.getBannerList(bannerJson);
                Log.i("HomeFragment", "" + bannerList.size());

                myHandler.sendEmptyMessage(BANNER);
            } catch (Exception e) {
                Log.e("HomeFragment", "" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * This thread's result is not counted in threadCount, so it never holds up the dialog; a null
     * jobModel is handled in the handler.
     */
    private class JobActivityThread implements Runnable {
        @Override
        public void run() {
            try {
                //抢工作活动
                String jobActivityJson = WebUtils.doPost(activity, "http://www.recruit.example/apps/job_event/", null);
                Log.i("HomeFragment_1", jobActivityJson);

                jobModel = AnalyzeUtils.getJobActivity(jobActivityJson);

                myHandler.sendEmptyMessage(jobActivity);
            } catch (Exception e) {
                Log.e("HomeFragment", "" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Created in initComponents on the main thread, so it uses the main looper and every view
     * update below runs there.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HOTJOB:
                    dataList.setAdapter(new HotJobAdapter(activity, hotJobList));
                    // ListViewUtils works on the adapter that is now set, so this call must follow
                    // setAdapter.
                    ListViewUtils.setListViewHeight(dataList);
                    threadCount++;
                    // Each completion posts THREADCOUNT so the dialog check runs after threadCount
                    // has changed.
                    myHandler.sendEmptyMessage(THREADCOUNT);
                    break;
                case BANNER:

                    // The first page switch comes 1 second after the banners arrive, and then one
                    // every 4 seconds.
                    if (scrollTask == null) {
                        //启动任务
                        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                        scrollTask = new ScrollTask();
                        scheduledExecutorService.scheduleAtFixedRate(scrollTask, 1, 4, TimeUnit.SECONDS);
                    }

                    // One full-size ImageView per banner; images load asynchronously with the
                    // shared placeholder options.
                    views = new ArrayList<View>();
                    for (int i = 0; i < bannerList.size(); i++) {
                        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                        ImageView img = new ImageView(activity);
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                        img.setLayoutParams(mParams);

                        imageLoader.displayImage(bannerList.get(i).getBannerPicture(), img, options,
                                new SimpleImageLoadingListener() {

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        DisplayMetrics dm = new DisplayMetrics();
                                        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                                        int tempWidth = loadedImage.getWidth();
                                        int tempHeight = loadedImage.getHeight();
                                        Log.i("tempWidth", "" + tempWidth);
                                        Log.i("tempHeight", "" + tempHeight);
                                        Log.i("DisplayMetrics", "" + dm.widthPixels);
                                        ViewGroup.LayoutParams params = layoutBanner.getLayoutParams();
                                        params.width = dm.widthPixels;
                                        // Scales the banner box to screen width while keeping the
                                        // image's aspect ratio. Example: a 750x300 image on a
                                        // 1080-pixel screen gives 300 * (1080 / 750.0) = 432. The
                                        // double cast avoids integer division, where 1080 / 750
                                        // would be 1.
                                        params.height = (int) (tempHeight * ((double) dm.widthPixels / tempWidth));
                                        layoutBanner.setLayoutParams(params);
                                    }

                                });
                        //给ImageView添加事件监听
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The banner is picked by the page the ViewPager now shows, not by
                                // the loop index or currentItem, which is still -1 before the first
                                // auto-scroll. Type 2 does nothing.
                                int item = viewPager.getCurrentItem();
                                // Type 1 opens a news detail, type 3 a job detail, and type 4 a
                                // web page; any other type is ignored.
                                int bannerType = bannerList.get(item).getBannerType();
                                switch (bannerType) {
                                    case 1:
                                        Intent intent = new Intent(activity, NewsDetailActivity.class);
                                        intent.putExtra("newsID", bannerList.get(item).getForwardSeq());
                                        activity.startActivity(intent);
                                        break;
                                    case 2:
                                        break;
                                    case 3:
                                        Intent intent1 = new Intent(activity, JobDetailActivity.class);
                                        // forwardSeq is a string: type 1 passes it as is, type 3
                                        // parses it to an int, and a non-numeric value throws
                                        // NumberFormatException.
                                        intent1.putExtra("jobID", Integer.parseInt(bannerList.get(item).getForwardSeq()));
                                        activity.startActivity(intent1);
                                        break;
                                    case 4:
                                        String url = bannerList.get(item).getBannerUrl();
                                        Intent intent2 = new Intent(activity, ShowWebActivity.class);
                                        intent2.putExtra("url", url);
                                        startActivity(intent2);
                                        break;
                                }
                            }
                        });
                        views.add(img);
                    }

                    viewPager.setAdapter(new BannerAdapter(views));
                    // The dot container is looked up here, just before the dots are added for the
                    // loaded banners.
                    bannerPoints = (LinearLayout)activity.findViewById(R.id.ll_points);
                    addDots(bannerPoints);
                    threadCount++;
                    myHandler.sendEmptyMessage(THREADCOUNT);
                    break;
                case SWITCH:
                    // Animated scroll to the page that ScrollTask chose; going from the last page
                    // back to 0 scrolls back across the pages in between.
                    viewPager.setCurrentItem(currentItem, true);
                    break;
                case THREADCOUNT:
                    // Until both threads have counted, this message re-posts itself, so the main
                    // looper keeps polling the counter. At 2 the dialog is dismissed if showing
                    // and the re-posting stops.
                    if (threadCount == 2) {
                        if (dialogLoading.isShowing()) {
                            dialogLoading.dismiss();
                        }
                    } else {
                        myHandler.sendEmptyMessage(THREADCOUNT);
                    }
                    break;
                case jobActivity:
                    // A non-null model fills the activity card, hides the tuceng overlay and
                    // starts the countdown; a null model shows the overlay.
                    if (jobModel != null) {
                        pay.setText(jobModel.getJobPay() + "");
                        companyname.setText(jobModel.getStoreName());
                        yiqiang.setText(jobModel.getAcceptCount() + "人已抢");
                        tuceng.setVisibility(View.GONE);
                        initTime(tv);
                    } else {
                        tuceng.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    //启动位移动画
    public void anim(final View view) {
        AnimationSet mAnimationSet = new AnimationSet(true);
        //沿Y轴从下方移动到上方
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF, -1f
        );
        //动画时长
        mTranslateAnimation.setDuration(3000);
        //播放2次
        mTranslateAnimation.setRepeatCount(1);
        //设置播放完的状态，RESTART：重头再来    REVERSE：往回播放
        mTranslateAnimation.setRepeatMode(Animation.REVERSE);

        mAnimationSet.addAnimation(mTranslateAnimation);
        // The listener is attached right after start. onAnimationEnd fires only after both passes,
        // and then sets the view to GONE.
        view.startAnimation(mAnimationSet);
        //设置动画监听，播放结束后，隐藏视图
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
    }
}
