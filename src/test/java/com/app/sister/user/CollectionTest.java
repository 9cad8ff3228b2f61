/*
 * Tests the collection screen opened from the user-centre tab. Its three tabs list the topics the
 * user started, her replies, and what she cared for; each is filled through server calls made
 * before the screen opens. Each test sets me first. tab() then opens a new collection screen and
 * stores it, along with the chosen tab's page, in fields that tap() and the empty-view check read,
 * so tab() must run before them. Each list has one row ahead of its items, so n items give a count
 * of n + 1 and the first item sits at position 1.
 */
package com.app.sister.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.guimi.TopicInfoCommentActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.activity.user.UserMyCollectionActivity;
import com.app.sister.bean.guimi.TopicBean;
import com.app.sister.bean.user.JsonPersonCare;
import com.app.sister.bean.user.JsonPersonComment;
import com.app.sister.common.SisterCommon;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The collection's three tabs, each opening its items and deleting one. */
public class CollectionTest extends UserTestBase {

    /**
     * One id serves as both a topic and an article. CommentType and CareType tell the server which
     * is meant: 0 for the topic and 1 for the article.
     */
    private static final String TOPIC = "1", ARTICLE = "1";

    private Activity me, collection;
    private View page;

    /** The user has joined tribe 1 and started a topic there; gives its id. */
    private static String startTopic(String title) {
        api("Tribe/JoinTribe", "TribeID", "1");
        // The response is used as the new topic's id.
        return api("GirlFriend/CreateTopic", "TribeId", "1", "Title", title, "Content", "说说我的经历");
    }

    /** Opens the collection and the tab (0 started, 1 replies, 2 cared for); gives the tab's list. */
    private ListView tab(int index) {
        collection = open(me, R.id.relativeLayout_my_collection, UserMyCollectionActivity.class);
        int[] tabs = {R.id.textView_sponsor, R.id.textView_response, R.id.textView_care};
        collection.findViewById(tabs[index]).performClick();
        settle();
        // FragmentPagerAdapter tags each page's fragment with the pager's id and the page index,
        // so this tag finds the chosen tab's fragment.
        Fragment fragment = ((FragmentActivity) collection).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
        page = fragment.getView();
        return ((PullToRefreshListView) page.findViewById(R.id.listView_topic)).getRefreshableView();
    }

    /** A tap on the row; gives the screen it starts. */
    private Intent tap(ListView list, int position) {
        // Positions here count headers, as getItemAtPosition does, but tapRow takes them without
        // headers: with one header, position 1 taps row 0. The result is null when the tap starts
        // nothing.
        tapRow(list, position - list.getHeaderViewsCount());
        return shadowOf(collection).getNextStartedActivity();
    }

    private void delete(ListView list, int position) {
        // Uses the same offset as tap(). The long press raises a dialog, and its positive button
        // confirms the delete.
        longPressRow(list, position - list.getHeaderViewsCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void assertOpens(Class<?> screen, String key, String value, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(value, started.getStringExtra(key));
    }

    @Test
    public void topicsIStartedOpenAndOneIsDeleted() {
        me = meTab();
        String topic = startTopic("我发起的话题");
        ListView list = tab(0);
        assertEquals(2, list.getCount());
        assertEquals("我发起的话题", ((TopicBean) list.getItemAtPosition(1)).getTitle());
        assertOpens(TopicInfoActivity.class, "id", topic, tap(list, 1));

        delete(list, 1);
        assertEquals(1, list.getCount());
        // With its only topic deleted, just the header row remains and the empty text shows. The
        // server no longer lists the topic either.
        assertEquals(View.VISIBLE, page.findViewById(R.id.textView_empty).getVisibility());
        assertFalse(api("UserCenter/GetPersonTopic").contains(topic));
    }

    @Test
    public void myRepliesOpenAtTheirFloorOrArticleAndOneIsDeleted() {
        me = meTab();
        String onTopic = api("GirlFriend/DoComment", "CommentType", "0", "RelationID", TOPIC, "Content", "我也是这样");
        String onArticle = api("GirlFriend/DoComment", "CommentType", "1", "RelationID", ARTICLE, "Content", "学到了");
        ListView list = tab(1);
        assertEquals(3, list.getCount());
        // The two replies may come in either order. The topic reply's row is therefore found by
        // its type, and the article reply's row is 3 - topicRow, which turns 1 into 2 and 2 into
        // 1.
        int topicRow = "0".equals(((JsonPersonComment) list.getItemAtPosition(1)).getCommentType()) ? 1 : 2;
        JsonPersonComment reply = (JsonPersonComment) list.getItemAtPosition(topicRow);
        assertEquals(onTopic, reply.getCommentID());
        Intent floor = tap(list, topicRow);
        assertOpens(TopicInfoCommentActivity.class, "id", TOPIC, floor);
        // getPageIndexByFloor gives the page index and the row within that page, and the screen
        // must pass both on as strings.
        int[] at = SisterCommon.getPageIndexByFloor(reply.getFloor());
        assertEquals(String.valueOf(at[0]), floor.getStringExtra("pageIndex"));
        assertEquals(String.valueOf(at[1]), floor.getStringExtra("selectedRows"));
        assertOpens(KnowledgeDetailActivity.class, "KnowledgeID", ARTICLE, tap(list, 3 - topicRow));

        delete(list, topicRow);
        assertEquals(2, list.getCount());
        // After the topic reply is deleted, the article reply moves up to position 1.
        assertEquals(onArticle, ((JsonPersonComment) list.getItemAtPosition(1)).getCommentID());
    }

    @Test
    public void whatICaredForOpensAndOneIsDeleted() {
        me = meTab();
        api("GirlFriend/DoCare", "CareType", "0", "RelationID", TOPIC);
        api("GirlFriend/DoCare", "CareType", "1", "RelationID", ARTICLE);
        ListView list = tab(2);
        assertEquals(3, list.getCount());
        // Collection type 0 marks the cared-for topic, as comment type 0 does for replies.
        int topicRow = ((JsonPersonCare) list.getItemAtPosition(1)).getCollectionType() == 0 ? 1 : 2;
        assertOpens(TopicInfoActivity.class, "id", TOPIC, tap(list, topicRow));
        assertOpens(KnowledgeDetailActivity.class, "KnowledgeID", ARTICLE, tap(list, 3 - topicRow));

        delete(list, topicRow);
        assertEquals(2, list.getCount());
        assertEquals(1, ((JsonPersonCare) list.getItemAtPosition(1)).getCollectionType());
    }

    @Test
    public void aReplyOrCareWhoseTopicWasDeletedSaysSoAndOpensNothing() {
        me = meTab();
        // The topic gets a reply and a care and is then deleted, so both rows stay listed with
        // nothing to open.
        String topic = startTopic("后来删掉的话题");
        api("GirlFriend/DoComment", "CommentType", "0", "RelationID", topic, "Content", "补充一下");
        api("GirlFriend/DoCare", "CareType", "0", "RelationID", topic);
        api("UserCenter/DelPersonTopic", "topicId", topic);

        assertNull(tap(tab(1), 1));
        assertEquals("该话题已被删除", ShadowToast.getTextOfLatestToast());
        // Reset so that the second toast must be shown anew, rather than the first one being read
        // again.
        ShadowToast.reset();
        assertNull(tap(tab(2), 1));
        assertEquals("该话题已被删除", ShadowToast.getTextOfLatestToast());
    }
}
