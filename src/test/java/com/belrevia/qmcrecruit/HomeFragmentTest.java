/*
 * Covers the home fragment inside MainActivity. home() builds the activity and waits for both
 * network-filled adapters, the hot-job list and the banner. go() then pops and checks each started
 * intent. The tests cover hot jobs opening detail, banners acting by type, and the banner dots and
 * auto-rotation. They also check that the rotation executor is shut down on destroy, the job-event
 * countdown, the "coming soon" case built from a modified seed, and the shortcut tiles opening job
 * and news lists.
 */
package com.belrevia.qmcrecruit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.activity.*;
import com.belrevia.qmcrecruit.fragment.HomeFragment;
import com.belrevia.qmcrecruit.model.JobModel;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTestBase {

    private static MainActivity home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_data);
        ViewPager vp = a.findViewById(R.id.vp_banner);
        waitFor(() -> lv.getAdapter() != null && vp.getAdapter() != null);
        return a;
    }

    /**
     * Consumes the next started intent and checks its target, so calls must match the clicks in
     * order.
     */
    private static Intent go(Activity a, Class<?> c) {
        Intent it = nextStarted(a);
        assertEquals(c.getName(), it.getComponent().getClassName());
        return it;
    }

    @Test
    public void hotJobsOpenDetail() {
        MainActivity a = home();
        ListView lv = a.findViewById(R.id.lv_data);
        // A job's index in this list is its seeded sequence number, and "" fills the unused slots.
        // indexOf gives -1 for an unknown name and 0 for an empty name, so seq > 0 proves a real
        // job was shown.
        List<String> seqs = Arrays.asList("", "咖啡师", "服务员", "", "", "前台接待", "", "店长");
        assertEquals(4, lv.getAdapter().getCount());
        // The list must carry an explicit positive height in its layout params.
        assertTrue(lv.getLayoutParams().height > 0);
        shadowOf(getMainLooper()).idle();
        // Loading the list must leave the outer pull-to-refresh scroll view at the top.
        assertEquals(0, ((PullToRefreshScrollView) a.findViewById(R.id.ptr_scroll_view)).getRefreshableView().getScrollY());
        for (int i = 0; i < 4; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            int seq = seqs.indexOf(((TextView) row.findViewById(R.id.tv_job_nameq)).getText().toString());
            assertTrue(seq > 0);
            // Position and id are both i. The started intent must carry the sequence number
            // decoded from the row's name.
            lv.performItemClick(row, i, i);
            assertEquals(seq, go(a, JobDetailActivity.class).getIntExtra("jobID", 0));
        }
    }

    private static void tap(ViewPager vp, int n) {
        // Jumps without animation. The idle then lays out the pager, so the on-screen page is the
        // child whose left edge equals the pager's scrollX, and only that child is clicked.
        vp.setCurrentItem(n, false);
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                vp.getChildAt(i).performClick();
            }
        }
    }

    private static void dots(ViewGroup dots, int cur) {
        for (int i = 0; i < 4; i++) {
            assertEquals(i != cur, dots.getChildAt(i).isEnabled());
        }
    }

    @Test
    public void bannersActByType() {
        MainActivity a = home();
        ViewPager vp = a.findViewById(R.id.vp_banner);
        ViewGroup dots = a.findViewById(R.id.ll_points);
        assertEquals(4, vp.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // 第一次自动轮播之前点第一张
        tap(vp, 0);
        assertEquals("1", go(a, NewsDetailActivity.class).getStringExtra("newsID"));
        tap(vp, 1);
        // The second banner starts no activity, while the dots still follow the page.
        assertNull(nextStarted(a));
        dots(dots, 1);
        tap(vp, 0);
        assertEquals("1", go(a, NewsDetailActivity.class).getStringExtra("newsID"));
        tap(vp, 2);
        assertEquals(1, go(a, JobDetailActivity.class).getIntExtra("jobID", 0));
        tap(vp, 3);
        assertEquals("http://www.recruit.example/user_agreement.html",
                go(a, ShowWebActivity.class).getStringExtra("url"));
        dots(dots, 3);
        // Waits, in wall-clock time, for the auto-rotation to wrap from the last page back to page
        // 0.
        waitFor(() -> vp.getCurrentItem() == 0);
        dots(dots, 0);
    }

    @Test
    public void closingHomeStopsBannerRotation() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager vp = c.get().findViewById(R.id.vp_banner);
        waitFor(() -> vp.getAdapter() != null);
        Fragment home = c.get().getSupportFragmentManager().getFragments().get(0);
        c.pause().stop().destroy();
        // The executor is a private field read by reflection. Destroying the activity must have
        // shut it down.
        Field f = HomeFragment.class.getDeclaredField("scheduledExecutorService");
        f.setAccessible(true);
        assertTrue(((ExecutorService) f.get(home)).isShutdown());
    }

    private static int left(Activity a) {
        String s = "";
        for (int id : new int[] {R.id.hour_1, R.id.hour_2, R.id.min_1, R.id.min_2, R.id.second_1, R.id.second_2}) {
            s += text(a, id);
        }
        int t = Integer.parseInt(s);
        // Converts HHMMSS to seconds. 715955 gives 71*3600 + 59*60 + 55 = 259195.
        return t / 10000 * 3600 + t / 100 % 100 * 60 + t % 100;
    }

    @Test
    public void jobEventCountsDownAndOpensGrab() {
        MainActivity a = home();
        // The tuceng overlay hides once a running job event has loaded.
        waitFor(() -> !shown(a.findViewById(R.id.tuceng)));
        assertEquals("180", text(a, R.id.pay));
        assertEquals("星河咖啡(珠江新城店)", text(a, R.id.companyname));
        assertEquals("25人已抢", text(a, R.id.yiqiang));
        int t = left(a);
        // The seeded event ends in three days, so between 71 and 72 hours remain.
        assertTrue(t > 71 * 3600 && t <= 72 * 3600);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five simulated seconds must remove exactly five seconds, so the tick is one second.
        assertEquals(t - 5, left(a));
        a.findViewById(R.id.ll_grad_job).performClick();
        assertEquals(12, ((JobModel) go(a, GrabJobActivity.class).getSerializableExtra("jobModel")).getJobSeq());
    }

    @Test
    public void noJobEventToastsComingSoon() throws Exception {
        // Restarts the server with a copy of the seed whose event ended a day ago (endDays=-1).
        // The proxy port must be updated by hand.
        server.stop();
        Path seed = Files.createTempFile("seed", ".txt");
        seed.toFile().deleteOnExit();
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.txt")).replace("endDays=3", "endDays=-1"));
        server = BackendServer.start(0, seed);
        System.setProperty("http.proxyPort", "" + server.port());
        MainActivity a = home();
        // The request is seen before its reply is handled. The short sleep lets the reply arrive,
        // and the idle then runs the posted UI update.
        waitFor(() -> server.lastParams("/apps/job_event") != null);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        // With no running event, the overlay stays and tapping the event shows a toast instead of
        // opening the grab screen.
        assertTrue(shown(a.findViewById(R.id.tuceng)));
        a.findViewById(R.id.ll_grad_job).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));
    }

    @Test
    public void shortcutTilesOpenLists() {
        MainActivity a = home();
        a.findViewById(R.id.tv_search).performClick();
        go(a, SearchActivity.class);
        int[] ids = {R.id.tv_fulltime, R.id.tv_parttime, R.id.tv_placement, R.id.tv_near, R.id.ll_job_guide,
            R.id.ll_job_gossip, R.id.ll_resume_guide, R.id.ll_interview_treasury, R.id.gangweipeixun, R.id.zhiyezhidao};
        // The first four tiles open JobListActivity with a "jobType" extra, the rest open
        // NewsListActivity with a "newsType" extra. -1 as default tells a missing extra apart from
        // 0.
        int[] want = {0, 1, 2, 3, 6, 3, 4, 5, 7, 2};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            Intent it = go(a, i < 4 ? JobListActivity.class : NewsListActivity.class);
            assertEquals(want[i], it.getIntExtra(i < 4 ? "jobType" : "newsType", -1));
        }
    }
}
