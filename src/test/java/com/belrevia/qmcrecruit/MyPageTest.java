/*
 * Checks the "my" page fragment, hosted in a plain FragmentActivity, and the version screen. Each
 * of the six menu rows is clicked in turn: only the last opens the version screen, and the profile
 * header opens the info screen. The version test reads versionName from the manifest source with a
 * regex, so the displayed text is compared with the manifest's real value.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.activity.MyInfoActivity;
import com.belrevia.qmcrecruit.activity.VersionActivity;
import com.belrevia.qmcrecruit.fragment.MyFragment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPageTest extends AppTestBase {

    @Test
    public void myPageRowsAndLinks() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        ListView lv = a.findViewById(R.id.lv_my_project);
        String[] rows = {"我的简历", "我的应聘", "我的推荐", "近期预览", "账号安全", "版本更新"};
        assertEquals(6, lv.getAdapter().getCount());
        // A positive height shows the list was given an explicit pixel height; wrap_content and
        // match_parent are negative constants.
        assertTrue(lv.getLayoutParams().height > 0);
        for (int i = 0; i < 6; i++) {
            TextView row = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_project_name);
            assertEquals(rows[i], row.getText().toString());
            lv.performItemClick(row, i, i);
            Intent it = nextStarted(a);
            // The null check covers clicks that start nothing; the first five rows are expected to
            // start no activity.
            assertEquals(i < 5 ? null : VersionActivity.class.getName(), it == null ? null : it.getComponent().getClassName());
        }
        a.findViewById(R.id.ll_my_info).performClick();
        assertEquals(MyInfoActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void versionShowsManifestVersionName() throws Exception {
        // The path is resolved against the working directory the tests run from.
        Matcher m = Pattern.compile("versionName=\"([^\"]+)\"")
                .matcher(Files.readString(Paths.get("src/main/AndroidManifest.xml")));
        assertTrue(m.find());
        VersionActivity a = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals(m.group(1), text(a, R.id.tv_current_version));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
