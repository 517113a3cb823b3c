/*
 * Exercises the personal-info screen: loading the profile, editing rows through dialogs,
 * validating input, picking an origin city from the location list and posting the result to
 * update_user_info. open() logs in as user 1 and waits for the profile to load. rows() joins the
 * nine displayed values with '|' in ROWS order, while input(), choose() and ok() drive the latest
 * dialog. save() taps save and waits for the success hint before returning the parameters the
 * server received.
 */
package com.belrevia.qmcrecruit;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.belrevia.qmcrecruit.LoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belrevia.qmcrecruit.activity.LocationListActivity;
import com.belrevia.qmcrecruit.activity.MyInfoActivity;
import com.belrevia.qmcrecruit.model.LocationModel;
import com.belrevia.qmcrecruit.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyInfoTest extends AppTestBase {
    /**
     * The order matters because rows() joins these views in this order: name, sex, birthday,
     * identity number, phone, work years, qualification, marriage and origin.
     */
    static final int[] ROWS = {R.id.tv_user_name, R.id.tv_sex, R.id.tv_birthday, R.id.tv_identity,
            R.id.tv_phone, R.id.tv_workyear, R.id.tv_qualification, R.id.tv_marriage, R.id.tv_origin_name};

    static Activity open() {
        login(1, "13800000000");
        Activity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // A non-empty phone row is taken as the sign that the profile has loaded.
        waitFor(() -> text(a, R.id.tv_phone).length() > 0);
        return a;
    }

    static String rows(Activity a) {
        List<String> out = new ArrayList<>();
        for (int id : ROWS) {
            out.add(text(a, id));
        }
        return String.join("|", out);
    }

    /**
     * Opens the row's text dialog, types s into its input field and confirms; any validation
     * message then shows up through hint().
     */
    static void input(Activity a, int row, String s) {
        click(a, row);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_input_text)).setText(s);
        ok(d);
    }

    /**
     * Idling the main looper after the click lets the dialog's handler and any posted UI updates
     * run before the caller asserts.
     */
    static void ok(AlertDialog d) {
        d.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks a zero-based item in the latest alert dialog. The saved code is the index plus one:
     * work-year item 5 is sent as workYear 6, qualification item 4 as 5, sex item 1 as 2 and
     * marriage item 0 as 1.
     */
    static void choose(Activity a, int row, int item) {
        click(a, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Returns only after the success hint appears, giving the last parameters the server saw for
     * the update endpoint.
     */
    Map<String, String> save(Activity a) {
        click(a, R.id.tv_save);
        waitFor(() -> "更新成功".equals(hint()));
        return server.lastParams("/apps/update_user_info");
    }

    @Test
    public void showsEditsAndSavesUserInfo() {
        Activity a = open();
        assertEquals("张伟|男|1995/6/1||13800000000|1年|大专|未婚|广州", rows(a));

        input(a, R.id.rl_name, "");
        assertEquals("请输入姓名", hint());
        input(a, R.id.rl_name, "李雷");
        input(a, R.id.rl_identity, "44010119950601");
        assertEquals("身份证号码格式不正确", hint());
        input(a, R.id.rl_identity, "440101199506010012");
        click(a, R.id.rl_phone);
        assertEquals("手机号被用于您的登录账号，不能被修改", hint());
        click(a, R.id.rl_birthday);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 0 is displayed and sent as 1 in the
        // year/month/day text.
        d.updateDate(2000, 0, 2);
        ok(d);
        choose(a, R.id.rl_sex, 1);
        choose(a, R.id.rl_workyear, 5);
        choose(a, R.id.rl_qualification, 4);
        choose(a, R.id.rl_marriage, 1);
        assertEquals("李雷|女|2000/1/2|440101199506010012|13800000000|5年以上|本科|已婚|广州", rows(a));
        // Marriage is switched back to the first item after the display check, so the saved value
        // is 1 and the reopened screen shows the first label again.
        choose(a, R.id.rl_marriage, 0);

        Map<String, String> p = save(a);
        assertEquals("1", p.get("userSeq"));
        assertEquals("李雷", p.get("userName"));
        assertEquals("2", p.get("userSex"));
        assertEquals("2000/1/2", p.get("userBirthday"));
        assertEquals("6", p.get("workYear"));
        assertEquals("5", p.get("qualification"));
        assertEquals("1", p.get("marriage"));
        // Opening the screen again reloads the profile, which shows that the saved values
        // round-trip.
        assertEquals("李雷|女|2000/1/2|440101199506010012|13800000000|5年以上|本科|未婚|广州", rows(open()));
    }

    @Test
    public void cityListSortedByPinyinAndReturnsCityToMyInfo() {
        Activity a = open();
        click(a, R.id.rl_origin);
        // The origin row starts LocationListActivity for a result, and the captured intent is used
        // to build that activity directly.
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(LocationListActivity.class, req.intent).setup().get();
        ListView lv = list.findViewById(R.id.lv_location);
        waitFor(() -> lv.getAdapter() != null);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            names.add(lv.getAdapter().getItem(i));
        }
        // The cities are ordered by the pinyin of their names, not by the code-point order of the
        // characters.
        assertEquals("[北京, 成都, 重庆, 广州, 杭州, 南京, 上海, 深圳, 武汉, 西安]", names.toString());
        LocationModel x = new LocationModel(), y = new LocationModel();
        x.setSortLetters("#");
        y.setSortLetters("#");
        // Two entries whose sort letter is '#' must compare equal.
        assertEquals(0, new PinyinComparator().compare(x, y));

        // Picking position 1, the second city, finishes the list with result code 0; the test then
        // feeds the result intent back to the info screen by hand through receiveResult.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertTrue(list.isFinishing());
        assertEquals(0, shadowOf(list).getResultCode());
        shadowOf(a).receiveResult(req.intent, 0, shadowOf(list).getResultIntent());
        assertEquals("成都", text(a, R.id.tv_origin_name));
        Map<String, String> p = save(a);
        // The chosen city is sent as its origin code, 6.
        assertEquals("6", p.get("origin"));
        // 未改动的项目保留原值
        assertEquals("2|4|1", p.get("workYear") + "|" + p.get("qualification") + "|" + p.get("marriage"));
    }

    @Test
    public void loadFailureIsShownAndNothingIsSaved() {
        login(1, "13800000000");
        server.stop();
        Activity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // With the server stopped, the load failure surfaces as a hint, and a later save attempt
        // sends nothing.
        waitFor(() -> hint() != null);
        click(a, R.id.tv_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastParams("/apps/update_user_info"));
    }
}
