/*
 * Drives the guimi screen's hot-topic list through the TopicTestBase helpers: open it, pull it,
 * then check row counts and topic ids. A pull with true asks for the next page, and a pull with
 * false goes back to the first page alone. A hot page holds 20 topics and a tag's page holds 10.
 * One test makes a page load fail by pointing the static HttpParam.URL.TRIBE_GETHOTTOPIC at an
 * unanswered path. It restores that address in a finally because every test shares the field.
 */
package com.app.sister.topic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.activity.guimi.HotTopicListActivity;
import com.app.sister.bean.guimi.HotTopicBean;
import com.app.sister.service.http.HttpParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The hot topics under their tags, page by page, and the topics of one tag. */
public class HotTopicTest extends TopicTestBase {

    /** The topic ids of the list in order, asserting each shows once (a page shown twice would show here). */
    private static List<String> topicIds(Activity screen) {
        ListView list = list(screen, R.id.list_hottopic);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < rows(screen, R.id.list_hottopic); i++) {
            // Offsets by the header count, because getItemAtPosition counts the list's header
            // views as positions before the first topic.
            ids.add(((HotTopicBean) list.getItemAtPosition(i + list.getHeaderViewsCount())).getTopicID());
        }
        assertEquals(ids.size(), new HashSet<String>(ids).size());
        return ids;
    }

    @Test
    public void hotTopicsUnderTheirTagsPageByPage() {
        Activity guimi = openHotTopics();
        // The first page is already loaded when the screen opens.
        assertEquals(20, rows(guimi, R.id.list_hottopic));
        // the tags (their own reply), then the most commented topic under its tribe
        waitFor(() -> texts(list(guimi, R.id.list_hottopic))
                .startsWith("经期\n炎症\n备孕\n美丽\n经期调理\n2024-05-01\n经期肚子疼怎么办\n"));

        // true asks for page 2, which is appended to page 1.
        pull(guimi, R.id.list_hottopic, true);
        waitForRows(guimi, R.id.list_hottopic, 21, 40);
        topicIds(guimi);
        // on to the last page, after which a pull only says so
        for (int i = 0; i < 5 && !"已加载全部数据".equals(ShadowToast.getTextOfLatestToast()); i++) {
            pull(guimi, R.id.list_hottopic, true);
            settle();
        }
        assertEquals("已加载全部数据", ShadowToast.getTextOfLatestToast());
        // Checks again, with every page loaded, that no page came twice.
        topicIds(guimi);

        // false reloads page 1 and drops the later pages.
        pull(guimi, R.id.list_hottopic, false);
        waitForRows(guimi, R.id.list_hottopic, 20, 20);
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        Activity guimi = openHotTopics();
        String url = HttpParam.URL.TRIBE_GETHOTTOPIC;
        // The test server does not answer this path, so the next pull fails.
        HttpParam.URL.TRIBE_GETHOTTOPIC = server.getApi() + "Tribe/Unreachable";
        try {
            pull(guimi, R.id.list_hottopic, true);
            settle();
        } finally {
            HttpParam.URL.TRIBE_GETHOTTOPIC = url;
        }
        // The failed page adds no rows.
        assertEquals(20, rows(guimi, R.id.list_hottopic));
        // the next pull asks for page 2 again, not page 3: as after a fresh start
        pull(guimi, R.id.list_hottopic, true);
        waitForRows(guimi, R.id.list_hottopic, 21, 40);
        // Kept to compare with page 2 as it loads after a fresh reload of page 1. If they match,
        // the failure did not advance the page number.
        List<String> retried = topicIds(guimi);
        pull(guimi, R.id.list_hottopic, false);
        waitForRows(guimi, R.id.list_hottopic, 20, 20);
        pull(guimi, R.id.list_hottopic, true);
        waitForRows(guimi, R.id.list_hottopic, 21, 40);
        assertEquals(topicIds(guimi), retried);
    }

    @Test
    public void aTagOpensItsTopicsPageByPage() {
        Activity guimi = openHotTopics();
        ViewGroup tags = (ViewGroup) guimi.findViewById(R.id.linear_hottag);
        waitFor(() -> tags.getChildCount() > 0); // the tags come in their own reply
        tap(tags.getChildAt(0));
        HotTopicListActivity tag = follow(guimi, HotTopicListActivity.class);
        assertEquals("经期", title(tag));
        // A tag's list pages in tens, not twenties.
        waitForRows(tag, R.id.list_hottopic, 10, 10);
        pull(tag, R.id.list_hottopic, true);
        waitForRows(tag, R.id.list_hottopic, 11, 20);
        topicIds(tag);
    }
}
