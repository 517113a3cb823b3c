/*
 * Covers the job list screen for each jobType extra. open() builds the screen, locate() fakes a
 * GPS fix, and rows() reads job names from the adapter without header and footer views. pull()
 * calls the private refresh listener directly, in place of a drag gesture. The tests check the
 * request parameters (server jobType is the extra plus one, page numbers, coordinates), paging up
 * and reloading down, the empty "nearby" layout, and that a destroyed list is not refilled by
 * later loads.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.activity.JobDetailActivity;
import com.belrevia.qmcrecruit.activity.JobListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class JobListTest extends AppTestBase {

    private static Activity open(int jobType) {
        return Robolectric.buildActivity(JobListActivity.class,
                new Intent(context(), JobListActivity.class).putExtra("jobType", jobType)).setup().get();
    }

    private static void locate(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Sets the last known GPS location on Robolectric's LocationManager shadow, so a screen
        // that asks for it gets these coordinates.
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView();
    }

    private static List<String> rows(Activity a) {
        ListView lv = list(a);
        List<String> out = new ArrayList<>();
        if (lv.getAdapter() != null) {
            // Adapter positions include header and footer views, so only the rows between them are
            // read as jobs.
            for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
                TextView name = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_job_name);
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void pull(Activity a, boolean up) throws Exception {
        PullToRefreshListView v = a.findViewById(R.id.lv_data);
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(v);
        if (up) {
            l.onPullUpToRefresh(v);
        } else {
            l.onPullDownToRefresh(v);
        }
    }

    @Test
    public void nearbySendsLocationListsNearJobsAndOpensOne() {
        locate(23.1300, 113.3200);
        Activity a = open(3);
        assertEquals("附近招聘", text(a, R.id.tv_title));
        waitFor(() -> rows(a).size() == 4);
        Map<String, String> p = server.lastParams("/apps/job_type_list");
        // Extra 3 is sent as server jobType 4. Below, extra 0 is sent as 1.
        assertEquals("4", p.get("jobType"));
        assertEquals("1", p.get("page"));
        assertEquals(23.13, Double.parseDouble(p.get("latitude")), 1e-6);
        assertEquals(113.32, Double.parseDouble(p.get("longitude")), 1e-6);
        assertEquals(Arrays.asList("咖啡师", "店长", "运营实习生", "周末促销员(抢工作)"), rows(a));
        // The no-job layout stays hidden while jobs are listed.
        assertFalse(shown(a.findViewById(R.id.ll_job_layout)));

        ListView lv = list(a);
        // The position counts header views, so this click opens job 7, which is not the third name
        // in rows().
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        Intent next = nextStarted(a);
        assertEquals(JobDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("jobID", 0));
    }

    @Test
    public void closedListNoLongerLoadsOnLaterLocation() throws Exception {
        ActivityController<JobListActivity> first = Robolectric.buildActivity(JobListActivity.class,
                new Intent(context(), JobListActivity.class).putExtra("jobType", 0)).setup();
        Activity a = first.get();
        // Loads page one (5 rows), then page two (7 rows), before closing the screen.
        waitFor(() -> rows(a).size() == 5);
        pull(a, true);
        waitFor(() -> rows(a).size() == 7);
        first.pause().stop().destroy();
        Activity b = open(0);
        waitFor(() -> rows(b).size() == 5);
        // The sleep gives late replies or location callbacks time to arrive. The empty wait then
        // runs them on the main looper once.
        Thread.sleep(500);
        waitFor(() -> true);
        // The destroyed list must still hold its 7 rows, meaning no reload reset it to page one.
        assertEquals(7, rows(a).size());
    }

    @Test
    public void nearbyWithNoJobAroundShowsNoJobLayout() {
        // Coordinates far from every seeded job, so the nearby list comes back empty.
        locate(39.9, 116.4);
        Activity a = open(3);
        waitFor(() -> shown(a.findViewById(R.id.ll_job_layout)));
        // The latitude is sent exactly as "39.9".
        assertEquals("39.9", server.lastParams("/apps/job_type_list").get("latitude"));
        assertTrue(rows(a).isEmpty());
    }

    @Test
    public void typesShowTitlesAndPullPagesUpAndReloadDown() throws Exception {
        Activity a = open(0);
        assertEquals("全职招聘", text(a, R.id.tv_title));
        waitFor(() -> rows(a).size() == 5);
        assertEquals("1", server.lastParams("/apps/job_type_list").get("jobType"));
        assertEquals(Arrays.asList("咖啡师", "服务员", "收银员", "理货员", "前台接待"), rows(a));
        pull(a, true);
        waitFor(() -> rows(a).size() == 7);
        // Pulling up asks for page 2 and appends its rows after the first five.
        assertEquals("2", server.lastParams("/apps/job_type_list").get("page"));
        assertEquals(Arrays.asList("厨师助理", "店长"), rows(a).subList(5, 7));
        // Pulling down asks for page 1 again and replaces the list, which goes back to five rows.
        pull(a, false);
        waitFor(() -> rows(a).size() == 5);
        assertEquals("1", server.lastParams("/apps/job_type_list").get("page"));
        assertEquals("咖啡师", rows(a).get(0));

        Activity b = open(1);
        assertEquals("兼职招聘", text(b, R.id.tv_title));
        waitFor(() -> rows(b).size() == 3);
        assertEquals(Arrays.asList("促销员", "客房服务员", "周末促销员(抢工作)"), rows(b));
        Activity c = open(2);
        assertEquals("实习招聘", text(c, R.id.tv_title));
        waitFor(() -> rows(c).size() == 2);
        assertEquals(Arrays.asList("运营实习生", "酒店管理实习生"), rows(c));
    }
}
