/*
 * Robolectric tests that drive the diagnosis tab of HomeActivity and the H5 screens it opens,
 * using the test server and the helpers inherited from SisterTestBase. Most of the H5 flow is
 * exercised without running any page script: js finds the WebView's "android" bridge object and
 * calls its methods reflectively, as the page would. The effect on the app is then read back in
 * two ways: url reports the last URL the screen loaded, and opened/next take the next intent the
 * screen started. Server-side effects are checked by slicing the server log from a size recorded
 * before the action (logsSince). Every test starts from startApp, and autoTab must run before any
 * view of the tab is looked up.
 */
package com.app.sister.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.SisterTestBase;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.auto.AutoActivity;
import com.app.sister.activity.auto.DiseaseStrategyActivity;
import com.app.sister.activity.auto.DiseaseStrategyInfoActivity;
import com.app.sister.activity.auto.NewAutoActivity;
import com.app.sister.activity.auto.ResultActivity;
import com.app.sister.activity.auto.SelectAutoOptionActivity;
import com.app.sister.activity.guimi.BrotherActivity;
import com.app.sister.activity.guimi.BrotherInfoActivity;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.guimi.OtherActivity;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.activity.library.KnowledgeLibraryActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.activity.user.UserMyDiagniseResultActivity;
import com.app.sister.bean.auto.DiseaseStrategyCategoryBean;
import com.app.sister.bean.guimi.GuimiTopImageBean;
import com.app.sister.bean.user.User;
import com.app.sister.view.LoadDialogDiagnosis;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The diagnosis home, banners, the H5 pages through their bridge, results and strategies. */
public class DiagnosisTest extends SisterTestBase {

    /**
     * Every page URL is checked against this prefix, and followLinks uses it to tell links that
     * load in place from links that leave the app.
     */
    private static final String H5 = "https://h5.appsite.example/";

    private AutoActivity autoTab(HomeActivity home) {
        // tabHost is static, so it always refers to the app started last; settle lets the embedded
        // AutoActivity come up before it is fetched from the LocalActivityManager, and the cast
        // fails if tab 0 holds another screen.
        HomeActivity.tabHost.setCurrentTab(0);
        settle();
        return (AutoActivity) home.getLocalActivityManager().getCurrentActivity();
    }

    /** Plays the page: calls the screen's bridge object "android" as the page's script does. */
    private static void js(Activity screen, String method, Object... args) {
        // Reads the interface registered under "android" on the screen's view R.id.web, which is
        // the same object the page's script would call.
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.web)).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            // Methods match on name and argument count only, so a boxed Integer such as 2 still
            // reaches an int parameter; among same-arity overloads the first one that
            // getDeclaredMethods returns is called, and that order is not specified.
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    // Lets the test call bridge methods even when the bridge class or method is
                    // not public.
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                    return;
                } catch (Exception e) {
                    // An exception thrown inside the bridge method arrives wrapped by invoke and
                    // fails the test here, rather than being passed over as a non-match.
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** Links the page follows: one to another site opens in the browser, one of the H5 host loads in place. */
    private static void followLinks(Activity screen) {
        WebView web = (WebView) screen.findViewById(R.id.web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true result means the client handled the link itself; for a foreign host it must also
        // start ACTION_VIEW with the same URL, so the link opens in the browser.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page"));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://other.example/page", view.getDataString());
        // A link on the H5 host is also claimed, but it is loaded into the same WebView, so it
        // becomes the last loaded URL.
        assertTrue(client.shouldOverrideUrlLoading(web, H5 + "raiders.html?id=1"));
        assertEquals(H5 + "raiders.html?id=1", url(screen));
    }

    private static String url(Activity screen) {
        // javascript: URLs count as loads too, which is how the funFromjs and setLogin calls the
        // app makes into the page are observed.
        return shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl();
    }

    /** The screen started last from the given one, not yet created, so its first page load can be seen. */
    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // The controller is returned uncreated; the caller's create() triggers the first loadUrl,
        // so url() read straight after it shows the initial page and not a later script call.
        return Robolectric.buildActivity(cls, opened(from, cls));
    }

    /** The next started screen is cls with the extras key=value, key=value... */
    private static Intent opened(Activity from, Class<?> cls, String... extras) {
        // Each call consumes one intent from the shadow's queue, so successive calls check the
        // screens in the order they were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Extras are given as key/value pairs: opened(x, C, "id", "23") requires
        // getStringExtra("id") to equal "23".
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
        return intent;
    }

    private static String loginJs() {
        User u = SisterApplication.getInstance().currUser;
        // This is the URL a screen must load after a login started from its page: setLogin with
        // the current user's id and token as quoted strings.
        return "javascript:setLogin('" + u.getUser_id() + "','" + u.getUser_token() + "')";
    }

    private String logsSince(int from) {
        List<String> logs = server.logs();
        // The server log only grows, so a size taken before an action, used as the start of the
        // slice, limits each contains check to entries written since that action.
        return logs.subList(from, logs.size()).toString();
    }

    private static void tapBanner(Activity screen, String relationId) {
        ViewGroup pager = (ViewGroup) screen.findViewById(R.id.vp);
        // Every child of the carousel is tagged with its GuimiTopImageBean; the first child whose
        // relation id matches is clicked, so one of the padding copies may receive the click.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((GuimiTopImageBean) page.getTag()).getRelationID().equals(relationId)) {
                page.performClick();
                return;
            }
        }
        throw new AssertionError("no banner " + relationId);
    }

    /** The result page saves the shown result for the user on the web host, with the userID and token it was given. */
    private void pageSavesResult(String resultId) throws Exception {
        User u = SisterApplication.getInstance().currUser;
        // Sends the save request to the test server directly, as the result page would, with the
        // current user's id and token and DiagnosisId 9, so the list has saved rows without any
        // page script running.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getApi() + "Diagnosis/SaveDiagnosisResult")
                .openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("userId=" + u.getUser_id() + "&token=" + u.getUser_token()
                + "&DiagnosisId=9&ResultId=" + resultId).getBytes("UTF-8"));
        InputStream in = c.getInputStream();
        // With the \A delimiter the Scanner returns the whole body as a single token, and a
        // successful save must contain "code":1.
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"code\":1"));
        in.close();
    }

    /** From Home's first tab through the gynaecology tile to the diagnosis page, which the user then answers. */
    private NewAutoActivity openDiagnosis() {
        AutoActivity auto = autoTab(startApp());
        auto.findViewById(R.id.linear_gynaecology).performClick();
        // follow, inherited from the base class, returns the diagnosis screen that the tile click
        // started.
        return follow(auto, NewAutoActivity.class);
    }

    /** After the diagnosing dialog the diagnosis screen closes and starts the result screen. */
    private ActivityController<ResultActivity> resultOf(final NewAutoActivity diag) {
        // The diagnosis screen finishes itself once its dialog has run; polling isFinishing first
        // guarantees ResultActivity has been started before next reads the intent.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return diag.isFinishing();
            }
        });
        return next(diag, ResultActivity.class);
    }

    @Test
    public void homeShowsCaptionsFromServerAndCacheBannersAndTiles() {
        // The captions arrive from the server asynchronously, so the test waits for the first one
        // before checking the rest.
        HomeActivity home = startApp();
        final AutoActivity auto = autoTab(home);
        final TextView menu1 = (TextView) auto.findViewById(R.id.textview_menu1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return menu1.getText().toString().equals("问师兄");
            }
        });
        assertEquals("自诊结果", ((TextView) auto.findViewById(R.id.textview_menu2)).getText().toString());
        assertEquals("知识库", ((TextView) auto.findViewById(R.id.textview_menu4)).getText().toString());
        // the carousel: three Auto banners, padded with a copy at each end, one dot each
        assertEquals(5, ((android.support.v4.view.ViewPager) auto.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) auto.findViewById(R.id.listimageinfo)).getChildCount());

        // the next time the home opens, the cached captions show before the server answers
        AutoActivity again = Robolectric.buildActivity(AutoActivity.class).create().start().resume().get();
        assertEquals("问师兄", ((TextView) again.findViewById(R.id.textview_menu1)).getText().toString());
        assertEquals("找部落", ((TextView) again.findViewById(R.id.textview_menu3)).getText().toString());

        // Each tile must start its own screen; opened takes the intents in click order.
        auto.findViewById(R.id.linear_brother).performClick();
        opened(auto, BrotherActivity.class);
        auto.findViewById(R.id.linear_selecttribe).performClick();
        opened(auto, TribeSearchTribeType.class);
        auto.findViewById(R.id.linear_library).performClick();
        opened(auto, KnowledgeLibraryActivity.class);
        auto.findViewById(R.id.linear_disease_strategy).performClick();
        opened(auto, DiseaseStrategyActivity.class);
        auto.findViewById(R.id.linearlayout_expect).performClick();
        // onClickMessage is a private array read by reflection; the test accepts any of its
        // entries as the toast, so it does not depend on which message is picked.
        String[] messages = ReflectionHelpers.getField(auto, "onClickMessage");
        assertTrue(Arrays.asList(messages).contains(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bannersOpenWhatTheirVisitTypeNamesAndAreLogged() {
        HomeActivity home = startApp();
        final AutoActivity auto = autoTab(home);
        // Log size taken before the banner taps, so only log entries they cause are checked.
        int logs = server.logs().size();
        tapBanner(auto, "4"); // VisitType 6: an article
        final KnowledgeDetailActivity article = follow(auto, KnowledgeDetailActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The article screen loads its content from the server, so the test waits for the
                // expected title text to appear.
                return texts(article.getWindow().getDecorView()).contains("痛经的原因与缓解");
            }
        });
        tapBanner(auto, "5"); // VisitType 1: the promotion page
        Intent other = opened(auto, OtherActivity.class);
        // The promotion banner passes its whole bean as the serializable extra "play", so the
        // title can be checked on the intent itself.
        assertEquals("姐妹健康月", ((GuimiTopImageBean) other.getSerializableExtra("play")).getTitle());
        tapBanner(auto, "6"); // VisitType 5: the browser
        Intent view = shadowOf(auto).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.com/", view.getDataString());
        // settle lets the asynchronous log requests reach the server; each Auto banner must be
        // logged with category 1, and an entry ending " log - 7" must also appear.
        settle();
        String text = logsSince(logs);
        assertTrue(text, text.contains("banner 4 category 1") && text.contains("banner 5 category 1")
                && text.contains("banner 6 category 1") && text.contains(" log - 7"));

        // the Guimi tab's carousel (MyTribeFragment)
        HomeActivity.tabHost.setCurrentTab(1);
        settle();
        // The Guimi tab's current activity holds the second carousel; its banners open a topic or
        // a tribe with string extras.
        Activity guimi = home.getLocalActivityManager().getCurrentActivity();
        logs = server.logs().size();
        tapBanner(guimi, "1"); // VisitType 3: a topic
        opened(guimi, TopicInfoActivity.class, "id", "23");
        tapBanner(guimi, "2"); // VisitType 4: a tribe
        opened(guimi, TribeInfoActivity.class, "TribeID", "4");
        settle();
        text = logsSince(logs);
        // Banners in the Guimi carousel are logged with category 13 rather than 1.
        assertTrue(text, text.contains("banner 1 category 13") && text.contains("banner 2 category 13"));
    }

    @Test
    public void diagnosisPicksOptionsThroughThePageAndOpensTheResult() {
        int logs = server.logs().size();
        final NewAutoActivity diag = openDiagnosis();
        assertTrue(url(diag).startsWith(H5 + "index.htm?"));
        settle();
        // Opening the diagnosis must write an entry containing " log - 1" to the server log.
        assertTrue(logsSince(logs).contains(" log - 1"));

        // the page asks for an option page; closed without a choice, nothing goes back to the page
        js(diag, "fun1FromAndroid", H5 + "option.htm", 2);
        // peek leaves the intent in the queue, so follow can still take it; the request code 1001
        // is needed later to return the result.
        ShadowActivity.IntentForResult asked = shadowOf(diag).peekNextStartedActivityForResult();
        assertEquals(1001, asked.requestCode);
        SelectAutoOptionActivity option = follow(diag, SelectAutoOptionActivity.class);
        assertTrue(url(option).startsWith(H5 + "option.htm?"));
        js(option, "closeWindows");
        assertTrue(option.isFinishing());
        // The option screen's result is handed back by hand; with no choice, the page stays on
        // index.htm because no javascript: call was loaded.
        shadowOf(diag).receiveResult(asked.intent, shadowOf(option).getResultCode(), shadowOf(option).getResultIntent());
        assertTrue(url(diag).startsWith(H5 + "index.htm?"));

        // with a choice, the choice goes back to the page for the type it asked
        js(diag, "fun1FromAndroid", H5 + "option.htm", 2);
        asked = shadowOf(diag).peekNextStartedActivityForResult();
        option = follow(diag, SelectAutoOptionActivity.class);
        // closeWindows with one argument sets RESULT_OK; the diagnosis screen then loads funFromjs
        // with the chosen value '12' and the type 2 it had asked for.
        js(option, "closeWindows", "12");
        assertEquals(Activity.RESULT_OK, shadowOf(option).getResultCode());
        shadowOf(diag).receiveResult(asked.intent, shadowOf(option).getResultCode(), shadowOf(option).getResultIntent());
        assertEquals("javascript:funFromjs('12',2)", url(diag));

        // showDiagnosis takes the result id and the age; with "3" and "28" the result URL carries
        // id=3, a v= parameter and, last, age=28.
        js(diag, "showDiagnosis", "3", "28");
        settle();
        final LoadDialogDiagnosis dialog = (LoadDialogDiagnosis) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ActivityController<ResultActivity> result = resultOf(diag);
        // resultOf waits for the diagnosis screen to finish, and by then the loading dialog must
        // have been dismissed.
        assertFalse(dialog.isShowing());
        String page = url(result.create().get());
        assertTrue(page, page.startsWith(H5 + "result.html?id=3&v=") && page.endsWith("&age=28"));
    }

    @Test
    public void resultPageLogsInSharesAndOpensStrategies() {
        NewAutoActivity diag = openDiagnosis();
        // An empty age and no login mean the result URL has neither &age nor userID.
        js(diag, "showDiagnosis", "3", "");
        ActivityController<ResultActivity> controller = resultOf(diag);
        ResultActivity result = controller.create().get();
        String page = url(result);
        assertFalse(page, page.contains("&age") || page.contains("userID"));
        // The screen is made visible before the link checks, so its WebViewClient is in place.
        controller.start().resume().visible();
        followLinks(result);

        // Login from the page opens LoginActivity with isType "1"; after the login, pause and
        // resume make the screen load setLogin into the page.
        js(result, "Login");
        opened(result, LoginActivity.class, "isType", "1");
        login(newMobile());
        controller.pause().resume();
        assertEquals(loginJs(), url(result));

        // Sharing must start a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
        js(result, "showShare", "title", "img", "content", "url");
        settle();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // raiders passes its three arguments on as the extras id, p and name.
        js(result, "raiders", "8", "2", "乳腺增生");
        opened(result, DiseaseStrategyInfoActivity.class, "id", "8", "p", "2", "name", "乳腺增生");
        js(result, "goTribe");
        opened(result, TribeSearchTribeType.class);
        js(result, "goBrother");
        opened(result, BrotherActivity.class);
        // The message bridge call shows its argument as a toast.
        js(result, "message", "已保存");
        settle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void strategiesByCategoryOpenTheStrategyPageAndItsLinks() {
        AutoActivity auto = autoTab(startApp());
        auto.findViewById(R.id.linear_disease_strategy).performClick();
        DiseaseStrategyActivity strategies = follow(auto, DiseaseStrategyActivity.class);
        ListView types = list(strategies, R.id.listview_type);
        ListView diseases = list(strategies, R.id.listview_disease);
        // Both lists fill from the server asynchronously, so the test waits for their rows before
        // reading the adapters.
        waitForRows(strategies, R.id.listview_type, 4, 4);
        waitForRows(strategies, R.id.listview_disease, 4, 4);
        // When the lists first load, the first category carries the selected flag 1.
        assertEquals(1, ((DiseaseStrategyCategoryBean) types.getAdapter().getItem(0)).getIsSelected());
        assertTrue(texts(diseases).contains("细菌性阴道炎"));

        // Tapping the third category moves the flag from row 0 to row 2 and reloads the disease
        // list, which then has fewer rows.
        tapRow(types, 2);
        waitForRows(strategies, R.id.listview_disease, 2, 2);
        assertEquals(0, ((DiseaseStrategyCategoryBean) types.getAdapter().getItem(0)).getIsSelected());
        assertEquals(1, ((DiseaseStrategyCategoryBean) types.getAdapter().getItem(2)).getIsSelected());
        tapRow(diseases, 0);
        ActivityController<DiseaseStrategyInfoActivity> controller = next(strategies, DiseaseStrategyInfoActivity.class);
        DiseaseStrategyInfoActivity info = controller.create().get();
        // The strategy screen's first load is raiders.html with id 8 and an empty p.
        assertEquals(H5 + "raiders.html?id=8&p=", url(info));
        controller.start().resume().visible();
        // The disease name appears in the native views of the screen, not only inside the page.
        assertTrue(texts(info.getWindow().getDecorView()).contains("乳腺增生"));
        followLinks(info);

        // Each bridge navigation call maps its arguments onto the extras of the screen it starts,
        // in the same order.
        js(info, "goTribeInfo", "4");
        final TribeInfoActivity tribe = follow(info, TribeInfoActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(tribe.getWindow().getDecorView()).contains("备孕互助");
            }
        });
        js(info, "goLibrary", "1");
        opened(info, KnowledgeDetailActivity.class, "KnowledgeID", "1");
        js(info, "goBrotherInfo", "1", "1");
        opened(info, BrotherInfoActivity.class, "id", "1", "uid", "1");
        js(info, "goChat", "1", "王丽医生", "photo.png");
        opened(info, ChatActivity.class, "id", "1", "name", "王丽医生", "photo", "photo.png");
        js(info, "goBrother");
        opened(info, BrotherActivity.class);
        js(info, "goTribe");
        opened(info, TribeSearchTribeType.class);
        js(info, "Login");
        opened(info, LoginActivity.class, "isType", "1");
        login(newMobile());
        // Resuming after the login makes the strategy page receive setLogin, just as the result
        // page did.
        controller.pause().resume();
        assertEquals(loginJs(), url(info));
    }

    /** Home, first tab, logged in with two results the result page saved, then the results tile. */
    private UserMyDiagniseResultActivity myResults() throws Exception {
        AutoActivity auto = autoTab(startApp());
        // The login happens after the app starts, and the two results are saved for that user
        // before the results tile is tapped, so the list loads both rows.
        login(newMobile());
        pageSavesResult("8");
        pageSavesResult("1");
        auto.findViewById(R.id.linear_autoresult).performClick();
        UserMyDiagniseResultActivity mine = follow(auto, UserMyDiagniseResultActivity.class);
        waitForRows(mine, R.id.listView_mydiagnise, 2, 2);
        return mine;
    }

    @Test
    public void myResultsNeedLoginAndOpenTheSavedResult() throws Exception {
        AutoActivity auto = autoTab(startApp());
        auto.findViewById(R.id.linear_autoresult).performClick();
        // Without a login, the tile opens LoginActivity with no isType extra, unlike the page's
        // Login call, which passes "1".
        assertNull(opened(auto, LoginActivity.class).getStringExtra("isType"));

        UserMyDiagniseResultActivity mine = myResults();
        ListView rows = list(mine, R.id.listView_mydiagnise);
        assertEquals(View.GONE, mine.findViewById(R.id.textView_empty).getVisibility());
        String shown = texts(rows);
        // The result saved last (id 1) is listed first; tapping row 0 therefore opens result 1.
        assertTrue(shown, shown.indexOf("细菌性阴道炎") < shown.indexOf("乳腺增生"));

        tapRow(rows, 0);
        ResultActivity result = next(mine, ResultActivity.class).create().get();
        User u = SisterApplication.getInstance().currUser;
        String page = url(result);
        // A saved result is reopened with the user's id and token and isSave=1 appended to the
        // result URL.
        assertTrue(page, page.startsWith(H5 + "result.html?id=1&v=")
                && page.endsWith("&userID=" + u.getUser_id() + "&token=" + u.getUser_token() + "&isSave=1"));
    }

    @Test
    public void deletingAResultAsksFirst() throws Exception {
        UserMyDiagniseResultActivity mine = myResults();
        ListView rows = list(mine, R.id.listView_mydiagnise);

        // Cancelling the confirmation must leave both rows in place.
        longPressRow(rows, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(2, rows.getAdapter().getCount());

        // Confirming deletes the first row on the server and reloads the list down to the one
        // remaining result.
        longPressRow(rows, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(mine, R.id.listView_mydiagnise, 1, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(rows).contains("乳腺增生"));

        // in edit mode each row offers its delete
        mine.findViewById(R.id.btn_right2).performClick();
        // The right-hand button toggles edit mode, and its text shows the label for leaving edit
        // mode.
        assertEquals("完成", ((TextView) mine.findViewById(R.id.btn_right2)).getText().toString());
        // A row view is built fresh from the adapter, so its delete control reflects the edit mode
        // just switched on.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.textview_diagnise_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(mine, R.id.listView_mydiagnise, 0, 0);
        // Once the last result is deleted, the empty-state text is shown.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.textView_empty).getVisibility());
    }

    @Test
    public void aLapsedSessionGetsTheLoginDialog() {
        HomeActivity home = startApp();
        AutoActivity auto = autoTab(home);
        login(newMobile());
        SisterApplication.getInstance().currUser.setUser_token("lapsed"); // the server no longer knows it

        // back to the tab after the Guimi tab, which has its own dialogs for the lapsed session
        HomeActivity.tabHost.setCurrentTab(1);
        settle();
        // The Guimi tab's latest dialog is remembered so that loginDialog waits for a newer dialog
        // raised by the Auto tab.
        AlertDialog guimis = ShadowAlertDialog.getLatestAlertDialog();
        auto = autoTab(home);
        AlertDialog dialog = loginDialog(guimis);
        // The dialog's positive button opens LoginActivity with isType "1".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        opened(auto, LoginActivity.class, "isType", "1");

        auto.findViewById(R.id.linear_autoresult).performClick();
        follow(auto, UserMyDiagniseResultActivity.class);
        // Each later screen must raise a new login dialog; passing the previous one makes the wait
        // ignore it.
        dialog = loginDialog(dialog);
        auto.findViewById(R.id.linear_disease_strategy).performClick();
        follow(auto, DiseaseStrategyActivity.class);
        loginDialog(dialog);
    }

    private AlertDialog loginDialog(final AlertDialog before) {
        // Polls until the latest alert dialog is a different one from before and is showing, then
        // checks its message.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d != before && d.isShowing();
            }
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新登录", shadowOf(d).getMessage().toString());
        return d;
    }
}
