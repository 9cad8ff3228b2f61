/*
 * Tests the login screen end to end against the server: SMS code login with its countdown, the
 * input checks, third-party logins, the agreement page, leaving the screen, and logging out from
 * the settings. Screens are reached from Home's tabs and built with follow. After each login the
 * test checks isLogin and currUser on SisterApplication, the user stored in AppConfig, the push
 * alias and the chat login through EMChatManager, and it polls where these are set on other
 * threads. The private helpers at the end wrap repeated steps.
 */
package com.app.sister.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.SisterTestBase;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.login.PrivateRolesActivity;
import com.app.sister.activity.user.UserCenterSetActivity;
import com.app.sister.activity.user.UserMyDiagniseResultActivity;
import com.app.sister.bean.user.JsonUserInfo;
import com.app.sister.bean.user.User;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.JsonUtil;
import com.easemob.chat.EMChatManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in with an SMS code or a third-party account, the agreement, leaving, logging out. */
public class AccountTest extends SisterTestBase {

    @Test
    public void getACodeAndLogInWithIt() {
        HomeActivity home = startApp();
        // The first tab, which Home shows on start.
        Activity auto = home.getLocalActivityManager().getCurrentActivity();
        // 我的自检结果 asks a logged-out user to log in (goLogin)
        auto.findViewById(R.id.linear_autoresult).performClick();
        LoginActivity login = follow(auto, LoginActivity.class);
        final String mobile = newMobile();
        type(login, R.id.editText_regist_mobile, mobile);
        Button send = (Button) login.findViewById(R.id.button_sendcode);
        send.performClick();
        // The toast shows that the server accepted the send.
        waitForToast("验证码发送成功，请注意查收！");
        // Disabled while the countdown runs.
        assertFalse(send.isEnabled());
        // the countdown, which the timer thread posts
        waitFor(() -> send.getText().toString().matches("[1-6]?\\ds"));
        // Leaving the app for a moment stops the countdown, and the button asks for a code again.
        new Instrumentation().callActivityOnPause(login);
        new Instrumentation().callActivityOnResume(login);
        assertTrue(send.isEnabled());
        assertEquals(login.getString(R.string.regist_get_code), send.getText().toString());

        // The code the server issued, as the user would read it from the SMS.
        type(login, R.id.editText_code, server.codeFor(mobile));
        login.findViewById(R.id.button_login).performClick();
        waitFinished(login);
        // The result tells the caller that the login went through.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("login", false));
        final String userId = app().currUser.getUser_id();
        assertTrue(app().isLogin);
        // The mobile is kept to fill in the next login screen.
        assertEquals(mobile, AppConfig.getAppConfig(null).get(AppConfig.TEMP_SP_LOGINED_MOBILE));
        assertEquals(userId, storedUser().getUser_id());
        // The push alias is the mobile itself.
        assertEquals(mobile, pushAlias());
        final String pushId = JPushInterface.getRegistrationID(login);
        // Push registration and chat login finish on other threads, so both are polled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pushId.equals(server.onlinePushId(userId))
                        && userId.equals(EMChatManager.getInstance().getCurrentUser());
            }
        });

        // Back on the diagnosis tab, the same row now opens the results.
        auto.findViewById(R.id.linear_autoresult).performClick();
        // Now logged in, the same row opens the results instead of the login screen.
        follow(auto, UserMyDiagniseResultActivity.class);
    }

    @Test
    public void theMobileAndTheCodeAreCheckedBeforeTheServerIsAsked() {
        // Opened directly with isType 1, as goLoginBack opens it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isType", "1")).setup().get();
        Button send = (Button) login.findViewById(R.id.button_sendcode);
        send.performClick();
        assertEquals("手机号为空，请填写", ShadowToast.getTextOfLatestToast());
        // Ten digits is refused on the device, while the eleven-digit numbers from newMobile pass.
        type(login, R.id.editText_regist_mobile, "1391234567");
        send.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());
        // The server never saw this number.
        assertNull(server.codeFor("1391234567"));

        // Login checks the mobile first, and the field still holds the bad number.
        login.findViewById(R.id.button_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        final String mobile = newMobile();
        type(login, R.id.editText_regist_mobile, mobile);
        login.findViewById(R.id.button_login).performClick();
        assertEquals("验证码为空，请填写", ShadowToast.getTextOfLatestToast());

        send.performClick();
        waitForToast("验证码发送成功，请注意查收！");
        // Picks a code sure to differ from the one sent: 222222 if the server's is 111111,
        // otherwise 111111.
        type(login, R.id.editText_code, "111111".equals(server.codeFor(mobile)) ? "222222" : "111111");
        login.findViewById(R.id.button_login).performClick();
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(app().isLogin);
    }

    @Test
    public void signInWithQQWeChatOrWeiboAndComeBack() {
        HomeActivity home = startApp();
        HomeActivity.tabHost.setCurrentTab(1);
        settle();
        Activity guimi = home.getLocalActivityManager().getCurrentActivity();
        // Each of the three accounts must map to its own user id.
        Set<String> accounts = new HashSet<String>();
        String wechatUser = null;
        for (int button : new int[] {R.id.button_login_qq, R.id.button_login_wechat, R.id.button_login_weibo}) {
            // Logged out before each round, so the tribe messages row asks for a login again.
            app().isLogin = false;
            app().currUser = null;
            // The tribe messages ask for login and come back (goLoginBack).
            guimi.findViewById(R.id.linearlayout_tribemessage).performClick();
            LoginActivity login = follow(guimi, LoginActivity.class);
            login.findViewById(button).performClick();
            waitFinished(login);
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            final String userId = app().currUser.getUser_id();
            assertTrue(app().isLogin);
            assertEquals(userId, storedUser().getUser_id());
            // add returns false on a repeated id, so a provider sharing another's user fails here.
            assertTrue(accounts.add(userId));
            if (button == R.id.button_login_wechat) {
                wechatUser = userId;
            }
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return userId.equals(EMChatManager.getInstance().getCurrentUser());
                }
            });
            // goLoginBack returns to the caller without starting another screen.
            assertNull(shadowOf(guimi).getNextStartedActivity());
            // The guimi tab stays current.
            assertEquals(1, HomeActivity.tabHost.getCurrentTab());
        }
        // The WeChat account is known to the server as a WeChat one (register type 1).
        String wechatId = RuntimeEnvironment.getApplication().getSharedPreferences("sharesdk", 0).getString("Wechat", null);
        // The WeChat id that login used is read from the sharesdk preferences; logging in again
        // with it and register type 1 must find the user the WeChat button created.
        String known = call(l -> NetWorkCommon.UsersCommon.appIntegrateLogin("", "", 1, "", wechatId, "token", l));
        assertEquals(wechatUser, JsonUtil.json2Entity(known, JsonUserInfo.class).getUserId());
    }

    @Test
    public void theAgreementOpensFromTheLoginScreenAndFromTheSettings() {
        HomeActivity home = startApp();
        // Logged out, the user centre tab opens the login screen.
        LoginActivity login = openUserCentreLoggedOut(home);
        login.findViewById(R.id.textview_message).performClick();
        // The page counts as shown when its text contains this heading.
        assertTrue(texts(follow(login, PrivateRolesActivity.class).getWindow().getDecorView())
                .contains("一、服务内容"));

        // Once logged in, the user centre's settings lead to the same page.
        logIn(login, newMobile());
        Activity settings = openSettings(home);
        settings.findViewById(R.id.relativeLayout_userroles).performClick();
        assertTrue(texts(follow(settings, PrivateRolesActivity.class).getWindow().getDecorView())
                .contains("一、服务内容"));
    }

    @Test
    public void leavingTheLoginScreenGoesHomeOrBackToTheCaller() {
        // Opened by the user centre: Back returns to Home on its first tab.
        HomeActivity home = startApp();
        LoginActivity login = openUserCentreLoggedOut(home);
        // The user centre opens the login screen with this toast.
        assertEquals("应用后台运行超时，自动跳转到登录页面", ShadowToast.getTextOfLatestToast());
        // Back returns false, yet the screen finishes and starts Home on tab 0.
        assertFalse(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(login.isFinishing());
        assertEquals(0, HomeActivity.tabHost.getCurrentTab());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Opened by the login dialog on a rejected session (isType): the title's back button clears the
        // session and leaves the caller in front.
        login(newMobile());
        home = startApp();
        // An expired token makes the server refuse the next request, which raises the login dialog
        // checked below.
        app().currUser.setUser_token("expired");
        HomeActivity.tabHost.setCurrentTab(1);
        // Switching to the guimi tab sends requests, and the dialog comes with their refusal.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());
        // Confirming starts the login screen from Home.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        login = follow(home, LoginActivity.class);
        // btn_left is the title bar's back button.
        login.findViewById(R.id.btn_left).performClick();
        assertTrue(login.isFinishing());
        assertFalse(app().isLogin);
        assertNull(app().currUser);
        assertEquals("", AppConfig.getAppConfig(null).get(AppConfig.TEMP_SP_USERINFO));
        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(1, HomeActivity.tabHost.getCurrentTab());
    }

    @Test
    public void logOutFromTheSettings() {
        HomeActivity home = startApp();
        final String mobile = newMobile();
        logIn(openUserCentreLoggedOut(home), mobile);
        final String userId = app().currUser.getUser_id();
        final Activity centre = home.getLocalActivityManager().getCurrentActivity();
        // The centre shows the user's id and the server holds a push id before logging out, so the
        // later null check shows that logout removed it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(centre.getWindow().getDecorView()).contains("ID : " + userId)
                        && server.onlinePushId(userId) != null;
            }
        });

        Activity settings = openSettings(home);
        settings.findViewById(R.id.button_userabout_logout).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(app().isLogin);
        assertNull(app().currUser);
        assertEquals("", AppConfig.getAppConfig(null).get(AppConfig.TEMP_SP_USERINFO));
        // Logout moves the push alias away from the mobile.
        assertNotEquals(mobile, pushAlias());
        assertNull(EMChatManager.getInstance().getCurrentUser());
        assertEquals(0, HomeActivity.tabHost.getCurrentTab());
        // The server drops the push id after logout, on another thread.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.onlinePushId(userId) == null;
            }
        });

        // The next login screen offers the mobile last logged in with.
        LoginActivity again = openUserCentreLoggedOut(home);
        assertEquals(mobile, ((EditText) again.findViewById(R.id.editText_regist_mobile)).getText().toString());
    }

    /** The user centre tab, which sends a logged-out user to the login screen (showLoginActivity). */
    private LoginActivity openUserCentreLoggedOut(HomeActivity home) {
        // Tab 3 is the user centre.
        HomeActivity.tabHost.setCurrentTab(3);
        settle();
        LoginActivity login = follow(home, LoginActivity.class);
        // The centre asks on creation and again on resuming: the login screen then on top takes the second.
        for (Intent again; (again = shadowOf((Activity) home).getNextStartedActivity()) != null; ) {
            // Any further starts must be login screens with SINGLE_TOP, so they reuse the one
            // already on top instead of stacking a second.
            assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
            assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        }
        return login;
    }

    /** Logs in on an open login screen and lets Home's current tab resume, as when the login screen closes. */
    private void logIn(LoginActivity login, String mobile) {
        login(login, mobile);
        // Pausing and resuming Home's embedded tab imitates the login screen closing over it.
        HomeActivity.instance.getLocalActivityManager().dispatchPause(false);
        HomeActivity.instance.getLocalActivityManager().dispatchResume();
        settle();
    }

    private Activity openSettings(HomeActivity home) {
        // The settings row sits in the user centre tab, and screens started from a tab are
        // recorded on Home, so follow reads from home.
        home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.relativeLayout_set).performClick();
        return follow(home, UserCenterSetActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void waitFinished(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private static SisterApplication app() {
        return SisterApplication.getInstance();
    }

    private static User storedUser() {
        // Parses the user JSON kept in AppConfig, to check what a login stored.
        return JsonUtil.json2Entity(AppConfig.getAppConfig(null).get(AppConfig.TEMP_SP_USERINFO), User.class);
    }

    /** The alias the push stand-in was last given. */
    private static String pushAlias() {
        // Reads the alias key from the jpush preferences; null if it was never set.
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE)
                .getString("alias", null);
    }
}
