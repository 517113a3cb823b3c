/*
 * Pages a list of views in order, reusing GuideAdapter's behaviour unchanged.
 */
package com.belrevia.qmcrecruit.adapter;

import android.view.View;

import java.util.List;

/** 广告轮播适配器：与引导页相同，按顺序显示各个视图 */
public class BannerAdapter extends GuideAdapter {

    public BannerAdapter(List<View> views) {
        super(views);
    }
}
