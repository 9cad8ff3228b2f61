/*
 * Tests Home's tab host and the waiting dialog shown while requests run. Each test starts from
 * startApp, switches tabs through the static HomeActivity.tabHost, settles the looper so the
 * embedded screen is created, and reads that screen back from Home's LocalActivityManager.
 */
package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;

import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.auto.AutoActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.user.UserCenterActivity;
import com.app.sister.activity.user.UserMyMsgPrivateActivity;
import com.app.sister.service.http.HttpHelper;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home's four tabs, each a screen inside Home, and Back on a tab asking whether to exit; the waiting dialog that
 * requests show over the screens.
 */
public class HomeTest extends SisterTestBase {

    @Test
    public void eachTabOpensItsScreenInsideHome() {
        HomeActivity home = startApp();
        // Listed in tab index order, so index i must open tabs[i].
        Class<?>[] tabs = {AutoActivity.class, GuimiActivity.class, UserMyMsgPrivateActivity.class,
                UserCenterActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            HomeActivity.tabHost.setCurrentTab(i);
            settle();
            Activity tab = home.getLocalActivityManager().getCurrentActivity();
            assertEquals(tabs[i], tab.getClass());
            // The tab screen runs embedded, with Home as its parent activity.
            assertSame(home, tab.getParent());
        }
    }

    @Test
    public void backOnATabAsksWhetherToExit() {
        HomeActivity home = startApp();
        HomeActivity.tabHost.setCurrentTab(1);
        settle();
        Activity tab = home.getLocalActivityManager().getCurrentActivity();
        // True means the tab consumed Back instead of letting it close the screen.
        assertTrue(tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Home stays open while the exit question is asked.
        assertTrue(!home.isFinishing());
    }

    @Test
    public void eachWaitingDialogClosesWithItsOwnAnswer() {
        HomeActivity home = startApp();
        // A one-element array, so the lambda can count the answers.
        final int[] answers = new int[1];
        HttpResponseListener listener = (data, code, msg, islast, id) -> answers[0]++;
        HttpHelper.send(HttpParam.URL.USER_CHECK_APP_UPDATE, null, listener, HttpParam.ID.USER_CHECK_APP_UPDATE, true, home);
        Dialog first = ShadowDialog.getLatestDialog();
        // Each dialog is captured right after its own send, so the two instances are checked
        // separately and one closing cannot hide the other staying open.
        HttpHelper.send(HttpParam.URL.USER_CHECK_APP_UPDATE, null, listener, HttpParam.ID.USER_CHECK_APP_UPDATE, true, home);
        Dialog second = ShadowDialog.getLatestDialog();
        // Both answers must have arrived before either dialog is checked as closed.
        waitFor(() -> answers[0] == 2);
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
    }
}
