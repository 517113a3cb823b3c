/*
 * Covers registration end to end: from the login screen to the register screen, requesting a code
 * with the fetchCode helper imported from LoginTest, then submitting. A successful registration is
 * expected to finish the screen and store the new user's seq and phone in the userInfo
 * preferences. It also stores the seq as the alias in a second preferences file and triggers a
 * welcome message that then appears in the message list. The second test walks the validation
 * order: empty phone, wrong code, unticked agreement, then a phone that is already registered.
 */
package com.belrevia.qmcrecruit;

import static com.belrevia.qmcrecruit.LoginTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevia.qmcrecruit.activity.LoginActivity;
import com.belrevia.qmcrecruit.activity.MessageListActivity;
import com.belrevia.qmcrecruit.activity.RegisterActivity;
import com.belrevia.qmcrecruit.activity.ShowWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {

    @Test
    public void registerStoresUserSetsAliasAndGetsWelcomeMessage() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        Activity a = Robolectric.buildActivity(RegisterActivity.class, nextStarted(login)).setup().get();
        // fetchCode returns the code to enter, so the test never hard-codes it.
        String code = fetchCode(a, "13700000000");
        type(a, R.id.et_validation, code);
        click(a, R.id.cb_user_agree);
        click(a, R.id.tv_register);
        waitFor(a::isFinishing);
        assertEquals(code, server.lastParams("/apps/register").get("code"));
        assertEquals(3, context().getSharedPreferences("userInfo", 0).getInt("userSeq", -1));
        assertEquals("13700000000", context().getSharedPreferences("userInfo", 0).getString("phone", null));
        assertEquals("3", context().getSharedPreferences("jpush", 0).getString("alias", null));
        // The welcome_message request may still be pending when the screen finishes, so the test
        // waits for it before opening the list.
        waitFor(() -> server.lastParams("/apps/welcome_message") != null);

        Activity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_message_list);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("欢迎加入", ((TextView) lv.getAdapter().getView(0, null, lv)
                .findViewById(R.id.tv_message_title)).getText().toString());
    }

    @Test
    public void checksAgreementLinkTakenPhoneAndBack() throws Exception {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(a, R.id.tv_register);
        assertEquals("请输入手机号", hint());
        String code = fetchCode(a, "13800000000");
        // Picks a code that differs from the real one, whichever of the two values that happens to
        // be.
        type(a, R.id.et_validation, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.tv_register);
        assertEquals("验证码不正确", hint());
        type(a, R.id.et_validation, code);
        click(a, R.id.tv_register);
        assertEquals("必须同意抢美差使用协议", hint());
        click(a, R.id.cb_user_agree);
        click(a, R.id.tv_register);
        waitFor(() -> "该手机号已注册".equals(hint()));
        // A rejected registration must also hide the loading indicator and store no userSeq; -1 is
        // the default that marks an absent value.
        assertFalse(loadingShown());
        assertEquals(-1, context().getSharedPreferences("userInfo", 0).getInt("userSeq", -1));

        click(a, R.id.tv_user_agreement);
        Intent web = nextStarted(a);
        assertEquals(ShowWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/user_agreement.html"));
        // Back explicitly starts the login screen and finishes the register screen.
        click(a, R.id.iv_back);
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
