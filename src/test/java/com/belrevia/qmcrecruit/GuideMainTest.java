/*
 * Covers first launch and the main screen. The launcher intent must resolve to the guide. Paging
 * through it must move the disabled dot and show the experience button only on the last page, and
 * that button opens MainActivity and finishes the guide. On the main screen, the message and
 * resume tabs go to login while logged out and to their own screens after login. One back press
 * only shows a toast.
 */
package com.belrevia.qmcrecruit;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrevia.qmcrecruit.activity.*;
import com.belrevia.qmcrecruit.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideMainTest extends AppTestBase {

    @Test
    public void guidePagesDotsAndExperience() {
        // The launcher intent comes from the manifest, so this checks which activity the app
        // launches first.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        ViewPager vp = a.findViewById(R.id.vp_guide);
        ViewGroup dots = a.findViewById(R.id.ll_guide_points);
        View go = a.findViewById(R.id.tv_experience);
        assertEquals(4, vp.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // Page 0 is where the pager starts, so it is checked without a move. The later pages jump
        // backwards and repeat page 3.
        for (int p : new int[] {0, 2, 3, 1, 3}) {
            if (p > 0) {
                vp.setCurrentItem(p);
            }
            for (int i = 0; i < 4; i++) {
                // Exactly one dot, the one for the current page, is disabled.
                assertEquals(i != p, dots.getChildAt(i).isEnabled());
            }
            // The experience button shows only on the fourth and last page, index 3.
            assertEquals(p == 3, shown(go));
        }
        go.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void mainTabs() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the home fragment to fill both its job list and its banner, so the tab clicks
        // don't race its network replies.
        waitFor(() -> ((ListView) a.findViewById(R.id.lv_data)).getAdapter() != null
                && ((ViewPager) a.findViewById(R.id.vp_banner)).getAdapter() != null);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof HomeFragment);
        Class<?>[] out = {LoginActivity.class, LoginActivity.class};
        Class<?>[] in = {MessageListActivity.class, MyInfoActivity.class};
        // First pass is logged out, so both tabs go to login. Second pass logs in first, so they
        // open the message list and my-info screens.
        for (Class<?>[] want : new Class<?>[][] {out, in}) {
            if (want == in) {
                login(1, "13800000000");
            }
            int[] tabs = {R.id.rb_message, R.id.rb_my_resume};
            for (int i = 0; i < 2; i++) {
                a.findViewById(tabs[i]).performClick();
                assertEquals(want[i].getName(), nextStarted(a).getComponent().getClassName());
            }
        }
        // A single back press only warns with a toast. The activity keeps running.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次后退键推出应用程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
