/*
 * Sends the WeChat refresh broadcast and checks that the app reacts by registering its app id,
 * which shows up as the "registered_app_id" entry that registerApp writes to the "wechat_sdk"
 * preferences.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeixinReceiverTest extends AppTestBase {

    @Test
    public void wechatRefreshBroadcastRegistersApp() {
        SharedPreferences prefs = context().getSharedPreferences("wechat_sdk", Context.MODE_PRIVATE);
        assertNull(prefs.getString("registered_app_id", null));
        context().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // The broadcast is delivered on the main looper, so the looper must be idled first;
        // otherwise the preference read below would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("YOUR_WECHAT_APP_ID", prefs.getString("registered_app_id", null));
    }
}
