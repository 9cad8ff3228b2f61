/*
 * Shared helpers for the tribe tests. They reach the guimi tab inside the home screen, find the
 * user's own tribe rows and screen texts, build whichever screen another one started last, and act
 * as a second user. asOther swaps the whole login state while its Runnable runs. Afterwards it
 * puts back the current user, the login flag and the stored user info, so later steps run as the
 * first user again.
 */
package com.app.sister.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.SisterTestBase;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.bean.user.User;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the tribe tests share: the guimi tab, its screens, and another user's doings. */
abstract class TribeTestBase extends SisterTestBase {

    /** Starts the app and opens the guimi tab, which shows my tribes first. */
    protected GuimiActivity guimi() {
        HomeActivity home = startApp();
        // Tab index 1 is the guimi tab. Its screen is embedded, so it is fetched from the home
        // screen's LocalActivityManager after settle.
        HomeActivity.tabHost.setCurrentTab(1);
        settle();
        return (GuimiActivity) home.getLocalActivityManager().getCurrentActivity();
    }

    /** The rows of my tribes on the guimi tab. */
    protected static ViewGroup myTribes(Activity guimi) {
        return (ViewGroup) guimi.findViewById(R.id.linearlayout_myjointribe);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Builds the screen that the given one started last, keeping its controller (to pause and resume it). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once. setup takes the screen through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Does what another user does, logged in as her, then comes back to the user logged in before. */
    protected void asOther(String mobile, Runnable doings) {
        SisterApplication app = SisterApplication.getInstance();
        // These values are saved before login(mobile) overwrites them. isLogin is put back as
        // false when no one was logged in before.
        User me = app.currUser;
        String stored = AppConfig.getAppConfig(null).get(AppConfig.TEMP_SP_USERINFO);
        login(mobile);
        doings.run();
        app.currUser = me;
        app.isLogin = me != null;
        AppConfig.getAppConfig(null).set(AppConfig.TEMP_SP_USERINFO, stored);
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
