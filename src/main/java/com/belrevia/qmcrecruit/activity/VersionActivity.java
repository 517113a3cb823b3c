/*
 * Shows the installed app's version name, read from the package manager on every resume. onCreate
 * only inflates the layout; views and listeners are looked up in onResume. Both the back icon and
 * the update row are registered as click targets, and onClick handles the back icon.
 */
package com.belrevia.qmcrecruit.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrevia.qmcrecruit.R;

public class VersionActivity extends BaseActivity implements View.OnClickListener{

    private TextView currentVersion;
    private RelativeLayout updateVersion;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initComponents();
        initData();
    }

    private void initComponents(){
        currentVersion = (TextView)findViewById(R.id.tv_current_version);
        back = (ImageView)findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        updateVersion = (RelativeLayout)findViewById(R.id.rl_update_version);
        updateVersion.setOnClickListener(this);
    }

    /**
     * Runs on each resume, so the displayed text is refreshed whenever the screen returns to the
     * front.
     */
    private void initData(){
        currentVersion.setText(getVersion());
    }

    /**
     * Looks up this app's own package and returns its versionName. If the lookup throws, the
     * exception is printed and the initial empty string is returned, so the label is left blank.
     */
    public String getVersion() {
        String versionName = "";
        try {
            PackageManager pm = getPackageManager();
            // Flag 0 requests only the basic package record, which already includes versionName.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
