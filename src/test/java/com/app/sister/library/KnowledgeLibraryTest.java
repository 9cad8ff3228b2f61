/*
 * Tests the knowledge library reached from the Auto tab. libraryScreen starts Home, taps the
 * library tile and builds the activity from the captured intent, keeping its controller so tests
 * can pause and resume it; openLibrary also waits for the first page. row reads list data by
 * asking the adapter for views, offset by one for the pull-down tip row. openArticle taps a row,
 * waits for the article title to load and checks that it matches the row. The tests cover paging
 * to 23 articles, text and tag search, special topics, comments with a kept draft, favouriting,
 * sharing and an expired login.
 */
package com.app.sister.library;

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
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.SisterTestBase;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.activity.library.KnowledgeLibraryActivity;
import com.app.sister.activity.library.KnowledgeLibrarySearchActivity;
import com.app.sister.activity.library.KnowledgeLibrarySearchResultActivity;
import com.app.sister.activity.library.KnowledgeLibrarySelectTypeActivity;
import com.app.sister.activity.library.KnowledgeTopicActivity;
import com.app.sister.activity.login.LoginActivity;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The knowledge library from the Auto tab's library tile, against the replacement server. */
public class KnowledgeLibraryTest extends SisterTestBase {

    /** Home, the Auto tab, the library tile; the library's controller, to take it through a pause. */
    private ActivityController<KnowledgeLibraryActivity> libraryScreen() {
        HomeActivity home = startApp();
        // Tab 0 is made current so that the local activity manager's current activity is the one
        // holding the library tile.
        HomeActivity.tabHost.setCurrentTab(0);
        settle();
        Activity auto = home.getLocalActivityManager().getCurrentActivity();
        auto.findViewById(R.id.linear_library).performClick();
        // Under Robolectric the tile's tap only records the started intent, so the test checks its
        // target and builds the activity itself, keeping the controller.
        Intent intent = shadowOf(auto).getNextStartedActivity();
        assertEquals(KnowledgeLibraryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KnowledgeLibraryActivity.class, intent).setup();
    }

    private KnowledgeLibraryActivity openLibrary() {
        KnowledgeLibraryActivity library = libraryScreen().get();
        waitForRows(library, R.id.listView_library, 10, 10);
        return library;
    }

    /** Data row i as the list draws it (the list's first row is the pull-down tip). */
    private static View row(Activity screen, int i) {
        ListView list = list(screen, R.id.listView_library);
        // Getting a new view from the adapter reads a row even when it is scrolled off screen; the
        // + 1 skips the pull-down tip at position 0.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps data row i and waits for the article it opens. */
    private KnowledgeDetailActivity openArticle(Activity screen, int i) {
        tapRow(list(screen, R.id.listView_library), i);
        final KnowledgeDetailActivity detail = follow(screen, KnowledgeDetailActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The article's title stays empty until its data arrives, so a non-empty title
                // marks the load.
                return text(detail.getWindow().getDecorView(), R.id.textView_knowledge_title).length() > 0;
            }
        });
        // Matching the row's title shows that the tapped row, and not another one, opened this
        // article.
        assertEquals(text(row(screen, i), R.id.t_title),
                text(detail.getWindow().getDecorView(), R.id.textView_knowledge_title));
        return detail;
    }

    /** Types the text and presses the keyboard's search key. */
    private static void search(Activity screen, String text) {
        EditText box = (EditText) screen.findViewById(R.id.editText_library_search);
        box.setText(text);
        // Calls onEditorAction directly, as the keyboard's search key would, so the screen's
        // editor listener runs the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void browseTheLibraryPagedWithItsDateHeader() {
        ActivityController<KnowledgeLibraryActivity> screen = libraryScreen();
        KnowledgeLibraryActivity library = screen.get();
        waitForRows(library, R.id.listView_library, 10, 10);
        TextView header = (TextView) library.findViewById(R.id.textview_createddate);
        // Before any scrolling, the date header shows the first row's date.
        assertEquals(text(row(library, 0), R.id.textview_createddate), header.getText().toString());

        // Each pull appends a page of up to 10: 10, then 20, then 23 in all, the last page holding
        // 3.
        pull(library, R.id.listView_library, true);
        waitForRows(library, R.id.listView_library, 20, 20);
        pull(library, R.id.listView_library, true);
        waitForRows(library, R.id.listView_library, 23, 23);
        // The last page reached: a further pull asks for nothing more.
        pull(library, R.id.listView_library, true);
        // The count stays at 23 and the empty-list text stays hidden after the extra pull.
        assertEquals(23, rows(library, R.id.listView_library));
        assertFalse(library.findViewById(R.id.textView_empty).isShown());
        // The date bar shows the day of the top row after scrolling.
        int top = list(library, R.id.listView_library).getFirstVisiblePosition() - 1;
        assertEquals(text(row(library, top), R.id.textview_createddate), header.getText().toString());
        // After paging, the top row's date differs from row 0's, so this shows the header follows
        // scrolling rather than staying fixed.
        assertFalse(header.getText().toString().equals(text(row(library, 0), R.id.textview_createddate)));

        // An article, and back: the list reloads on resume and still holds each article once.
        KnowledgeDetailActivity detail = openArticle(library, 21);
        // The library is paused and stopped while the article is open, then restarted and resumed
        // after it finishes, in the order the system uses on return.
        screen.pause().stop();
        detail.finish();
        screen.restart().resume();
        settle();
        // A set of titles catches duplicates: the reload on resume must replace the rows, not add
        // to them, leaving 23 rows with 23 distinct titles.
        Set<String> titles = new HashSet<String>();
        for (int i = 0; i < rows(library, R.id.listView_library); i++) {
            titles.add(text(row(library, i), R.id.t_title));
        }
        assertEquals(23, rows(library, R.id.listView_library));
        assertEquals(23, titles.size());
    }

    @Test
    public void searchByTextOrTagAndAgainOnTheResults() {
        KnowledgeLibraryActivity library = openLibrary();
        library.findViewById(R.id.linearLayout_search).performClick();
        KnowledgeLibrarySearchActivity searchPage = follow(library, KnowledgeLibrarySearchActivity.class);
        // A blank query neither starts an activity nor closes the search page.
        search(searchPage, "   ");
        assertNull(shadowOf(searchPage).getNextStartedActivity());
        assertFalse(searchPage.isFinishing());

        search(searchPage, "乳腺");
        // A real query closes the search page and opens the results, with the query copied into
        // their search box.
        assertTrue(searchPage.isFinishing());
        KnowledgeLibrarySearchResultActivity results = follow(searchPage, KnowledgeLibrarySearchResultActivity.class);
        assertEquals("乳腺", ((EditText) results.findViewById(R.id.editText_library_search)).getText().toString());
        waitForRows(results, R.id.listView_library, 5, 5);

        // Searching on the results page replaces its list: 5 rows for the first term, then 3 for
        // the second.
        search(results, "怀孕");
        waitForRows(results, R.id.listView_library, 3, 3);
        // A blank query on the results page leaves the previous 3 rows in place.
        search(results, "  ");
        settle();
        assertEquals(3, rows(results, R.id.listView_library));
        openArticle(results, 2);

        // The tag cloud: a tap on a tag searches for it.
        library.findViewById(R.id.linearLayout_search).performClick();
        KnowledgeLibrarySearchActivity tags = follow(library, KnowledgeLibrarySearchActivity.class);
        final ViewGroup cloud = (ViewGroup) tags.findViewById(R.id.view_wordwrap);
        // The tag cloud fills only after its load, so the test waits for child views before
        // scanning them.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cloud.getChildCount() > 0;
            }
        });
        for (int i = 0; i < cloud.getChildCount(); i++) {
            // texts() ends each view's text with a newline, so the tag is matched with one; only
            // the matching tag is clicked.
            if (texts(cloud.getChildAt(i)).equals("备孕\n")) {
                cloud.getChildAt(i).performClick();
            }
        }
        KnowledgeLibrarySearchResultActivity byTag = follow(tags, KnowledgeLibrarySearchResultActivity.class);
        // A tag search carries the tag in the "Tag" extra rather than in the search box.
        assertEquals("备孕", byTag.getIntent().getStringExtra("Tag"));
        waitForRows(byTag, R.id.listView_library, 2, 2);
    }

    @Test
    public void specialTopicsTwoToARowAndTheArticlesOfOne() {
        KnowledgeLibraryActivity library = openLibrary();
        library.findViewById(R.id.linear_layout).performClick();
        KnowledgeLibrarySelectTypeActivity types = follow(library, KnowledgeLibrarySelectTypeActivity.class);
        final ListView topics = (ListView) types.findViewById(R.id.listview_type);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is set only after loading; the topics are laid out two to a row, so
                // two child rows mean the list is drawn.
                return topics.getAdapter() != null && topics.getChildCount() == 2;
            }
        });
        View second = topics.getChildAt(1);
        assertEquals("孕产知识\n乳腺保健\n", texts(second));
        // The second row holds two topics; its second item is tapped, and the topic screen's title
        // shows that topic's name.
        second.findViewById(R.id.linearlayoutItem2).performClick();
        KnowledgeTopicActivity topic = follow(types, KnowledgeTopicActivity.class);
        assertEquals("乳腺保健", text(topic.getWindow().getDecorView(), R.id.t_title));
        waitForRows(topic, R.id.listView_library, 5, 5);
        openArticle(topic, 4);
    }

    @Test
    public void readAnArticleWithItsCommentsAndShareIt() {
        KnowledgeLibraryActivity library = openLibrary();
        KnowledgeDetailActivity detail = openArticle(library, 0);
        String shown = texts(detail.getWindow().getDecorView());
        // The title bar shows the article's special topic, while the page text holds the article
        // title, its time and a stored comment.
        assertEquals("经期健康", text(detail.getWindow().getDecorView(), R.id.t_title)); // its special topic
        assertTrue(shown, shown.contains("痛经的原因与缓解\n2024-04-20 18:00:00\n"));
        assertTrue(shown, shown.contains("写得很清楚，收藏了。"));
        String url = shadowOf((WebView) detail.findViewById(R.id.webView_library_detail)).getLastLoadedUrl();
        // The web view loads from the server's files path, derived from the API base by swapping
        // "/api/" for "/files/".
        assertTrue(url, url.startsWith(server.getApi().replace("/api/", "/files/")));

        // Share wraps a send intent in a chooser; the inner intent carries the article title as
        // subject and text ending with the loaded URL.
        detail.findViewById(R.id.btn_right2).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("痛经的原因与缓解", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
    }

    @Test
    public void favouriteAnArticleOnlyWhenLoggedInAndOnce() {
        KnowledgeLibraryActivity library = openLibrary();
        KnowledgeDetailActivity detail = openArticle(library, 2);
        View like = detail.findViewById(R.id.linear_like);
        // Without a login, liking only shows a toast and opens no login screen.
        like.performClick();
        assertEquals("当前用户未登录，无法进行关心操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        login(newMobile());
        final TextView count = (TextView) detail.findViewById(R.id.textView_care_count);
        // The count is read before the tap so the wait can look for exactly one more; 5 becomes 6.
        final int before = Integer.parseInt(count.getText().toString());
        // settle lets the new login take effect before the like is sent.
        settle();
        like.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count.getText().toString().equals(String.valueOf(before + 1));
            }
        });
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        ImageView icon = (ImageView) detail.findViewById(R.id.img_care);
        // A successful favourite switches the icon to its pressed drawable, and a second tap is
        // answered with the already-liked toast.
        assertEquals(R.drawable.care_down, shadowOf(icon.getDrawable()).getCreatedFromResId());
        settle();
        like.performClick();
        assertEquals("您已关心过啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentOnAnArticleKeepingTheDraft() {
        KnowledgeLibraryActivity library = openLibrary();
        KnowledgeDetailActivity detail = openArticle(library, 1);
        // The draft is kept in AppConfig under "temp_comment_library" plus the article's
        // KnowledgeID, written as the field's text changes.
        String key = "temp_comment_library" + detail.getIntent().getStringExtra("KnowledgeID");
        // Adding a fresh mobile makes the text unique, so the later contains check finds this
        // comment and no other.
        String text = "很有用 " + newMobile();
        ((EditText) detail.findViewById(R.id.editText_content)).setText(text);
        assertEquals(text, AppConfig.getAppConfig(detail).get(key));
        detail.findViewById(R.id.button_send).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Sending without a login opens the login screen with "isType" set to "1".
        assertEquals("1", login.getStringExtra("isType"));

        // Logged in, the article again: the draft is back in the field and goes out.
        login(newMobile());
        // Finishing the article and opening it again shows that the draft comes back from
        // AppConfig, not from the old view.
        detail.finish();
        final KnowledgeDetailActivity again = openArticle(library, 1);
        final EditText box = (EditText) again.findViewById(R.id.editText_content);
        assertEquals(text, box.getText().toString());
        final ListView comments = (ListView) again.findViewById(R.id.listView_comments);
        String counted = text(again.getWindow().getDecorView(), R.id.textview_libray_detailMessage);
        // The count reads as a number between full-width brackets, as in "（3）"; cutting the first
        // and last character leaves 3.
        final int before = Integer.parseInt(counted.substring(1, counted.length() - 1));
        // An article with no comments shows one no-comments footer, which goes away once a comment
        // is posted.
        assertEquals(before == 0 ? 1 : 0, comments.getFooterViewsCount()); // the no-comments footer
        settle();
        again.findViewById(R.id.button_send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(again.getWindow().getDecorView(), R.id.textview_libray_detailMessage)
                        .equals("（" + (before + 1) + "）");
            }
        });
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // After a successful send, both the field and the kept draft are empty.
        assertEquals("", box.getText().toString());
        assertEquals("", AppConfig.getAppConfig(again).get(key));
        assertTrue(texts(comments).contains(text));
        assertEquals(0, comments.getFooterViewsCount());
    }

    @Test
    public void anArticleRefusesAnEmptyCommentAndAStaleLoginAsksToLogInAgain() {
        KnowledgeLibraryActivity library = openLibrary();
        KnowledgeDetailActivity detail = openArticle(library, 3);
        // An empty comment is refused before any login check: a toast, and no new activity.
        detail.findViewById(R.id.button_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        login(newMobile());
        // Replacing the token makes the server reject the next request; the app then shows a
        // dialog asking to log in again.
        SisterApplication.getInstance().currUser.setUser_token("expired");
        settle();
        detail.findViewById(R.id.linear_like).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());
        // The dialog's positive button opens the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
