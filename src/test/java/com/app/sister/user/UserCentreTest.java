/*
 * Tests the user-centre tab, the fourth tab of the home screen, and the screens it opens apart
 * from the profile and the collection. When no one is logged in, the tab sends the user to the
 * login screen. The first test logs in there and hands the result back through the home screen by
 * reflection, because the tab's screen is embedded in it. The other tests start from meTab and
 * compare what each screen shows with what the same api calls return. They cover points, system
 * messages paged by pulling down, discover apps paged by pulling up, the version check, feedback,
 * and the fixed text pages.
 */
package com.app.sister.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.user.UserAboutSisterActivity;
import com.app.sister.activity.user.UserAcknowledgements;
import com.app.sister.activity.user.UserCenterFoundActivity;
import com.app.sister.activity.user.UserCenterSetActivity;
import com.app.sister.activity.user.UserContactUsActivity;
import com.app.sister.activity.user.UserMyPointActivity;
import com.app.sister.activity.user.UserMyProfileActivity;
import com.app.sister.activity.user.UserProblemReflectActivity;
import com.app.sister.activity.user.UserSystemMessage;
import com.app.sister.bean.user.FoundModel;
import com.app.sister.bean.user.SystemMessageModel;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The user centre tab and the screens it opens, but the profile and the collection. */
public class UserCentreTest extends UserTestBase {

    @Test
    public void theUserCentreAsksForALoginThenShowsTheUserAndFollowsTheServersDiscoverSwitch() throws Exception {
        HomeActivity home = startApp();
        // Tab index 3 is the user centre. With no login, it shows the timeout toast and starts the
        // login screen for a result.
        HomeActivity.tabHost.setCurrentTab(3);
        settle();
        final Activity me = home.getLocalActivityManager().getCurrentActivity();
        assertEquals("应用后台运行超时，自动跳转到登录页面", ShadowToast.getTextOfLatestToast());
        // Peeked rather than taken, so follow can still take the same start while its request code
        // is kept here.
        IntentForResult asked = shadowOf(me).peekNextStartedActivityForResult();
        LoginActivity login = follow(me, LoginActivity.class);
        // Discover stays hidden before login. The points row also leads to the login, and the
        // profile screen finishes as soon as it opens.
        assertEquals(View.GONE, me.findViewById(R.id.relativeLayout_found).getVisibility());
        me.findViewById(R.id.relativeLayout_my_point).performClick();
        follow(me, LoginActivity.class);
        me.findViewById(R.id.linearLayout_login).performClick();
        assertTrue(follow(me, UserMyProfileActivity.class).isFinishing());

        // The tab's screen is embedded, so the login's result must go through the home screen's
        // dispatchActivityResult. The embedded id names the target, alongside the request code of
        // the login start and the login screen's result code and intent.
        login(login, newMobile());
        // The system hands the login screen's result back to the tab's screen that asked for it.
        ReflectionHelpers.callInstanceMethod(home, "dispatchActivityResult",
                ClassParameter.from(String.class, ReflectionHelpers.getField(me, "mEmbeddedID")),
                ClassParameter.from(int.class, asked.requestCode),
                ClassParameter.from(int.class, shadowOf(login).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(login).getResultIntent()),
                ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
        JSONObject summary = new JSONObject(api("UserCenter/GetSysMsgCount"));
        // Waiting until the head image is as wide as the stored photo shows that the photo has
        // been loaded.
        final int photoWidth = imageAt(SisterApplication.getInstance().currUser.getUser_photo()).getWidth();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ImageView head = (ImageView) me.findViewById(R.id.circleImageView_headImg);
                return ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == photoWidth;
            }
        });
        String shown = texts(me.getWindow().getDecorView());
        // The nickname and the ID line must be adjacent in the collected text, and the full text
        // serves as the failure message.
        assertTrue(shown, shown.contains(summary.getString("NickName") + "\nID : "
                + SisterApplication.getInstance().currUser.getUser_id()));
        assertEquals(summary.getString("UnReadCount"), ((TextView) me.findViewById(R.id.textView_unreadcount)).getText());
        // The server's discover switch shows on the next visit.
        HomeActivity.tabHost.setCurrentTab(0);
        HomeActivity.tabHost.setCurrentTab(3);
        assertEquals(View.VISIBLE, me.findViewById(R.id.relativeLayout_found).getVisibility());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheUserCentreToTheLogin() {
        final Activity me = meTab();
        // A token the server does not know. Revisiting the tab makes the user centre call the
        // server with it.
        SisterApplication.getInstance().currUser.setUser_token("expired");
        HomeActivity.tabHost.setCurrentTab(0);
        HomeActivity.tabHost.setCurrentTab(3);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Peeking keeps the start available for follow below.
                return shadowOf(me).peekNextStartedActivity() != null;
            }
        });
        follow(me, LoginActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPointsShowTheServersScore() {
        Activity me = meTab();
        String score = api("UserCenter/GetUserTotalScore");
        Activity points = open(me, R.id.relativeLayout_my_point, UserMyPointActivity.class);
        assertEquals(score, ((TextView) points.findViewById(R.id.textView_point)).getText().toString());
    }

    @Test
    public void systemMessagesShowTheNewestPageThenOlderOnesAboveOnPullingDown() throws Exception {
        Activity me = meTab();
        // More than ten unread messages are needed so that a second page exists.
        int all = new JSONObject(api("UserCenter/GetSysMsgCount")).getInt("UnReadCount");
        assertTrue(all > 10);
        Activity messages = open(me, R.id.relativeLayout_my_msg, UserSystemMessage.class);
        ListView list = list(messages, R.id.list_system_message);
        // There is one row besides the messages, so a count of 11 means a first page of ten, with
        // the newest at position 10.
        assertEquals(10, list.getCount() - 1);
        Object newest = list.getItemAtPosition(10);
        // A failed pull ends its spinner, and the next one asks for the same page again.
        pullUnanswered(messages, R.id.list_system_message, false, "USER_GET_SYSTEM_MESSAGE");
        pull(messages, R.id.list_system_message, false);
        // After the pull, all messages are listed and the one that was last is still last, so the
        // older ones went above it.
        assertEquals(all, list.getCount() - 1);
        assertEquals(newest, list.getItemAtPosition(all));
        String first = ((SystemMessageModel) list.getItemAtPosition(1)).getCreatedDate();
        // Created dates are compared as strings. With 15 messages, row 1 is checked against row 6,
        // the top of the first page, so the loaded page must not be newer than it.
        assertTrue(first.compareTo(((SystemMessageModel) list.getItemAtPosition(all - 9)).getCreatedDate()) <= 0);
    }

    @Test
    public void aLongPressDeletesASystemMessageOnceConfirmed() {
        Activity messages = open(meTab(), R.id.relativeLayout_my_msg, UserSystemMessage.class);
        ListView list = list(messages, R.id.list_system_message);
        int rows = list.getCount();
        SystemMessageModel gone = (SystemMessageModel) list.getItemAtPosition(1);
        // Row 0 without the header is the message at position 1. Cancelling keeps the count;
        // confirming drops one, and the server's first page no longer holds that message's id.
        longPressRow(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(rows, list.getCount());
        longPressRow(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        assertEquals(rows - 1, list.getCount());
        assertTrue(!api("UserCenter/GetSysMsg", "pageIndex", "1").contains(gone.getMessageID()));
    }

    @Test
    public void discoverShowsTheBannerAndTheAppsPageByPageAndATapOpensTheDownload() {
        Activity found = open(meTab(), R.id.relativeLayout_found, UserCenterFoundActivity.class);
        assertNotNull(((ViewPager) found.findViewById(R.id.vp)).getAdapter());
        ListView list = list(found, R.id.listview_found);
        // There are two rows besides the apps, so a count of 12 means a first page of ten.
        assertEquals(10, list.getCount() - 2);
        pullUnanswered(found, R.id.listview_found, true, "USER_FOUND"); // the next pull asks for page 2 again
        pull(found, R.id.listview_found, true);
        int apps = list.getCount() - 2;
        assertTrue(apps > 10);
        // A third pull adds nothing once the last page has come.
        pull(found, R.id.listview_found, true);
        assertEquals(apps, list.getCount() - 2);

        // Both extra rows come before the apps, so the last app, index apps - 1 for tapRow, sits
        // at list position apps + 1. With 15 apps, that is tapRow(14) and position 16.
        FoundModel last = (FoundModel) list.getItemAtPosition(apps + 1);
        tapRow(list, apps - 1);
        Intent download = shadowOf(found).getNextStartedActivity();
        // The tap opens the app's download address with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(last.getDownloadUrl(), download.getDataString());
    }

    @Test
    public void checkingForUpdatesOffersANewerVersionAndSaysSoWhenThePhoneHasIt() throws Exception {
        Activity settings = open(meTab(), R.id.relativeLayout_set, UserCenterSetActivity.class);
        settings.findViewById(R.id.relativeLayout_versionupdate).performClick();
        settle();
        // The installed version is behind the server's, so a dialog offers the update, and its
        // positive button opens the store page for the app's package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("market://details?id=com.app.sister", shadowOf(settings).getNextStartedActivity().getDataString());

        // The phone gets the server's version and the app starts again.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.app.sister");
        // Once the installed package has the server's version number and the app starts again, the
        // same check answers with a toast and no dialog.
        installed.versionCode = new JSONObject(api("UserCenter/CheckVersion")).getInt("VersionNo");
        // Reset so that an old dialog cannot satisfy the null check below.
        ShadowAlertDialog.reset();
        startApp();
        HomeActivity.tabHost.setCurrentTab(3);
        settle();
        settings = open(HomeActivity.instance.getLocalActivityManager().getCurrentActivity(),
                R.id.relativeLayout_set, UserCenterSetActivity.class);
        settings.findViewById(R.id.relativeLayout_versionupdate).performClick();
        waitForToast("当前已经是最新版本！");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void feedbackIsRefusedEmptyOrWithSpecialCharactersAndOtherwiseSentAndCleared() {
        Activity settings = open(meTab(), R.id.relativeLayout_set, UserCenterSetActivity.class);
        Activity feedback = open(settings, R.id.relativeLayout_problemreflect, UserProblemReflectActivity.class);
        EditText content = (EditText) feedback.findViewById(R.id.et_content);
        // An empty field, and then one containing & and =, are each refused with their own toast.
        // The refused text stays in the field after settle.
        feedback.findViewById(R.id.button_submit).performClick();
        assertEquals("反馈内容为空，请输入内容！", ShadowToast.getTextOfLatestToast());
        content.setText("a&b=c");
        feedback.findViewById(R.id.button_submit).performClick();
        assertEquals("反馈内容包含特殊字符，请重新输入！", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("a&b=c", content.getText().toString());
        // Accepted feedback is sent, a toast confirms it, and the field is emptied.
        content.setText("部落的图片加载有点慢");
        feedback.findViewById(R.id.button_submit).performClick();
        waitForToast("提交反馈信息成功!");
        assertEquals("", content.getText().toString());
    }

    @Test
    public void aboutContactUsAndAcknowledgementsShowTheirTexts() {
        Activity settings = open(meTab(), R.id.relativeLayout_set, UserCenterSetActivity.class);
        // Each fixed page must show its title and a phrase of its text, and the collected text
        // serves as the failure message.
        String about = texts(open(settings, R.id.relativeLayout_aboutsister, UserAboutSisterActivity.class)
                .getWindow().getDecorView());
        assertTrue(about, about.contains("关于姐姐们") && about.contains("晓妹妹"));
        String contact = texts(open(settings, R.id.relativeLayout_contactus, UserContactUsActivity.class)
                .getWindow().getDecorView());
        assertTrue(contact, contact.contains("联系我们") && contact.contains("意见反馈"));
        String thanks = texts(open(settings, R.id.relativeLayout_acknowledgements, UserAcknowledgements.class)
                .getWindow().getDecorView());
        assertTrue(thanks, thanks.contains("鸣谢") && thanks.contains("感谢"));
    }
}
