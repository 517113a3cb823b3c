/*
 * Starts ShowWebActivity under Robolectric with a "titleName" and a "url" extra, then checks that
 * the title view shows that title and that the WebView's shadow recorded the same URL as its last
 * load.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belrevia.qmcrecruit.activity.ShowWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowWebTest extends AppTestBase {
    @Test
    public void showsTitleAndLoadsUrl() {
        String url = "http://www.jobs-app.example/user_agreement.html";
        // setup() takes the activity through create, start and resume, so the title must already
        // be set and the load begun by the time get() returns.
        Activity a = Robolectric.buildActivity(ShowWebActivity.class, new Intent(context(), ShowWebActivity.class)
                .putExtra("titleName", "用户使用协议").putExtra("url", url)).setup().get();
        assertEquals("用户使用协议", text(a, R.id.tv_title_name));
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }
}
