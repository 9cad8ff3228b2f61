package com.app.sister.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterTestBase;
import com.app.sister.activity.HomeActivity;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowAlertDialog;

/** The ways into the expert and chat screens a user takes, and the touches used on them. */
abstract class ChatTestBase extends SisterTestBase {

    /** The seed expert 王丽医生 (user 1, first in the expert list), who can log in with this mobile. */
    static final String EXPERT_MOBILE = "13800000001";

    /** The guimi tab's experts: the guimi screen with the first page of experts shown. */
    protected Activity openExperts(HomeActivity home) {
        HomeActivity.tabHost.setCurrentTab(1);
        settle();
        Activity guimi = home.getLocalActivityManager().getCurrentActivity();
        tap(guimi.findViewById(R.id.btn_master));
        waitForRows(guimi, R.id.list_brother, 0);
        return guimi;
    }

    /** The message tab (through another tab when it shows already, as a person taps away and back). */
    protected Activity openMessages(HomeActivity home) {
        if (HomeActivity.tabHost.getCurrentTab() == 2) {
            HomeActivity.tabHost.setCurrentTab(3);
        }
        HomeActivity.tabHost.setCurrentTab(2);
        settle();
        return home.getLocalActivityManager().getCurrentActivity();
    }

    /** The unread count on Home's message tab, "" when hidden. */
    protected static String tabCount(HomeActivity home) {
        return texts(HomeActivity.tabHost.getTabWidget().getChildTabViewAt(2)).replace("消息", "").trim();
    }

    /** Types the text and sends it, waiting until the chat server has it. */
    protected void send(final Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.editText_chat)).setText(text);
        tap(chat.findViewById(R.id.button_chat_send));
        waitForSent(chat.getIntent().getStringExtra("id"));
    }

    /** Waits until every message to the partner has gone out. */
    protected void waitForSent(final String partner) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                EMConversation conversation = EMChatManager.getInstance().getConversation(partner);
                for (EMMessage message : conversation.getAllMessages()) {
                    if (message.status != EMMessage.Status.SUCCESS) {
                        return false;
                    }
                }
                return true;
            }
        });
        settle();
    }

    /** The texts of a chat's message rows, in order. */
    protected static String messages(Activity chat) {
        return texts(chat.findViewById(R.id.listView_chat));
    }

    /** The list inside the pull-to-refresh view with that id. */
    protected static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** Rows of the adapter (the header not counted). */
    protected static int rows(Activity screen, int id) {
        if (screen.findViewById(id) == null) {
            return 0; // a fragment not yet shown
        }
        ListView list = list(screen, id);
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount();
    }

    /** Waits until the list holds more rows than that. */
    protected void waitForRows(final Activity screen, final int id, final int moreThan) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(screen, id) > moreThan;
            }
        });
    }

    /** The row's view (first row 0), scrolled into view. */
    protected View row(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.setSelection(position);
        settle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the row as a finger does: the list's item click. */
    protected void tapRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(row(list, row), position, position);
    }

    /** Long-presses the row: the list's item long click. */
    protected void longPressRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, row), position, position);
    }

    /** A tap after a pause, as a person taps, so the app's double-click guard lets it through. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /** Drags the list up from its end, as a finger asks for the next page. */
    protected void pullUp(Activity screen, int id) {
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(id);
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Picks the item with that label in the menu dialog that shows. */
    protected static void choose(String item) {
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(item));
    }

    /** The screen's title. */
    protected static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title).findViewById(R.id.t_title)).getText().toString();
    }
}
