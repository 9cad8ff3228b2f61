package com.app.sister.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.SisterTestBase;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.bean.user.User;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

import java.time.Duration;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the tribe tests share: the guimi tab, taps and drags on lists, and another user's doings. */
abstract class TribeTestBase extends SisterTestBase {

    /** Starts the app and opens the guimi tab, which shows my tribes first. */
    protected GuimiActivity guimi() {
        HomeActivity home = startApp();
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

    protected void waitToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the double-tap guard (500 ms) pass before the next tap. */
    protected static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Drags the list up from its end, as a user asks for the next page. */
    protected static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 300, 100};
        for (int i = 0; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Taps the list's row at the position (the pull header is position 0). */
    protected static void tapRow(PullToRefreshListView list, int position) {
        ListView rows = list.getRefreshableView();
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    /** Builds the screen that the given one started last, keeping its controller (to pause and resume it). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Does what another user does, logged in as her, then comes back to the user logged in before. */
    protected void asOther(String mobile, Runnable doings) {
        SisterApplication app = SisterApplication.getInstance();
        User me = app.currUser;
        String stored = AppConfig.getAppConfig(null).get(AppConfig.TEMP_SP_USERINFO);
        login(mobile);
        doings.run();
        app.currUser = me;
        app.isLogin = me != null;
        AppConfig.getAppConfig(null).set(AppConfig.TEMP_SP_USERINFO, stored);
    }

    /** Sends a request through the app's NetWorkCommon, waits for the answer and returns its data. */
    protected String call(Consumer<HttpResponseListener> request) {
        final String[] answer = new String[2];
        request.accept((data, code, msg, islast, id) -> {
            answer[0] = String.valueOf(code);
            answer[1] = data;
        });
        waitFor(() -> answer[0] != null);
        assertEquals(answer[1], "1", answer[0]);
        return answer[1];
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
