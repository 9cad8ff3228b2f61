package com.app.sister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.util.Util;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric against the replacement server: the start as the launcher does it, and waiting
 * for the server's replies, which come back through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SisterTestBase {
    protected BackendServer server;

    @Before
    public void resetApp() {
        server = BackendServer.shared();
        // Statics the app keeps from the first screen of a run would point into an earlier test's application.
        ReflectionHelpers.setStaticField(AppConfig.class, "appConfig", null);
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", -1L);
        BaseActivity.inflater = null;
        HomeActivity.instance = null;
        HomeActivity.tabHost = null;
    }

    /** Idles the main looper (its clock included) until the condition holds, as the app's threads answer. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the pending replies arrive for a while when there is nothing particular to wait for. */
    protected void settle() {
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
        final Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return init.isFinishing();
            }
        });
        Activity next = follow(init);
        if (!(next instanceof HomeActivity)) {
            // The guide: to its last page, where its button takes the user on.
            ViewPager pager = (ViewPager) next.findViewById(ids("viewPager_guide"));
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            next.findViewById(ids("button_start")).performClick();
            next = follow(next);
        }
        settle();
        return (HomeActivity) next;
    }

    private static int mobiles;

    /** A mobile no earlier login of this run has used. */
    protected static String newMobile() {
        return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), ++mobiles);
    }

    /**
     * Logs in with mobile and SMS code on the login screen, as goLoginBack opens it; the code is read from the
     * replacement server as a person reads the SMS.
     */
    protected void login(final String mobile) {
        final String earlier = server.codeFor(mobile);
        final Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isType", "1")).setup().get();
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

    /** Builds the screen that the given one started last, with its intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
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

    protected static int ids(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.app.sister");
    }

    /** Every text the view shows, in order, for printing and for looking for a word on a screen. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
