/*
 * Helpers that user-centre tests build on. They drive the app under Robolectric and reach the
 * server directly. meTab logs a fresh mobile number in, starts the app and returns the activity
 * behind tab 3. open and popup then move between screens and find the newest window.
 * pullUnanswered briefly points one static address at a path the server does not serve, and
 * restores it afterwards. api and imageAt read or change server state outside the app, as the
 * logged-in user, against the base address in the sister.api system property.
 */
package com.app.sister.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.app.sister.SisterApplication;
import com.app.sister.SisterTestBase;
import com.app.sister.activity.HomeActivity;
import com.app.sister.bean.user.User;
import com.app.sister.service.http.HttpParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** What the user centre tests share: the tab, its screens, popups and what the user did before. */
public abstract class UserTestBase extends SisterTestBase {

    /** A new user logs in, starts the app and opens the user centre, the last tab. */
    protected Activity meTab() {
        // A finger puts the phone in touch mode, where a list scrolls up to its (hidden) top row.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        login(newMobile());
        HomeActivity home = startApp();
        HomeActivity.tabHost.setCurrentTab(3);
        settle();
        // This yields the activity hosted by tab 3 only because the tab was switched and settled
        // just above.
        return home.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps the view and builds the screen it opens, with its replies in. */
    protected <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        // The screen is built and returned before settle, so settle applies that new screen's
        // pending replies.
        T next = follow(from, expected);
        settle();
        return next;
    }

    /** The content of the popup the screen showed last. */
    protected static View popup(Activity activity) {
        // The shadow window manager lists added views in the order they were shown. An empty list
        // makes the get below throw.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(
                activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    /** Pulls the list while the server is out of reach at the page's address (a field of HttpParam.URL). */
    protected void pullUnanswered(Activity screen, int id, boolean up, String address) {
        String url = ReflectionHelpers.getStaticField(HttpParam.URL.class, address);
        // For example, a value "x/Topics" becomes "x/Topics/Unreachable" until the finally block
        // puts it back.
        ReflectionHelpers.setStaticField(HttpParam.URL.class, address, url + "/Unreachable");
        try {
            // Cleared first so that waitForToast can only match a toast raised by this pull.
            ShadowToast.reset();
            pull(screen, id, up);
            waitForToast("网络链接失败");
        } finally {
            // Restored even when the pull or the wait fails, so later tests use the real address.
            ReflectionHelpers.setStaticField(HttpParam.URL.class, address, url);
        }
    }

    /** What the logged-in user did before, posted as the app posts; gives the reply's data. */
    protected static String api(String path, String... pairs) {
        User me = SisterApplication.getInstance().currUser;
        StringBuilder form = new StringBuilder("userId=" + me.getUser_id() + "&token=" + me.getUser_token());
        // Pairs are read two at a time: api("p", "a", "1") posts "userId=…&token=…&a=1". An odd
        // count throws at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(pairs[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("sister.api") + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes("UTF-8"));
            JSONObject reply = new JSONObject(new String(read(c.getInputStream()), "UTF-8"));
            // The assertion message is the whole reply, so a failed call shows the server's code
            // and msg.
            assertEquals(reply.toString(), 1, reply.getInt("code"));
            return reply.getString("data");
        } catch (Exception e) {
            // Every I/O or JSON failure becomes an AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    /** The image at the url, as the server gives it. */
    protected static Bitmap imageAt(String url) {
        try {
            byte[] data = read(new URL(url).openStream());
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reading stops at the end of the stream, when read returns -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
