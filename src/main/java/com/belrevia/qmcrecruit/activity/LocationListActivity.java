/*
 * Loads the city list off the main thread, sorts it, and shows one row per city name; tapping a
 * row returns that city's LocationModel as the activity result and closes the screen. onCreate
 * creates MyHandler and then starts LocationThread. The thread posts to the city-list address,
 * parses the reply with AnalyzeUtils, sorts it with PinyinComparator, and sends the list to
 * MyHandler. If anything fails, it sends the exception message instead. MyHandler keeps the list
 * in locationModels and builds the adapter from it in the same order, so onItemClick can index
 * that list directly by row position.
 */
package com.belrevia.qmcrecruit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.model.LocationModel;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.ConstantsUtils;
import com.belrevia.qmcrecruit.utils.PinyinComparator;
import com.belrevia.qmcrecruit.utils.ToastUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 城市列表，选中后把LocationModel返回给MyInfoActivity */
public class LocationListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Message codes shared by LocationThread and MyHandler: LOCATION carries the sorted
     * List<LocationModel>, and LOCATIONERROR carries the exception message, which may be null.
     */
    private final int LOCATION = 1;
    private final int LOCATIONERROR = 2;

    private ListView locationList;
    private List<LocationModel> locationModels;
    private MyHandler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("选择城市");
        locationList = (ListView) findViewById(R.id.lv_location);
        locationList.setOnItemClickListener(this);
        // Created here on the main thread, so its messages are handled there. It must be assigned
        // before the thread starts, because the thread reads myHandler when it finishes.
        myHandler = new MyHandler();
        new Thread(new LocationThread()).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Result code 0 with the extra key "LocationModel". This works because LocationModel is
        // Serializable. locationModels is set before the adapter exists, so any row that can be
        // clicked has a matching entry.
        setResult(0, new Intent().putExtra("LocationModel", locationModels.get(position)));
        finish();
    }

    private class LocationThread implements Runnable {
        @Override
        public void run() {
            try {
                String result = WebUtils.doPost(LocationListActivity.this, ConstantsUtils.LOCATIONLIST, null);
                List<LocationModel> list = AnalyzeUtils.getLocationList(result);
                // "#"排在最后
                Collections.sort(list, new PinyinComparator());
                // The sorted list object itself is handed over; from here on, only the main thread
                // touches it.
                myHandler.obtainMessage(LOCATION, list).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // getMessage() can be null; MyHandler then shows its own fallback text.
                myHandler.obtainMessage(LOCATIONERROR, e.getMessage()).sendToTarget();
            }
        }
    }

    private class MyHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOCATION:
                    // The cast relies on LOCATION being sent only with the list built in
                    // LocationThread.
                    locationModels = (List<LocationModel>) msg.obj;
                    // Names are added in list order, so row i shows locationModels.get(i).
                    List<String> names = new ArrayList<>();
                    for (LocationModel model : locationModels) {
                        names.add(model.getLocationName());
                    }
                    locationList.setAdapter(new ArrayAdapter<>(LocationListActivity.this,
                            android.R.layout.simple_list_item_1, names));
                    break;
                case LOCATIONERROR:
                    ToastUtils.toastShow(LocationListActivity.this, msg.obj != null ? msg.obj.toString() : "加载失败");
                    break;
                default:
                    break;
            }
        }
    }
}
