/*
 * Covers the job-detail screen. detail() opens it for one job sequence and waits until the name is
 * filled. applyAndGetHint(), share(), sentToWechat() and assertShared() are package-visible so
 * GrabJobTest can reuse them. The tests check every displayed field, the welfare grid, the store
 * pictures and a missing job. They also check that applying needs login, succeeds and then reports
 * a duplicate, and sharing to WeChat friends and moments.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrevia.qmcrecruit.activity.JobDetailActivity;
import com.belrevia.qmcrecruit.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JobDetailTest extends AppTestBase {

    static Activity detail(int id) {
        Activity a = Robolectric.buildActivity(JobDetailActivity.class,
                new Intent(context(), JobDetailActivity.class).putExtra("jobID", id)).setup().get();
        // The job name is empty until the detail reply has been applied.
        waitFor(() -> text(a, R.id.tv_job_name).length() > 0);
        return a;
    }

    static String applyAndGetHint(Activity a) {
        // Resets first so a dialog from an earlier apply can't satisfy the wait. ProgressDialog
        // extends AlertDialog, so the loading box is skipped and the result dialog's message is
        // returned.
        ShadowAlertDialog.reset();
        a.findViewById(R.id.tv_apply).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** 推荐 → 点击弹出框中的一项，返回发给微信的广播 */
    static List<Intent> share(Activity a, int item) {
        // Counts earlier broadcasts so the wait needs a new one. The return value holds every
        // WeChat broadcast so far, not just the new one.
        int before = sentToWechat().size();
        a.findViewById(R.id.tv_recommend).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        // Choosing an item must close the popup before anything is sent.
        assertFalse(popup.isShowing());
        waitFor(() -> sentToWechat().size() > before);
        return sentToWechat();
    }

    static List<Intent> sentToWechat() {
        List<Intent> sent = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only broadcasts addressed to the WeChat package count.
            if ("com.tencent.mm".equals(i.getPackage())) {
                sent.add(i);
            }
        }
        return sent;
    }

    static void assertShared(Intent i, int seq, int scene, String description) {
        // The shared link ends in the job sequence, and scene is 0 for a friend and 1 for moments.
        // The thumbnail must decode as a 150×150 bitmap.
        assertEquals("http://www.recruit.example/jobs/job_detail/" + seq, i.getStringExtra("webpageUrl"));
        assertEquals(scene, i.getIntExtra("scene", -1));
        assertEquals("您的小伙伴强烈推荐您来应聘该职位", i.getStringExtra("title"));
        assertEquals(description, i.getStringExtra("description"));
        byte[] thumb = i.getByteArrayExtra("thumbData");
        Bitmap b = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertEquals(150, b.getWidth());
        assertEquals(150, b.getHeight());
    }

    @Test
    public void detailShowsFieldsNumberedRequirementsWelfareAndPictures() {
        Activity a = detail(7);
        // The jobID extra is sent to the server as the "id" parameter.
        assertEquals("7", server.lastParams("/apps/job_detail").get("id"));
        assertEquals("星河咖啡(珠江新城店)", text(a, R.id.tv_title_name));
        assertEquals("店长", text(a, R.id.tv_job_name));
        assertEquals("9000/月", text(a, R.id.tv_job_pay));
        assertEquals("689", text(a, R.id.tv_read_num));
        assertEquals("0", text(a, R.id.tv_accept));
        assertEquals("09:00-18:00", text(a, R.id.tv_job_time));
        assertEquals("周末轮休", text(a, R.id.tv_job_rest));
        assertEquals("广州市天河区花城大道88号", text(a, R.id.tv_job_address));
        // The requirement items are numbered "1. " onward, one per line.
        assertEquals("1. 大专及以上学历\n2. 三年以上门店管理经验\n3. 有团队管理能力\n4. 能接受业绩考核",
                text(a, R.id.tv_job_requirement));

        GridView grid = a.findViewById(R.id.gv_welfare);
        String[] names = {"包吃", "五险一金", "优秀员工", "礼物红包"};
        // Each welfare name is paired with its own icon resource, in server order.
        int[] icons = {R.mipmap.icon_baochi, R.mipmap.icon_5x1j, R.mipmap.icon_youxiuyuangong, R.mipmap.icon_liwuhongbao};
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.tv_welfare_name)).getText().toString());
            ImageView icon = cell.findViewById(R.id.iv_welfare_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        LinearLayout pictures = a.findViewById(R.id.ll_store_pictures);
        // Two children, with the second an ImageView.
        assertEquals(2, pictures.getChildCount());
        assertTrue(pictures.getChildAt(1) instanceof ImageView);
    }

    @Test
    public void missingJobShowsServerMessageAndNeitherAppliesNorShares() {
        // Logs in first, so the apply attempt below is blocked by the missing job and not by the
        // login check.
        login(2, "13900000000");
        Activity a = Robolectric.buildActivity(JobDetailActivity.class,
                new Intent(context(), JobDetailActivity.class).putExtra("jobID", 999)).setup().get();
        // The server's error message for job 999 is shown as the dialog message.
        waitFor(() -> "职位不存在".equals(LoginTest.hint()));
        a.findViewById(R.id.tv_apply).performClick();
        // No loading box appears, so applying sent no request. No popup was ever created, so
        // sharing is blocked too.
        assertFalse(LoginTest.loadingShown());
        a.findViewById(R.id.tv_recommend).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void applyNeedsLoginThenSucceedsThenShowsServerMessage() {
        Activity a = detail(3);
        a.findViewById(R.id.tv_apply).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        login(2, "13900000000");
        assertEquals("职位申请成功！", applyAndGetHint(a));
        // The stored userSeq and the job sequence are what the apply request carries.
        assertEquals("2", server.lastParams("/apps/join_job").get("userSeq"));
        assertEquals("3", server.lastParams("/apps/join_job").get("jobSeq"));
        // A second apply of the same job shows the server's duplicate message.
        assertEquals("您已申请过该职位", applyAndGetHint(a));
    }

    @Test
    public void recommendSharesJobToWechatFriendAndMoments() {
        Activity a = detail(7);
        assertEquals(1, share(a, R.id.ll_wechat_friend).size());
        List<Intent> sent = share(a, R.id.ll_wechat_friend_circle);
        assertEquals(2, sent.size());
        String text = "星河咖啡(珠江新城店)招募店长,9000/全职";
        assertShared(sent.get(0), 7, 0, text);
        assertShared(sent.get(1), 7, 1, text);
        // The WeChat app id comes from the app's configuration and travels with each share
        // broadcast.
        assertEquals("YOUR_WECHAT_APP_ID", sent.get(1).getStringExtra("appId"));
    }
}
