/*
 * Tests the first start through the guide to Home, the later start that skips the guide, and how a
 * login kept in AppConfig is renewed or dropped at the start. The login tests write
 * TEMP_SP_USERINFO directly, clear the login held in SisterApplication, then run startApp and poll
 * the stored value until the start-time check has rewritten it.
 */
package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.auto.AutoActivity;
import com.app.sister.activity.auto.YinActivity;
import com.app.sister.bean.user.User;
import com.app.sister.util.JsonUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start, the guide, and the stored login. */
public class StartTest extends SisterTestBase {

    @Test
    public void firstStartShowsTheGuideThenHomeAndALaterStartGoesStraightHome() {
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        waitUntilFinished(init);
        // The first start opens the guide, not Home.
        Activity guide = follow(init, YinActivity.class);
        View start = guide.findViewById(R.id.button_start);
        assertEquals(View.GONE, start.getVisibility());
        // The user pages the guide to its last page, where the button shows.
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        HomeActivity home = follow(guide, HomeActivity.class);
        assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof AutoActivity);
        // The guide leaves version code 2 stored, and the second start below then goes straight to
        // Home.
        assertEquals("2", AppConfig.getAppConfig(home).get(AppConfig.TEMP_SP_VERSIONCODE));

        // A fresh InitActivity in the same test sees the stored state and skips the guide.
        Activity again = Robolectric.buildActivity(InitActivity.class).setup().get();
        waitUntilFinished(again);
        follow(again, HomeActivity.class);
    }

    @Test
    public void aStoredLoginIsRenewedAtTheStart() {
        // A real login first, so the server knows the id and token kept below.
        login(newMobile());
        User logged = SisterApplication.getInstance().currUser;
        // What an earlier run kept: the id and token alone. The renewal fills in the rest from the server.
        User kept = new User();
        kept.setUser_id(logged.getUser_id());
        kept.setUser_token(logged.getUser_token());
        AppConfig.getAppConfig(null).set(AppConfig.TEMP_SP_USERINFO, JsonUtil.entity2Json(kept));
        // Clears the login held in memory, so only the stored record can bring it back.
        SisterApplication.getInstance().isLogin = false;
        SisterApplication.getInstance().currUser = null;

        startApp();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The stored JSON gains user_nickname only once the renewal has rewritten it with
                // the server's full user.
                return AppConfig.getAppConfig(null).get(AppConfig.TEMP_SP_USERINFO).contains("user_nickname");
            }
        });
        assertTrue(SisterApplication.getInstance().isLogin);
        assertEquals(logged.getUser_id(), SisterApplication.getInstance().currUser.getUser_id());
    }

    @Test
    public void aStoredLoginTheServerRefusesIsDropped() {
        User forged = new User();
        // An id and token the server never issued.
        forged.setUser_id("4242");
        forged.setUser_token("forged");
        // A throwaway activity gives AppConfig a context, as no app screen is open yet.
        AppConfig.getAppConfig(Robolectric.setupActivity(Activity.class))
                .set(AppConfig.TEMP_SP_USERINFO, JsonUtil.entity2Json(forged));

        startApp();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A refused login leaves the empty string stored.
                return "".equals(AppConfig.getAppConfig(null).get(AppConfig.TEMP_SP_USERINFO));
            }
        });
        assertFalse(SisterApplication.getInstance().isLogin);
        assertNull(SisterApplication.getInstance().currUser);
    }

    private void waitUntilFinished(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
