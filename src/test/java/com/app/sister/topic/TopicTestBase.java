package com.app.sister.topic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterTestBase;
import com.app.sister.activity.HomeActivity;
import com.app.sister.bean.guimi.HotTopicBean;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The ways into the topic screens a user takes, and the touches used on them. */
abstract class TopicTestBase extends SisterTestBase {

    /** Screens used by a finger are in touch mode: lists then rest at their top, headers included. */
    @Before
    public void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** Home, the guimi tab, its "hot topics" button: the guimi screen with the hot list loaded. */
    protected Activity openHotTopics() {
        HomeActivity home = startApp();
        HomeActivity.tabHost.setCurrentTab(1);
        settle();
        Activity guimi = home.getLocalActivityManager().getCurrentActivity();
        tap(guimi.findViewById(R.id.btn_hottopic));
        waitForRows(guimi, R.id.list_hottopic, 1, 20);
        return guimi;
    }

    /** The list inside the pull-to-refresh view with that id. */
    protected static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** Rows of the adapter (headers and footers not counted). */
    protected static int rows(Activity screen, int id) {
        if (screen.findViewById(id) == null) {
            return 0;
        }
        ListView list = list(screen, id);
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Waits until the list holds from min to max rows. */
    protected void waitForRows(final Activity screen, final int id, final int min, final int max) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(screen, id) >= min && rows(screen, id) <= max;
            }
        });
    }

    protected void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The screen's title. */
    protected static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title).findViewById(R.id.t_title)).getText().toString();
    }

    /** A tap after a pause, as a person taps, so the app's double-click guard lets it through. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** The row of the hot list whose topic title or tribe name that is. */
    protected static int hotRow(Activity guimi, String name) {
        ListView hot = list(guimi, R.id.list_hottopic);
        for (int row = 0; row < rows(guimi, R.id.list_hottopic); row++) {
            HotTopicBean topic = (HotTopicBean) hot.getItemAtPosition(row + hot.getHeaderViewsCount());
            if (name.equals(topic.getTitle()) || name.equals(topic.getTribeName())) {
                return row;
            }
        }
        throw new AssertionError(name + " is not in the hot list");
    }

    /** Scrolls the row into view and taps the part of it with that id (0: the row). */
    protected void tapRow(ListView list, int row, int partId) {
        int position = row + list.getHeaderViewsCount();
        list.setSelection(position);
        settle();
        View view = list.getChildAt(position - list.getFirstVisiblePosition());
        tap(partId == 0 ? view : view.findViewById(partId));
    }

    /** Drags the list down from its top (up = false) or up from its end (up = true), as a finger does. */
    protected void pull(Activity screen, int id, boolean up) {
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(id);
        ListView list = pull.getRefreshableView();
        list.setSelection(up ? list.getCount() - 1 : 0);
        settle();
        int from = up ? 300 : 100;
        int to = up ? 100 : 300;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, to, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Picks the item with that label in the menu dialog that shows. */
    protected static void choose(String item) {
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(item));
    }

    /** The dialog button with that label (the app puts "确定" on the negative button). */
    protected static void press(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (label.equals(dialog.getButton(which).getText().toString())) {
                tap(dialog.getButton(which));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
