/*
 * Shows a single web page in a WebView, with a title bar. The page URL and title come from the
 * launching Intent's "url" and "titleName" extras. onCreate reads those extras and finds the
 * views, then sets the title and starts loading the page. The back icon closes the screen.
 */
package com.belrevia.qmcrecruit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.R;

public class ShowWebActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "ShowWebActivity";
    private WebView webView;
    private ImageView back;
    private TextView titleName;

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web);
        initComponents();
        initData();
    }

    private void initComponents() {
        // The extras are read once here; when one is absent, getStringExtra yields null, and that
        // null is what initData passes on.
        Intent it = getIntent();
        title = it.getStringExtra("titleName");
        url = it.getStringExtra("url");

        webView = (WebView) findViewById(R.id.wv_web);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
    }

    private void initData() {
        titleName.setText(title);
        // Loading starts only after the title is set; there is no further handling of navigation
        // or page events.
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
