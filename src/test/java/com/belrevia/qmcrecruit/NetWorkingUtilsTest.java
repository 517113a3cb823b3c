/*
 * Tests the static network helpers against Robolectric's shadowed ConnectivityManager,
 * TelephonyManager and system settings. net() installs a mobile or Wi-Fi NetworkInfo in the chosen
 * state. The connectivity test changes these step by step, so its assertions depend on their
 * order: both up, mobile info removed, mobile down, then both down. The other tests map SIM
 * operator codes to carrier names and toggle airplane mode, checking the broadcast each change
 * sends.
 */
package com.belrevia.qmcrecruit;

import static com.belrevia.qmcrecruit.utils.NetWorkingUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetWorkingUtilsTest extends AppTestBase {

    /**
     * Replaces the shadowed NetworkInfo for one network type; only the connected or disconnected
     * state varies between calls.
     */
    private static void net(int type, boolean up) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void connectivityDialogAndToasts() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        net(ConnectivityManager.TYPE_MOBILE, true);
        net(ConnectivityManager.TYPE_WIFI, true);
        assertTrue(isNetWorkAvailable(a));
        // With a network up, setNetwork returns true and shows no dialog.
        assertTrue(setNetwork(a));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        networkConnectionMethod(a);
        // networkConnectionMethod reports each open network with a toast, so both toasts appear
        // here.
        assertTrue(ShadowToast.showedToast("gprs is open!") && ShadowToast.showedToast("wifi is open!"));
        // 只有WIFI的设备
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        networkConnectionMethod(a);
        // With the mobile info removed, only the Wi-Fi toast is added, bringing the total to
        // three, and the call completes without the missing info.
        assertEquals(3, ShadowToast.shownToastCount());
        net(ConnectivityManager.TYPE_MOBILE, false);
        // Availability stays true while either network is connected, so taking mobile down alone
        // keeps it true.
        assertTrue(isNetWorkAvailable(a));
        net(ConnectivityManager.TYPE_WIFI, false);
        assertFalse(isNetWorkAvailable(a));
        // With nothing connected, setNetwork returns false and shows a dialog whose positive
        // button opens the Wi-Fi settings screen.
        assertFalse(setNetwork(a));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络不可用，如果继续，请先设置网络！", shadowOf(d).getMessage());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(a).getAction());
    }

    @Test
    public void carrierName() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // The last two entries, an unlisted code and an empty string, are both expected to give
        // null.
        String[] sims = {"46000", "46002", "46001", "46003", "46011", ""};
        String[] want = {"中国移动", "中国移动", "中国联通", "中国电信", null, null};
        for (int i = 0; i < sims.length; i++) {
            shadowOf(tm).setSimOperator(sims[i]);
            assertEquals(want[i], getMobileType(context()));
        }
    }

    @Test
    public void airplaneMode() {
        assertFalse(getAirplaneMode(context()));
        for (boolean on : new boolean[] {true, false}) {
            // Each toggle is checked through the setting and through the last broadcast. The
            // default for the state extra is the opposite value, so a broadcast without the extra
            // fails the check.
            setAirplaneModeOn(context(), on);
            assertEquals(on, getAirplaneMode(context()));
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            Intent last = sent.get(sent.size() - 1);
            assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, last.getAction());
            assertEquals(on, last.getBooleanExtra("state", !on));
        }
    }
}
