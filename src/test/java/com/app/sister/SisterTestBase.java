/*
 * Shared base for the app tests: it resets app statics before each test, drives the main looper
 * until conditions hold, and walks the app from launch to Home. Replies arrive on the main looper,
 * so waitFor and settle both idle it in 50 ms steps and sleep briefly so worker threads can post.
 * Screen helpers build the next started activity, reach list rows past their headers and imitate
 * finger input. Subclasses call startApp or login first; most other helpers assume a screen is
 * already open.
 */
package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.Util;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric against the replacement server: the start as the launcher does it, and waiting
 * for the server's replies, which come back through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SisterTestBase {
    /**
     * Taken from BackendServer.shared() before each test; the helpers read SMS codes and push
     * state from it.
     */
    protected BackendServer server;

    @Before
    public void resetApp() {
        server = BackendServer.shared();
        // Statics the app keeps from the first screen of a run would point into an earlier test's application.
        ReflectionHelpers.setStaticField(AppConfig.class, "appConfig", null);
        // Reset so a tap in this test is not measured against a previous test's last click time.
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", -1L);
        BaseActivity.inflater = null;
        HomeActivity.instance = null;
        HomeActivity.tabHost = null;
    }

    /** Idles the main looper (its clock included) until the condition holds, as the app's threads answer. */
    protected void waitFor(Callable<Boolean> condition) {
        // A 15 second wall-clock limit; the looper's own clock is moved separately by idleFor.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                // Advances the looper clock by 50 ms so posted and delayed messages run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // A real sleep gives background threads time to post their answers.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Only exceptions from the condition land here; the AssertionError from fail is an
            // Error, not an Exception, so it passes straight through.
            throw new AssertionError(e);
        }
    }

    /** Lets the pending replies arrive for a while when there is nothing particular to wait for. */
    protected void settle() {
        // 30 rounds: 1.5 s of looper time and about 0.3 s of real time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Starts the app as the launcher does and follows the screens it opens until Home shows. */
    protected HomeActivity startApp() {
        // setup runs create, start and resume; InitActivity finishes itself after starting the
        // next screen, which follow then builds.
        final Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return init.isFinishing();
            }
        });
        Activity next = follow(init);
        // Not Home means the guide came up, as on a first start.
        if (!(next instanceof HomeActivity)) {
            // The guide: to its last page, where its button takes the user on.
            ViewPager pager = (ViewPager) next.findViewById(R.id.viewPager_guide);
            // The start button shows only on the last page, so the pager is moved there first.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            next.findViewById(R.id.button_start).performClick();
            next = follow(next);
        }
        settle();
        return (HomeActivity) next;
    }

    /** Home, the guimi tab, its "hot topics" button: the guimi screen with the hot list loaded. */
    protected Activity openHotTopics() {
        HomeActivity home = startApp();
        HomeActivity.tabHost.setCurrentTab(1);
        settle();
        Activity guimi = home.getLocalActivityManager().getCurrentActivity();
        // tap rather than performClick, so the double-click guard lets it through.
        tap(guimi.findViewById(R.id.btn_hottopic));
        // The hot list counts as loaded at 1 to 20 rows.
        waitForRows(guimi, R.id.list_hottopic, 1, 20);
        return guimi;
    }

    /**
     * Counts the numbers handed out, so each mobile in one run differs in its last four digits.
     */
    private static int mobiles;

    /** A mobile no earlier login of this run has used. */
    protected static String newMobile() {
        // 139, then nanoTime mod 10000 padded to four digits, then the counter padded to four:
        // nanoTime ending in 1234 and the 5th call give 13912340005, eleven digits.
        return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), ++mobiles);
    }

    /** Logs in on the login screen as goLoginBack opens it. */
    protected void login(String mobile) {
        login(Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isType", "1")).setup().get(), mobile);
    }

    /**
     * Logs in with mobile and SMS code on an open login screen; the code is read from the replacement server as a
     * person reads the SMS.
     */
    protected void login(final Activity login, final String mobile) {
        // The code before sending, null if none was sent to this mobile yet.
        final String earlier = server.codeFor(mobile);
        ((EditText) login.findViewById(R.id.editText_regist_mobile)).setText(mobile);
        login.findViewById(R.id.button_sendcode).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.codeFor(mobile) != earlier; // a new code, even one with the same digits
            }
        });
        ((EditText) login.findViewById(R.id.editText_code)).setText(server.codeFor(mobile));
        login.findViewById(R.id.button_login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    /** Sends a request through the app's NetWorkCommon, waits for the answer and returns its data. */
    protected String call(Consumer<HttpResponseListener> request) {
        // Slot 0 holds the result code as text and slot 1 the data; slot 0 turning non-null marks
        // the answer's arrival.
        final String[] answer = new String[2];
        request.accept((data, code, msg, islast, id) -> {
            answer[0] = String.valueOf(code);
            answer[1] = data;
        });
        waitFor(() -> answer[0] != null);
        // Fails unless the code is 1, with the data as the failure message.
        assertEquals(answer[1], "1", answer[0]);
        return answer[1];
    }

    /** Builds the screen that the given one started last, with its intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from) {
        // Takes the intent off the queue of started activities, so a second call sees the one
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            // Needs an explicit intent: the component's class name picks the activity to build,
            // and the same intent is handed to it.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        T next = follow(from);
        assertEquals(expected, next.getClass());
        return next;
    }

    /** The list with that id, or the list inside the pull-to-refresh view with that id. */
    protected static ListView list(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A pull-to-refresh view wraps its ListView, which getRefreshableView returns.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** Rows of the adapter (headers and footers not counted); 0 while the list is not shown. */
    protected static int rows(Activity screen, int id) {
        if (screen.findViewById(id) == null) {
            return 0; // a fragment not yet shown
        }
        ListView list = list(screen, id);
        // Example: 3 data rows with 1 header and 1 footer give a count of 5, reported as 3.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Waits until the list holds from min to max rows. */
    protected void waitForRows(final Activity screen, final int id, final int min, final int max) {
        waitFor(() -> rows(screen, id) >= min && rows(screen, id) <= max);
    }

    /** The row's view (first row 0), scrolled into view. */
    protected View row(ListView list, int row) {
        // Headers come before row 0 in list positions.
        int position = row + list.getHeaderViewsCount();
        list.setSelection(position);
        settle();
        // The child index is relative to the first visible position: position 7 with 5 first
        // visible is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row as a finger does: the list's item click. */
    protected void tapRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        // Calls the list's item click listener with the row view, its position and its id.
        list.performItemClick(row(list, row), position, list.getItemIdAtPosition(position));
    }

    /** Long-presses the row: the list's item long click. */
    protected void longPressRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        // Calls the long-click listener directly rather than through a touch event.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, row), position, list.getItemIdAtPosition(position));
    }

    /** Lets the double-tap guard (500 ms) pass before the next tap. */
    protected static void pause() {
        // 600 ms of looper time, past the 500 ms guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A tap after a pause, as a person taps, so the app's double-click guard lets it through. */
    protected static void tap(View view) {
        pause();
        view.performClick();
    }

    /**
     * Drags the list down from its top (up = false) or up from its end (up = true), as a finger does, and lets the
     * replies arrive.
     */
    protected void pull(Activity screen, int id, boolean up) {
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(id);
        ListView list = pull.getRefreshableView();
        // Scrolls to the end for an up pull or to the top for a down pull, where the drag can
        // start.
        list.setSelection(up ? list.getCount() - 1 : 0);
        settle();
        // The finger's y goes from 300 to 100 when pulling up and from 100 to 300 when pulling
        // down, with a middle move at 200 in both.
        int from = up ? 300 : 100;
        int to = up ? 100 : 300;
        long t = SystemClock.uptimeMillis();
        // Down, two moves and up, 50 ms apart, all at x 100.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, to, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, to, 0));
        settle();
    }

    protected void waitForToast(String text) {
        // Polls until the latest toast shows exactly this text; an earlier toast with it does not
        // count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the item with that label in the menu dialog that shows. */
    protected static void choose(String item) {
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The item index is the label's place in the menu's item list.
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(item));
    }

    /** The screen's title. */
    protected static String title(Activity screen) {
        // t_title is looked up inside the title bar view.
        return ((TextView) screen.findViewById(R.id.title).findViewById(R.id.t_title)).getText().toString();
    }

    /** Every text the view shows, in order, for printing and for looking for a word on a screen. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not VISIBLE add nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so no blank lines appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
