/*
 * Checks the news list and news detail screens. list() opens the list for a news type, and rows()
 * counts entries in the adapter wrapped by the ListView, returning -1 before any adapter is set.
 * refresh() fires a pull and waits for a given count. The paging test reads the pull-to-refresh
 * library's private listener field by reflection, so both pull directions can be triggered without
 * touch events.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belrevia.qmcrecruit.activity.NewsDetailActivity;
import com.belrevia.qmcrecruit.activity.NewsListActivity;
import com.belrevia.qmcrecruit.model.NewsModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestBase {
    /**
     * Detail pages load this prefix followed by the news id.
     */
    private static final String PAGE = "http://www.recruit-app.example/xinwens/show_news/";

    private static Activity list(int type) {
        return Robolectric.buildActivity(NewsListActivity.class,
                new Intent(context(), NewsListActivity.class).putExtra("newsType", type)).setup().get();
    }

    private static int rows(ListView lv) {
        // The cast assumes ListView wrapped the adapter in a HeaderViewListAdapter; counting the
        // inner adapter leaves header and footer views out.
        return lv.getAdapter() == null ? -1 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void refresh(Runnable pull, ListView lv, int n) {
        pull.run();
        waitFor(() -> rows(lv) == n);
    }

    private static Activity detail(Intent intent) {
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static String url(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.wv_web)).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void listPagesAndOpensDetail() throws Exception {
        Activity a = list(6);
        assertEquals("原创小说", text(a, R.id.tv_title_name));
        PullToRefreshListView ptr = a.findViewById(R.id.lv_data);
        ListView lv = ptr.getRefreshableView();
        // The first page holds 5 items. A pull up adds 2 more from page 2 for a total of 7, and a
        // pull down reloads page 1 back to 5.
        waitFor(() -> rows(lv) == 5);
        assertEquals("6", server.lastParams("/apps/news").get("newsType"));
        assertFalse(shown(a.findViewById(R.id.ll_news_layout)));

        // Reflection reaches the two-way refresh listener that the list activity registered.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> pull = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
        refresh(() -> pull.onPullUpToRefresh(ptr), lv, 7);
        assertEquals("2", server.lastParams("/apps/news").get("page"));
        refresh(() -> pull.onPullDownToRefresh(ptr), lv, 5);
        assertEquals("1", server.lastParams("/apps/news").get("page"));

        // The clicked item's NewsModel travels as the newsInfo extra; the detail screen takes its
        // title from that model and loads PAGE plus the item's id, 7.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        Intent open = nextStarted(a);
        NewsModel item = (NewsModel) open.getExtras().getSerializable("newsInfo");
        assertEquals("小说：第一份工作（二）", item.getNewsTitle());
        Activity d = detail(open);
        assertEquals("小说：第一份工作（二）", text(d, R.id.tv_title_name));
        assertEquals(PAGE + "7", url(d));
    }

    @Test
    public void typeWithoutNewsShowsEmptyLayout() {
        // Type 8 has no news, so the empty layout must appear.
        Activity a = list(8);
        waitFor(() -> shown(a.findViewById(R.id.ll_news_layout)));
    }

    @Test
    public void detailByIdTakesTitleFromServer() {
        // Given only an id, the page URL is built at once, while the title arrives later from the
        // news_detail request, hence the wait.
        Activity d = detail(new Intent(context(), NewsDetailActivity.class).putExtra("newsID", "3"));
        assertEquals(PAGE + "3", url(d));
        waitFor(() -> "简历怎么写才不被跳过".equals(text(d, R.id.tv_title_name)));
        assertEquals("3", server.lastParams("/apps/news_detail").get("id"));
    }
}
