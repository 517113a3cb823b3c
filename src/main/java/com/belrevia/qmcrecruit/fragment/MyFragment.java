/*
 * Builds the profile tab: inflates its layout, then once the host activity exists it looks up a
 * list and an info row, fills the list with six fixed labels through MyProjectAdapter and handles
 * taps on both. The sixth list row opens VersionActivity and the info row opens MyInfoActivity,
 * while other rows only log their position. initComponents must run before initData, which needs
 * the activity and list that initComponents sets.
 */
package com.belrevia.qmcrecruit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrevia.qmcrecruit.R;
import com.belrevia.qmcrecruit.activity.MyInfoActivity;
import com.belrevia.qmcrecruit.activity.VersionActivity;
import com.belrevia.qmcrecruit.adapter.MyProjectAdapter;
import com.belrevia.qmcrecruit.utils.ListViewUtils;

public class MyFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    private final String TAG = "MyFragment";

    private LinearLayout layoutMyInfo;
     private ListView myProjectList;

    /**
     * Row order follows this array, so moving an entry changes which tap reaches case 5 in
     * onItemClick.
     */
    private String[] stringList = { "我的简历", "我的应聘","我的推荐","近期预览","账号安全","版本更新" };
    private Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity rather than this fragment's root, which relies
        // on the inflated layout already sitting in the activity's hierarchy by this callback.
        initComponents();
        initData();
    }

    private void initComponents(){
        activity=getActivity();
        myProjectList= (ListView) activity.findViewById(R.id.lv_my_project);
        myProjectList.setOnItemClickListener(this);
        layoutMyInfo= (LinearLayout) activity.findViewById(R.id.ll_my_info);
        layoutMyInfo.setOnClickListener(this);
    }
    private void initData(){
        myProjectList.setAdapter(new MyProjectAdapter(activity, stringList));
        // Runs after setAdapter so the list already holds its rows when its height is adjusted.
        ListViewUtils.setListViewHeight(myProjectList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG,""+position);
        Intent intent;
        switch (position){
            case 5:
                intent=new Intent(activity,VersionActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.ll_my_info:
                intent=new Intent(activity,MyInfoActivity.class);
                startActivity(intent);
                break;
        }
    }
}
