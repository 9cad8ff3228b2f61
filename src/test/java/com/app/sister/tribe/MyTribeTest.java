/*
 * Drives the guimi tab's first page through Robolectric against the test server held in the
 * inherited server field. The tests cover a new user joining a recommended tribe, the banner
 * carousel following the server's banner list, and an unread dot on one of my tribes that clears
 * once the tribe is opened. They also cover unfollowing through a confirm dialog and a guest being
 * routed to LoginActivity. Tests that need a user log in with a fresh mobile, so joined tribes and
 * counts start from zero. The one test that edits the server's stored banners puts the seeded list
 * back in a finally block so later tests still see it.
 */
package com.app.sister.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.common.NetWorkCommon;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The guimi tab's first page: my tribes and the recommended ones. */
public class MyTribeTest extends TribeTestBase {

    /**
     * The container the recommended tribe cards are added to; joinFirstRecommended and the guest
     * test both work on its first child.
     */
    private static ViewGroup recommended(GuimiActivity guimi) {
        return (ViewGroup) guimi.findViewById(R.id.linear_recommendtribe);
    }

    /**
     * The unread-count view inside the first of my tribes; callers must first make sure that row
     * exists, or getChildAt(0) gives null and this throws.
     */
    private static View dot(GuimiActivity guimi) {
        return myTribes(guimi).getChildAt(0).findViewById(R.id.textview_notreadermessagecoun);
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void longPress(View view) {
        // Both events share t as their down time, so the up ends the same gesture; idling the main
        // looper for 1000 ms runs the delayed long-press check before the finger lifts, and the
        // final idle runs whatever the up posted.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Joins the first recommended tribe with its button and returns it. */
    private TribeOutDtoBean joinFirstRecommended(final GuimiActivity guimi) {
        // The card view is taken before the click and its tag, the bean it was built from, is read
        // afterwards, so the bean is the joined tribe even though that tribe then leaves the
        // recommended list.
        View card = recommended(guimi).getChildAt(0);
        card.findViewById(R.id.button_addjoin).performClick();
        // With a fresh user the joined tribe is the only one of mine, so a count of exactly 1
        // marks the join as done.
        waitFor(() -> myTribes(guimi).getChildCount() == 1);
        return (TribeOutDtoBean) card.getTag();
    }

    @Test
    public void joiningARecommendedTribeMakesItOneOfMine() {
        login(newMobile());
        GuimiActivity guimi = guimi();
        // A fresh user has no tribes: the not-joined placeholder shows, the count reads zero and
        // six recommended cards are offered.
        assertTrue(shown(guimi.findViewById(R.id.linearlayout_mytribenotjoin)));
        assertEquals("（0）", text(guimi, R.id.textview_mytribecount));
        assertEquals(6, recommended(guimi).getChildCount());

        TribeOutDtoBean tribe = joinFirstRecommended(guimi);
        View mine = myTribes(guimi).getChildAt(0);
        assertEquals(tribe.getName(), ((TextView) mine.findViewById(R.id.textview_tribename)).getText().toString());
        assertEquals("（1）", text(guimi, R.id.textview_mytribecount));
        assertTrue(shown(myTribes(guimi)));
        assertFalse(shown(guimi.findViewById(R.id.linearlayout_mytribenotjoin)));
        assertFalse(texts(recommended(guimi)).contains(tribe.getName() + "\n"));
    }

    @Test
    public void theCarouselShowsTheBannersOfEachLoad() {
        GuimiActivity guimi = guimi();
        final ViewPager pager = (ViewPager) guimi.findViewById(R.id.vp);
        // The adapter holds two pages more than the banners, so 3 banners give 5; this count also
        // shows the carousel has loaded.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5); // 3 banners, wrapping
        // The server's store and its banner list are reached by reflection, and seeded copies the
        // list before anything is removed so the finally block can restore it.
        Object store = ReflectionHelpers.getField(server, "store");
        List<Object> banners = ReflectionHelpers.getField(store, "banners");
        List<Object> seeded = new ArrayList<Object>(banners);
        try {
            // Holding the store's monitor, which the server's own handling also takes, keeps the
            // removal from interleaving with a request being served; the filter drops type-1
            // banners whose RelationID is not "1", leaving one of the three.
            synchronized (store) { // two of the tribe banners are taken down
                banners.removeIf(b -> !"1".equals(ReflectionHelpers.getField(b, "RelationID"))
                        && (int) ReflectionHelpers.getField(b, "BannerTypeId") == 1);
            }
            // Switching to the first tab and back makes the guimi page load its banners again;
            // with one banner left the adapter has a single page and no extra wrap pages.
            HomeActivity.tabHost.setCurrentTab(0);
            HomeActivity.tabHost.setCurrentTab(1);
            waitFor(() -> pager.getAdapter().getCount() == 1);
        } finally {
            synchronized (store) {
                // Restored under the same lock even when the wait fails, so later tests start from
                // the three seeded banners.
                banners.clear();
                banners.addAll(seeded);
            }
        }
    }

    @Test
    public void openingOneOfMyTribesRecordsTheVisit() throws InterruptedException {
        login(newMobile());
        final GuimiActivity guimi = guimi();
        // Joining records a visit at once, so no dot shows yet.
        final String tribeId = joinFirstRecommended(guimi).getTribeID();
        assertFalse(shown(dot(guimi)));
        // The server keeps dates in seconds: what is posted from now on is newer than the visit the join made.
        Thread.sleep(1100);
        // A second new user joins the same tribe and posts a topic there, which is newer than my
        // visit.
        asOther(newMobile(), () -> {
            call(l -> NetWorkCommon.TribeCommon.joinTribe(tribeId, l));
            call(l -> NetWorkCommon.GirlFriendCommon.createTopic(tribeId, "新人报到", "大家好", "", l));
        });
        // Tapping my tribes reloads the list, and the dot shows once the other user's topic is
        // counted.
        guimi.findViewById(R.id.btn_mytribe).performClick();
        waitFor(() -> myTribes(guimi).getChildCount() == 1 && shown(dot(guimi)));

        myTribes(guimi).getChildAt(0).performClick();
        TribeInfoActivity info = follow(guimi, TribeInfoActivity.class);
        assertEquals(tribeId, info.getIntent().getStringExtra("TribeID"));
        // settle lets the visit that opening the tribe's page records reach the server before the
        // list is reloaded; after it the dot must be gone.
        settle();
        guimi.findViewById(R.id.btn_mytribe).performClick();
        waitFor(() -> myTribes(guimi).getChildCount() == 1 && !shown(dot(guimi)));
    }

    @Test
    public void unfollowingATribeAsksFirst() {
        login(newMobile());
        final GuimiActivity guimi = guimi();
        joinFirstRecommended(guimi);

        // A real long press on the row asks before unfollowing, and the negative button leaves the
        // tribe in place.
        longPress(myTribes(guimi).getChildAt(0));
        assertNull(shadowOf(guimi).getNextStartedActivity()); // the press is not also a tap
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定取消关注", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, myTribes(guimi).getChildCount());

        // performLongClick reaches the same listener without touch events; confirming unfollows,
        // the count returns to zero and the placeholder shows again.
        myTribes(guimi).getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("取消关注成功");
        waitFor(() -> myTribes(guimi).getChildCount() == 0);
        assertEquals("（0）", text(guimi, R.id.textview_mytribecount));
        assertTrue(shown(guimi.findViewById(R.id.linearlayout_mytribenotjoin)));
    }

    @Test
    public void aGuestIsSentToLoginToSearchCreateJoinOrReadMessages() {
        GuimiActivity guimi = guimi();
        // A guest sees the search button labelled as login.
        assertEquals("登录", text(guimi, R.id.btn_search_tribe));
        int[] taps = {R.id.btn_search_tribe, R.id.linearlayout_createtribe, R.id.linearlayout_tribemessage};
        // Search, create and messages are each tapped and checked separately, since each must
        // start LoginActivity on its own.
        for (int id : taps) {
            guimi.findViewById(id).performClick();
            follow(guimi, LoginActivity.class);
        }
        recommended(guimi).getChildAt(0).findViewById(R.id.button_addjoin).performClick();
        follow(guimi, LoginActivity.class);

        // "More" opens the tribe list without a login; joining from there or from a tribe's page needs one.
        guimi.findViewById(R.id.relative_hotmore).performClick();
        TribeSearchTribeType search = follow(guimi, TribeSearchTribeType.class);
        final ListView rows = list(search, R.id.listView_tribe);
        waitFor(() -> rows.getCount() > 1);
        // The row view is built straight from the adapter at position 1, so its buttons can be
        // clicked without laying out the ListView.
        View row = rows.getAdapter().getView(1, null, rows);
        row.findViewById(R.id.button_addjoin).performClick();
        follow(search, LoginActivity.class);
        // Tapping the row's centre opens the tribe's page; its join button shows once the page has
        // loaded and, for a guest, also leads to login.
        row.findViewById(R.id.linear_tribecenter).performClick();
        TribeInfoActivity info = follow(search, TribeInfoActivity.class);
        final View join = info.findViewById(R.id.button_addjoin);
        waitFor(() -> shown(join));
        join.performClick();
        follow(info, LoginActivity.class);
    }
}
