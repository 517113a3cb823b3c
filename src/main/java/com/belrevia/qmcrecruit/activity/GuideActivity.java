/*
 * Shows four full-screen guide images in a ViewPager, with a row of dots marking the current page.
 * Each page change goes to onPageSelected, which shows the experience button only on the last page
 * and moves the current-dot marker through setCurDot. currentIndex tracks which dot is disabled,
 * and the disabled state marks the current page through a selector. The experience button opens
 * MainActivity and finishes this screen, and onKeyDown returns false without calling the
 * superclass.
 */
package com.belrevia.qmcrecruit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    private final String TAG =  "GuideActivity";
    private TextView experience;
    private ViewPager viewPager;
    //标志当前页
    private int currentItem = -1;
    //当前点的索引
    private int currentIndex = -1;
    //点容器
    private LinearLayout guidePoints;
    //点
    private ImageView[] dots;
    //视图列表
    private List<View> views;
    private GuideAdapter guideAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initComponents();
        initData();
    }

    private void initComponents() {
       guidePoints = (LinearLayout) findViewById(R.id.ll_guide_points);
       experience = (TextView) findViewById(R.id.tv_experience);
       experience.setOnClickListener(this);
       viewPager = (ViewPager) findViewById(R.id.vp_guide);
       viewPager.setOnPageChangeListener(this);
    }

    private void initData() {
        views = new ArrayList<View>();
        // One set of fill-parent layout params is shared by all four images.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        ImageView image1 = new ImageView(this);
        image1.setScaleType(ImageView.ScaleType.FIT_XY);
        image1.setLayoutParams(params);
        image1.setImageDrawable(getResources().getDrawable(R.mipmap.page1));
        ImageView image2 = new ImageView(this);
        image2.setScaleType(ImageView.ScaleType.FIT_XY);
        image2.setLayoutParams(params);
        image2.setImageDrawable(getResources().getDrawable(R.mipmap.page2));
        ImageView image3 = new ImageView(this);
        image3.setScaleType(ImageView.ScaleType.FIT_XY);
        image3.setLayoutParams(params);
        image3.setImageDrawable(getResources().getDrawable(R.mipmap.page3));
        ImageView image4 = new ImageView(this);
        image4.setScaleType(ImageView.ScaleType.FIT_XY);
        image4.setLayoutParams(params);
        image4.setImageDrawable(getResources().getDrawable(R.mipmap.page4));
        views.add(image1);
        views.add(image2);
        views.add(image3);
        views.add(image4);

        // addDots must run after the list is filled, because it makes one dot per view.
        viewPager.setAdapter(new GuideAdapter(views));
        addDots(guidePoints);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_experience:
                //跳转主界面
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                //跳转主界面后销毁自己
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //滑到了最后一页，显示体验应用的按钮
        if(position == views.size() - 1) {
            experience.setVisibility(View.VISIBLE);
        } else {
            experience.setVisibility(View.INVISIBLE);
        }
        // Records the selected page before the dots are updated.
        currentItem = position;
        //更新小点的状态
        setCurDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 初始化小点
     */
    private void addDots(LinearLayout pointLayout) {
        // Makes one dot per page; with no pages it returns early and currentIndex stays -1.
        dots = new ImageView[views.size()];
        if(dots.length == 0)
            return;
        for(int i=0;i<views.size();i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //将小点控件添加到数组中
            dots[i] = new ImageView(this);
            dots[i].setEnabled(true);
            //增加一个选择器设置点的状态
            dots[i].setImageResource(R.drawable.selector_point);
            // Each dot is tagged with its page index.
            dots[i].setTag(i);
            dots[i].setPadding(5,5,5,5);
            //将小点控件增加到点容器
            pointLayout.addView(dots[i],params);
        }
        //默认第一个点为当前点
        currentIndex = 0;
        // The disabled state is what the selector draws as the current dot.
        dots[currentIndex].setEnabled(false);
    }

    /**
     * 更新点的状态
     * @param position 新的当前页
     */
    private void setCurDot(int position) {
        //特判，传入状态不符合规定
        if(position < 0 || position > views.size() - 1 || currentIndex == position) {
            return;
        }
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        currentIndex = position;
    }
}
