/*
 * Drives the message list and message detail screens under Robolectric against the test server
 * held by the base class. The tests check row text, the read-state icons, the parameters the
 * detail screen sends and the HTML it loads into its web view. list() and detail() build and set
 * up an activity, then wait until its asynchronous loading has filled it. row() and content()
 * flatten what was shown into single strings, so one assertion can compare a whole row or page.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.activity.MessageDetailActivity;
import com.belrevia.qmcrecruit.activity.MessageListActivity;
import com.belrevia.qmcrecruit.model.MessageModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppTestBase {

    /**
     * Builds and sets up a fresh list activity. It returns once either an adapter is attached or
     * the empty layout is visible, so callers must check which case they got; the empty-list test
     * does this by asserting a null adapter.
     */
    static ListView list() {
        Activity a = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_message_list);
        waitFor(() -> lv.getAdapter() != null || shown(a.findViewById(R.id.ll_message_layout)));
        return lv;
    }

    /**
     * Flattens row i into title, read-state text and time, followed by two booleans for the unread
     * and read icons with no space between them, so "truefalse" means only the unread icon is
     * visible.
     */
    static String row(ListView lv, int i) {
        View v = lv.getAdapter().getView(i, null, lv);
        return ((TextView) v.findViewById(R.id.tv_message_title)).getText() + " "
                + ((TextView) v.findViewById(R.id.tv_read_state)).getText() + " "
                + ((TextView) v.findViewById(R.id.tv_message_time)).getText() + " "
                + shown(v.findViewById(R.id.iv_message_default)) + shown(v.findViewById(R.id.iv_message_readed));
    }

    /**
     * Each poll advances the main looper by 100 ms so posted callbacks run. The wait ends only
     * when the title view shows the expected title, which is how the test knows the detail data
     * has arrived.
     */
    static Activity detail(Intent intent, String title) {
        Activity d = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return title.equals(text(d, R.id.tv_title));
        });
        return d;
    }

    /**
     * Reads the last loadDataWithBaseURL call recorded on the web view and returns its data
     * followed by its mime type.
     */
    static String content(Activity d) {
        LoadDataWithBaseURL page = shadowOf((WebView) d.findViewById(R.id.wv_web)).getLastLoadDataWithBaseURL();
        return page.data + " " + page.mimeType;
    }

    @Test
    public void listMarksReadStateAndDetailMarksMessageRead() {
        login(1, "13800000000");
        ListView lv = list();
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("面试通知 未读 2024-05-03 09:30:00 truefalse", row(lv, 0));
        assertEquals("报名成功 已读 2024-05-01 10:00:00 falsetrue", row(lv, 1));

        // Clicking row 0 should start the detail screen with the clicked MessageModel as a
        // serializable extra.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent intent = nextStarted((Activity) lv.getContext());
        assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", ((MessageModel) intent.getSerializableExtra("MessageModel")).getMessageSeq());

        Activity d = detail(intent, "面试通知");
        // Opening an unread message's detail is expected to report it read for the logged-in user,
        // and a freshly built list then shows row 0 with the read icon.
        assertEquals("2", server.lastParams("/apps/read_message").get("messageSeq"));
        assertEquals("1", server.lastParams("/apps/read_message").get("userSeq"));
        assertEquals("2024-05-03 09:30:00", text(d, R.id.tv_message_time));
        assertEquals("请于明天上午10点到广州市天河区花城大道88号参加面试。 text/html", content(d));
        assertEquals("面试通知 已读 2024-05-03 09:30:00 falsetrue", row(list(), 0));

        // 标记已读失败时仍显示消息
        server.stop();
        Activity again = detail(intent, "面试通知");
        assertEquals("请于明天上午10点到广州市天河区花城大道88号参加面试。 text/html", content(again));
    }

    @Test
    public void emptyListAndDetailByMsgSeq() {
        login(2, "13900000000");
        ListView lv = list();
        // User 2 has no messages, so the list stays hidden and no adapter is set; list() returns
        // in this case because it also waits on the empty layout.
        assertFalse(shown(lv));
        assertNull(lv.getAdapter());

        login(1, "13800000000");
        // With only msgSeq in the intent, the screen fetches the message from message_detail, and
        // unlike the MessageModel path no read_message request is made.
        Activity d = detail(new Intent(context(), MessageDetailActivity.class).putExtra("msgSeq", "1"), "报名成功");
        assertEquals("1", server.lastParams("/apps/message_detail").get("messageSeq"));
        assertEquals("2024-05-01 10:00:00", text(d, R.id.tv_message_time));
        assertEquals("您已成功报名星河咖啡(珠江新城店)的咖啡师岗位，请保持电话畅通。 text/html", content(d));
        assertNull(server.lastParams("/apps/read_message"));
    }
}
