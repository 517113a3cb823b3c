/*
 * Tests the job search screen: the hot-district and hot-job grids, free-text search, and switching
 * between hot shortcuts, the result list and a not-found message. The activity is kept in field a
 * so the helpers can share it, and each test must assign it before calling them. results() waits
 * for the list to show and joins job names, and miss() checks that only the not-found layout is
 * visible before returning its message.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.activity.JobDetailActivity;
import com.belrevia.qmcrecruit.activity.SearchActivity;
import com.belrevia.qmcrecruit.model.JobModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {
    private Activity a;

    /**
     * Waits until the grid has exactly count items, because its data arrives after setup.
     */
    private AdapterView<?> grid(int id, int count) {
        AdapterView<?> g = a.findViewById(id);
        waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() == count);
        return g;
    }

    /**
     * Uses the position as the item id as well.
     */
    private static void tap(AdapterView<?> v, int i) {
        v.performItemClick(v.getAdapter().getView(i, null, v), i, i);
    }

    /**
     * Each name is followed by a comma, so a single result reads as "name," and the order of
     * results is checked too.
     */
    private String results() {
        ListView lv = a.findViewById(R.id.lv_data);
        waitFor(() -> shown(lv));
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            s.append(((JobModel) lv.getAdapter().getItem(i)).getJobName()).append(',');
        }
        return s.toString();
    }

    private void back() {
        a.findViewById(R.id.iv_back).performClick();
    }

    private void search(String text) {
        ((TextView) a.findViewById(R.id.et_search_content)).setText(text);
        a.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void searchListsJobsAndOpensDetail() {
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AdapterView<?> districts = grid(R.id.gv_hot_business_district, 4);
        AdapterView<?> hotJobs = grid(R.id.gv_hot_job, 5);
        assertEquals("越秀区", ((TextView) districts.getAdapter().getView(1, null, districts)).getText());
        assertEquals("店长", ((TextView) hotJobs.getAdapter().getView(2, null, hotJobs)).getText());

        search("收银");
        assertEquals("收银员,", results());
        // Free-text search sends the text as jobName to the search_hot_job endpoint.
        assertEquals("收银", server.lastParams("/apps/search_hot_job").get("jobName"));
        tap(a.findViewById(R.id.lv_data), 0);
        Intent detail = nextStarted(a);
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped result's job id travels as an int extra.
        assertEquals(3, detail.getIntExtra("jobID", 0));

        // Back from the results returns to the shortcuts, hides the list and clears the search
        // field instead of closing the screen.
        back();
        assertTrue(shown(a.findViewById(R.id.ll_hot_shortcut)));
        assertFalse(shown(a.findViewById(R.id.lv_data)));
        assertEquals("", text(a, R.id.et_search_content));
        // Tapping a district or hot job runs a search for that item's label, as the not-found
        // messages in the other test show.
        tap(districts, 1);
        assertEquals("服务员,厨师助理,", results());
        back();
        tap(hotJobs, 2);
        assertEquals("店长,", results());
    }

    private String miss() {
        waitFor(() -> shown(a.findViewById(R.id.ll_search_layout)));
        assertFalse(shown(a.findViewById(R.id.lv_data)));
        assertFalse(shown(a.findViewById(R.id.ll_hot_shortcut)));
        return text(a, R.id.tv_search_not_content);
    }

    @Test
    public void missShowsOnlyMessageQuotingWhatWasSearchedAndBackCloses() {
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AdapterView<?> districts = grid(R.id.gv_hot_business_district, 4);
        AdapterView<?> hotJobs = grid(R.id.gv_hot_job, 5);
        search("收银");
        assertEquals("收银员,", results());
        search("飞行员");
        // A search with no results swaps in the not-found layout quoting the query, and a later
        // hit hides that layout again.
        assertEquals("未找到和“飞行员”相符的内容", miss());
        search("收银");
        assertEquals("收银员,", results());
        assertFalse(shown(a.findViewById(R.id.ll_search_layout)));
        back();
        tap(hotJobs, 4);
        assertEquals("未找到和“保洁员”相符的内容", miss());
        back();
        tap(districts, 3);
        assertEquals("未找到和“番禺区”相符的内容", miss());
        back();
        assertTrue(shown(a.findViewById(R.id.ll_hot_shortcut)));
        assertFalse(shown(a.findViewById(R.id.ll_search_layout)));
        assertFalse(a.isFinishing());
        // Only a back press while the shortcuts are showing closes the screen.
        back();
        assertTrue(a.isFinishing());
    }
}
