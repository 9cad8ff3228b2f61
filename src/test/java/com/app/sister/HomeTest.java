package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;

import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.auto.AutoActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.user.UserCenterActivity;
import com.app.sister.activity.user.UserMyMsgPrivateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J4: Home's four tabs, each a screen inside Home, and Back on a tab asking whether to exit. */
public class HomeTest extends SisterTestBase {

    @Test
    public void eachTabOpensItsScreenInsideHome() {
        HomeActivity home = startApp();
        Class<?>[] tabs = {AutoActivity.class, GuimiActivity.class, UserMyMsgPrivateActivity.class,
                UserCenterActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            HomeActivity.tabHost.setCurrentTab(i);
            settle();
            Activity tab = home.getLocalActivityManager().getCurrentActivity();
            assertEquals(tabs[i], tab.getClass());
            assertSame(home, tab.getParent());
        }
    }

    @Test
    public void backOnATabAsksWhetherToExit() {
        HomeActivity home = startApp();
        HomeActivity.tabHost.setCurrentTab(1);
        settle();
        Activity tab = home.getLocalActivityManager().getCurrentActivity();
        assertTrue(tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(!home.isFinishing());
    }
}
