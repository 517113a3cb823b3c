/*
 * Covers the grab-job screen. grab() fetches the job event through the app's own WebUtils.doPost
 * and AnalyzeUtils, then hands the result to GrabJobActivity as the "jobModel" extra, so the
 * screen shows the seeded event. The tests check the fields, the picture load, the running
 * countdown and navigation to the detail screen and the "more jobs" toast. They also check
 * login-gated applying and WeChat sharing, reusing the JobDetailTest helpers.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.belrevia.qmcrecruit.activity.GrabJobActivity;
import com.belrevia.qmcrecruit.activity.JobDetailActivity;
import com.belrevia.qmcrecruit.activity.LoginActivity;
import com.belrevia.qmcrecruit.utils.AnalyzeUtils;
import com.belrevia.qmcrecruit.utils.WebUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GrabJobTest extends AppTestBase {

    private static Activity grab() throws Exception {
        // The event is requested from the stub server through the proxy set in AppTestBase, before
        // the activity is built.
        Intent intent = new Intent(context(), GrabJobActivity.class).putExtra("jobModel",
                AnalyzeUtils.getJobActivity(WebUtils.doPost(context(), "http://www.recruit.example/apps/job_event/", null)));
        Activity a = Robolectric.buildActivity(GrabJobActivity.class, intent).setup().get();
        // Lets messages posted during setup, such as the first countdown tick, run before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String clock(Activity a) {
        String s = "";
        // Joins the six digit views into one HHMMSS string, e.g. "715959".
        for (int id : new int[] {R.id.hour1, R.id.hour2, R.id.minute1, R.id.minute2, R.id.seconds1, R.id.seconds2}) {
            s += text(a, id);
        }
        return s;
    }

    @Test
    public void showsEventJobCountsDownAndOpensDetail() throws Exception {
        Activity a = grab();
        assertEquals("周末促销员(抢工作)", text(a, R.id.job_name));
        assertEquals("星河咖啡(珠江新城店)", text(a, R.id.company_name));
        assertEquals("180/日", text(a, R.id.job_pay));
        assertEquals("25", text(a, R.id.qiangcount));
        ImageView picture = a.findViewById(R.id.company_img);
        // The picture starts as the default_image_6 placeholder. Waiting until the drawable comes
        // from some other resource shows the image loader finished.
        waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.default_image_6);
        String before = clock(a);
        // The seeded event ends three days out, so about 71–72 hours remain and the first hour
        // digit is 7.
        assertTrue(before, before.startsWith("7"));
        // Moves the simulated clock 3 seconds ahead and runs the timers due in that span, so the
        // countdown must have changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(before, clock(a));

        a.findViewById(R.id.tv_job_detail).performClick();
        Intent next = nextStarted(a);
        assertEquals(JobDetailActivity.class.getName(), next.getComponent().getClassName());
        // 12 is the seeded sequence number of the event job.
        assertEquals(12, next.getIntExtra("jobID", 0));
        a.findViewById(R.id.more_job).performClick();
        assertEquals("暂无更多职位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyAndShareFromGrabScreen() throws Exception {
        Activity a = grab();
        // With no userSeq stored, applying sends the user to the login screen and does nothing
        // else.
        a.findViewById(R.id.tv_apply).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // The activity is still open. Once userInfo is filled, the same button submits the
        // application.
        login(1, "13800000000");
        assertEquals("职位申请成功！", JobDetailTest.applyAndGetHint(a));
        assertEquals("12", server.lastParams("/apps/join_job").get("jobSeq"));

        List<Intent> sent = JobDetailTest.share(a, R.id.ll_wechat_friend);
        assertEquals(1, sent.size());
        // Scene 0 is a WeChat friend. The description is "<company>招募<job>,<pay>/<type>", with the
        // bare pay 180 and the part-time label.
        JobDetailTest.assertShared(sent.get(0), 12, 0, "星河咖啡(珠江新城店)招募周末促销员(抢工作),180/兼职");
    }
}
