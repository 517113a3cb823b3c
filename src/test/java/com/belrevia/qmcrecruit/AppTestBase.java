/*
 * Gives every Robolectric test a stub backend with fresh seed data, and sends the app's HTTP
 * traffic to it through the JVM proxy properties. Before each test it starts the server and points
 * the proxy at it. After each test it closes dialogs still on screen, destroys the image loader
 * singleton and stops the server. Subclasses read `server` to check request parameters, and may
 * replace it. The static helpers fake a login, pump the main looper until a condition holds, and
 * read started intents, texts and visibility.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import backend.BackendServer;

/** 测试公共部分：每个测试启动一个全新数据的后台替身，并让应用通过 http 代理访问它 */
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and server.port() reports it for the proxy
        // setting below. This call must therefore run first.
        server = BackendServer.start(0, Paths.get("stubs/server/seed.txt"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        // System properties are process-wide. A test that restarts the server on a new port must
        // set http.proxyPort again itself.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // 关掉仍显示的对话框：DialogLoading.onStop 取消其超时计时器，免得它在后面的测试里触发
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Destroying the ImageLoader singleton keeps the loader's configuration and loading work
        // from carrying into the next test.
        ImageLoader.getInstance().destroy();
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** 模拟已登录：userSeq 与手机号存入 userInfo */
    protected static void login(int userSeq, String phone) {
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putInt("userSeq", userSeq).putString("phone", phone).commit();
    }

    /** 让主线程处理后台线程发来的消息，直到条件成立（最多 10 秒） */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not the simulated looper clock, because replies come
        // from real background threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every message already posted to the main looper, including those that
            // background threads have posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // This is checked only after the condition, so a condition that becomes true on the
            // final pass still succeeds.
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so each call gives the next started activity,
        // or null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        // The id must point at a TextView, otherwise the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** 收集界面上所有可见文字 */
    public static void collectTexts(View view, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and each text ends with a newline. Two labels "A" and "B" give
        // "A\nB\n".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
