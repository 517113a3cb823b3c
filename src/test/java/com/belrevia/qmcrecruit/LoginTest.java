/*
 * Covers the login screen. hint() and loadingShown() report the latest alert message and whether a
 * ProgressDialog is still showing, and JobDetailTest uses both. fetchCode() asks for an SMS code,
 * waits for the success dialog and reads the expected code from a private field. The tests check
 * the resend countdown, saving the user and push alias on login, and uploading login info on
 * destroy. They also check the error messages in order, a server rejection and the link to
 * registration.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.belrevia.qmcrecruit.activity.LoginActivity;
import com.belrevia.qmcrecruit.activity.MainActivity;
import com.belrevia.qmcrecruit.activity.RegisterActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    static String hint() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown since the last reset, otherwise the message as
        // a string.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** 出错时不再留着等待框 */
    static boolean loadingShown() {
        // Only ProgressDialogs still showing count, so a dismissed loading box returns false.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String fetchCode(Activity a, String phone) throws Exception {
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_validation);
        // Waits until the "发送成功" (sent) dialog title appears. The code is then read from the
        // activity's private tmpValidationCode field.
        waitFor(() -> "发送成功".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        java.lang.reflect.Field f = a.getClass().getDeclaredField("tmpValidationCode");
        f.setAccessible(true);
        return (String) f.get(a);
    }

    @Test
    public void loginStoresUserSetsAliasAndUploadsLoginInfoOnClose() throws Exception {
        // This GPS fix is the location the login-info upload must report later.
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(23.13);
        gps.setLongitude(113.32);
        shadowOf(context().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_message);
        // Clicking the message tab while logged out starts login, and that same intent builds the
        // LoginActivity here.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, nextStarted(main)).setup();
        LoginActivity a = c.get();

        String code = fetchCode(a, "13800000000");
        assertEquals("13800000000", server.lastParams("/app/user/verification").get("phone"));
        // 首次显示60秒；模拟时钟若已走过几毫秒则为59秒
        int left = Integer.parseInt(text(a, R.id.tv_validation).replace("秒", ""));
        assertTrue(left == 60 || left == 59);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One simulated second takes exactly one second off the count.
        assertEquals((left - 1) + "秒", text(a, R.id.tv_validation));
        // The resend button stays disabled while the countdown runs.
        assertFalse(a.findViewById(R.id.tv_validation).isEnabled());

        type(a, R.id.et_validation, code);
        click(a, R.id.tv_login);
        // A successful login finishes the activity once the reply is handled.
        waitFor(a::isFinishing);
        Context ctx = context();
        assertEquals(1, ctx.getSharedPreferences("userInfo", 0).getInt("userSeq", -1));
        assertEquals("13800000000", ctx.getSharedPreferences("userInfo", 0).getString("phone", null));
        // The push alias is the userSeq as a string.
        assertEquals("1", ctx.getSharedPreferences("jpush", 0).getString("alias", null));

        // Login info is uploaded only when the activity is destroyed. It carries the device model
        // and the fake GPS coordinates.
        c.pause().stop().destroy();
        waitFor(() -> server.lastParams("/apps/user_login_info") != null);
        Map<String, String> p = server.lastParams("/apps/user_login_info");
        assertEquals("1", p.get("userSeq"));
        assertTrue(p.get("mobile").contains(Build.MODEL));
        assertEquals(113.32, Double.parseDouble(p.get("longitude")), 1e-9);
        assertEquals(23.13, Double.parseDouble(p.get("latitude")), 1e-9);
    }

    @Test
    public void checksPhoneAndCodeShowsServerErrorAndOpensRegister() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each check stops at the first failing input. In order: no phone, a 7-digit phone, no
        // code, then a code typed before any was requested.
        click(a, R.id.tv_validation);
        assertEquals("请输入手机号", hint());
        type(a, R.id.et_phone, "1380000");
        click(a, R.id.tv_login);
        assertEquals("手机号码不正确", hint());
        type(a, R.id.et_phone, "13700000000");
        click(a, R.id.tv_login);
        assertEquals("请输入验证码", hint());
        type(a, R.id.et_validation, "123456");
        click(a, R.id.tv_login);
        assertEquals("请先获取验证码", hint());

        String code = fetchCode(a, "13700000000");
        // Picks any six digits that differ from the real code, so the local check fails.
        type(a, R.id.et_validation, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.tv_login);
        assertEquals("验证码不正确", hint());
        type(a, R.id.et_validation, code);
        click(a, R.id.tv_login);
        // The correct code reaches the server, which rejects the unregistered number. The loading
        // box closes and nothing is stored.
        waitFor(() -> "该手机号未注册".equals(hint()));
        assertFalse(loadingShown());
        assertFalse(a.isFinishing());
        assertEquals(-1, context().getSharedPreferences("userInfo", 0).getInt("userSeq", -1));

        click(a, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // Opening registration also finishes the login screen.
        assertTrue(a.isFinishing());
    }
}
