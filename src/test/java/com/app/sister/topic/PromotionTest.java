/*
 * Checks that a carousel banner on the guimi tab opens a web page at the banner's address. It
 * checks that the page's script can read the logged-in user's id, and that sharing sends the
 * page's title and address. The guimi screen is tab 1 of HomeActivity's static tabHost. It is
 * reached through the home screen's LocalActivityManager because tab screens run inside it.
 * promotion() finds the banner by the bean stored as the page's view tag. It is polled until the
 * carousel has loaded one.
 */
package com.app.sister.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.guimi.OtherActivity;
import com.app.sister.bean.guimi.GuimiTopImageBean;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** A promotion page from the guimi tab's carousel, and its share. */
public class PromotionTest extends TopicTestBase {

    /** The carousel page of the banner that opens a promotion page (visit type 1). */
    private static View promotion(Activity guimi) {
        ViewGroup carousel = (ViewGroup) guimi.findViewById(R.id.vp);
        // The null check covers a carousel not yet found; the waitFor in the test keeps polling
        // until a banner matches.
        for (int i = 0; carousel != null && i < carousel.getChildCount(); i++) {
            Object banner = carousel.getChildAt(i).getTag();
            if (banner instanceof GuimiTopImageBean && ((GuimiTopImageBean) banner).getVisitType() == 1) {
                return carousel.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aPromotionPageAndItsShare() {
        login(newMobile());
        HomeActivity home = startApp();
        // Tab index 1 is the guimi screen.
        HomeActivity.tabHost.setCurrentTab(1);
        final Activity guimi = home.getLocalActivityManager().getCurrentActivity();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return promotion(guimi) != null;
            }
        });
        tap(promotion(guimi));
        OtherActivity page = follow(guimi, OtherActivity.class);
        // The promotion page is served under the server's files path, not its api path.
        String url = server.getApi().replace("/api/", "/files/") + "seed/promo.html";
        WebView web = (WebView) page.findViewById(R.id.web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the page's script asks who reads it
        Object js = shadowOf(web).getJavascriptInterface("android");
        // Calls getUserID by reflection on the object registered as "android", as the page's
        // script would; it must give the current user's id.
        assertEquals(SisterApplication.getInstance().currUser.getUser_id(), ReflectionHelpers.callInstanceMethod(js, "getUserID"));

        tap(page.findViewById(R.id.btn_right2));
        // The share goes out wrapped in a chooser, with the share itself in EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("姐妹健康月", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("姐妹健康月\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
