/*
 * Tests browsing and rating experts through the Home screen. openExpertScreen reaches the experts
 * screen from the Auto tab's tile, and openExperts reaches the guimi tab's list; each test then
 * pages, opens profiles or rates. The checks run on fixed data: ten rows on the first page, twelve
 * in all, and a toast when nothing more loads. Chatting needs a login and is refused on the
 * expert's own account. A submitted rating returns result code 385 and shows on the profile once
 * it resumes.
 */
package com.app.sister.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.guimi.AssessActivity;
import com.app.sister.activity.guimi.BrotherActivity;
import com.app.sister.activity.guimi.BrotherInfoActivity;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.view.StarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The experts, page by page, their profiles with ratings and reviews, rating one. */
public class ExpertTest extends ChatTestBase {

    /** Home's "ask an expert" tile: the experts screen with its first page. */
    private BrotherActivity openExpertScreen(HomeActivity home) {
        // The Auto tab's embedded activity holds the tile; follow turns the intent the tap starts
        // into the experts activity.
        Activity auto = home.getLocalActivityManager().getCurrentActivity();
        tap(auto.findViewById(R.id.linear_brother));
        BrotherActivity experts = follow(auto, BrotherActivity.class);
        waitForRows(experts, R.id.list_brother, 10, 10);
        return experts;
    }

    /** The sex icon a row or profile shows. */
    private static int sexIcon(View view) {
        // Compares drawable resource IDs through the Robolectric shadow, which records the
        // resource a drawable was created from, rather than comparing images.
        return shadowOf(((ImageView) view.findViewById(R.id.img_sex)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bothExpertListsArePaged() {
        HomeActivity home = startApp();
        BrotherActivity experts = openExpertScreen(home);
        // name, specialty, the chat button
        assertEquals("王丽医生\n妇科炎症、月经不调\n咨询\n", texts(row(list(experts, R.id.list_brother), 0)));
        assertEquals(R.drawable.news_women, sexIcon(row(list(experts, R.id.list_brother), 0)));
        assertEquals(R.drawable.news_men, sexIcon(row(list(experts, R.id.list_brother), 2))); // 张伟师兄
        // Pulling up loads the next page; the list holds 12 experts, so the second page adds two
        // rows to the first ten.
        pull(experts, R.id.list_brother, true);
        waitForRows(experts, R.id.list_brother, 12, 12);
        assertEquals("许慧医生\n更年期保健\n咨询\n", texts(row(list(experts, R.id.list_brother), 11)));
        // With all 12 loaded, a further pull only shows the all-loaded toast and the row count
        // stays at 12.
        pull(experts, R.id.list_brother, true);
        assertEquals("已加载全部数据", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(experts, R.id.list_brother));

        Activity guimi = openExperts(home);
        pull(guimi, R.id.list_brother, true);
        waitForRows(guimi, R.id.list_brother, 12, 12);
        assertEquals(R.drawable.news_women, sexIcon(row(list(guimi, R.id.list_brother), 0)));
        assertEquals(R.drawable.news_men, sexIcon(row(list(guimi, R.id.list_brother), 2)));
        // An expert's profile and back: the list starts again from its first page.
        tapRow(list(guimi, R.id.list_brother), 0);
        follow(guimi, BrotherInfoActivity.class);
        // Pausing and resuming through the host's local activity manager stands in for coming back
        // from the profile; the guimi list then reloads to its first page of 10.
        home.getLocalActivityManager().dispatchPause(false);
        home.getLocalActivityManager().dispatchResume();
        waitForRows(guimi, R.id.list_brother, 10, 10);
        settle();
        assertEquals(10, rows(guimi, R.id.list_brother));
    }

    @Test
    public void chattingNeedsALoginAndNeverWithYourself() {
        HomeActivity home = startApp();
        BrotherActivity experts = openExpertScreen(home);
        ListView list = list(experts, R.id.list_brother);
        // Without a login, both the row's chat button and the profile's send button lead to the
        // login screen instead of a chat.
        tap(row(list, 0).findViewById(R.id.linear_buttonchat));
        follow(experts, LoginActivity.class);
        tapRow(list, 0);
        BrotherInfoActivity profile = follow(experts, BrotherInfoActivity.class);
        // The profile's main layout becomes visible only once its data has loaded, so send is
        // tapped only after that.
        waitFor(() -> profile.findViewById(R.id.relative_main).getVisibility() == View.VISIBLE);
        tap(profile.findViewById(R.id.b_send));
        follow(profile, LoginActivity.class);

        // the expert herself
        login(EXPERT_MOBILE);
        // Home is started again after login so the screens read the logged-in user.
        home = startApp();
        experts = openExpertScreen(home);
        list = list(experts, R.id.list_brother);
        tap(row(list, 0).findViewById(R.id.linear_buttonchat));
        // Row 0 is the logged-in expert's own entry, so chat is refused with a toast and no
        // activity starts.
        assertEquals("自言自语不好玩哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(experts).getNextStartedActivity());
        tapRow(list, 0);
        BrotherInfoActivity own = follow(experts, BrotherInfoActivity.class);
        waitFor(() -> own.findViewById(R.id.relative_main).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, own.findViewById(R.id.b_send).getVisibility());
        assertEquals(View.INVISIBLE, own.findViewById(R.id.b_assess).getVisibility());
    }

    @Test
    public void anExpertsProfileIsRatedAndShowsTheReview() {
        login(newMobile());
        HomeActivity home = startApp();
        BrotherActivity experts = openExpertScreen(home);
        tapRow(list(experts, R.id.list_brother), 3);
        // The profile gets its own controller instead of follow, so the test can later take it
        // through stop and restart.
        ActivityController<BrotherInfoActivity> shown = Robolectric.buildActivity(BrotherInfoActivity.class,
                shadowOf(experts).getNextStartedActivity()).setup();
        BrotherInfoActivity profile = shown.get();
        waitFor(() -> profile.findViewById(R.id.relative_main).getVisibility() == View.VISIBLE);
        assertTrue(texts(profile.findViewById(R.id.relative_main)).startsWith("刘芳医生\n乳腺疾病、乳腺增生\n"));
        assertEquals(R.drawable.news_women, sexIcon(profile.getWindow().getDecorView()));
        assertEquals(0, ((ListView) profile.findViewById(R.id.list_assess)).getCount());
        tap(profile.findViewById(R.id.b_send));
        // The chat's "id" extra is the partner id that waitForSent also reads; "4" for this row's
        // expert.
        assertEquals("4", follow(profile, ChatActivity.class).getIntent().getStringExtra("id"));

        tap(profile.findViewById(R.id.b_assess));
        AssessActivity assess = follow(profile, AssessActivity.class);
        EditText text = (EditText) assess.findViewById(R.id.e_info);
        // A review of spaces only is refused with a toast, so the text must hold more than
        // whitespace.
        text.setText("   ");
        tap(assess.findViewById(R.id.b_commit));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // four of the five stars
        StarView stars = (StarView) assess.findViewById(R.id.r_assess);
        // A down and an up at 70% of the bar's width pick four of five stars: 0.7 × 5 = 3.5, which
        // falls inside the fourth star's span.
        long t = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 5, 0));
        text.setText("讲解很细致");
        tap(assess.findViewById(R.id.b_commit));
        // Committing finishes the rating screen once the server accepts it, so the toast and the
        // 385 result code are checked only after that.
        waitFor(assess::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(385, shadowOf(assess).getResultCode());

        // back on the profile, which loads again
        shown.pause().stop().restart().start().resume();
        waitFor(() -> texts(profile.findViewById(R.id.list_assess)).contains("讲解很细致"));
        assertEquals(4, ((StarView) profile.findViewById(R.id.r_assess)).getValue());
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.b_assess).getVisibility());
    }
}
