/*
 * Checks the replies other users leave on my topics: the unread badge on the guimi tab, the
 * message list loaded ten at a time by pulling up, and a tapped message opening the topic's
 * comments at the page and row of its floor. Each test starts with loginWithATopic, where a new
 * user posts a topic in tribe "2", and a second new user then replies through othersReply. Replies
 * are listed newest first, so the last row holds the first comment.
 */
package com.app.sister.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.guimi.TopicInfoCommentActivity;
import com.app.sister.activity.tribe.TribeMessageActivity;
import com.app.sister.bean.guimi.CommentBean;
import com.app.sister.bean.tribe.TribeMessageBean;
import com.app.sister.common.NetWorkCommon;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The replies to my topics, counted on the guimi tab, listed page by page, each opened at its floor. */
public class TribeMessageTest extends TribeTestBase {

    /** Logs in a new user, who joins a tribe and posts a topic there; returns the topic's id. */
    private String loginWithATopic() {
        login(newMobile());
        // The topic is posted only after joining the tribe; call returns the response, here the
        // new topic's id.
        call(l -> NetWorkCommon.TribeCommon.joinTribe("2", l));
        return call(l -> NetWorkCommon.GirlFriendCommon.createTopic("2", "我的话题", "想听听大家的意见", "", l));
    }

    /** Another user comments on the topic, once for each text. */
    private void othersReply(final String topicId, final String... comments) {
        // asOther runs the replies as a second new user, so they count as replies from someone
        // else; the comments are posted in argument order.
        asOther(newMobile(), () -> {
            for (String c : comments) {
                call(l -> NetWorkCommon.GirlFriendCommon.doComment(topicId, 0, c, l));
            }
        });
    }

    private TribeMessageActivity openMessages(GuimiActivity guimi) {
        guimi.findViewById(R.id.linearlayout_tribemessage).performClick();
        return follow(guimi, TribeMessageActivity.class);
    }

    private static List<TribeMessageBean> shown(TribeMessageActivity messages) {
        ListView rows = list(messages, R.id.listView_message);
        List<TribeMessageBean> beans = new ArrayList<TribeMessageBean>();
        // Rows start after the header views, so index 0 of the result is the first message.
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount(); i++) {
            beans.add((TribeMessageBean) rows.getItemAtPosition(i));
        }
        return beans;
    }

    @Test
    public void repliesToMyTopicAreCountedOnTheTabAndListed() {
        String topicId = loginWithATopic();
        othersReply(topicId, "说得好", "同感");
        GuimiActivity guimi = guimi();
        TextView badge = (TextView) guimi.findViewById(R.id.textView_unreadcount);
        waitFor(() -> shown(badge));
        // Two replies give a badge of 2.
        assertEquals("2", badge.getText().toString());

        TribeMessageActivity messages = openMessages(guimi);
        waitFor(() -> shown(messages).size() == 2);
        // The newest reply comes first, and the older one's row carries the topic's title.
        assertEquals("同感", shown(messages).get(0).getContent());
        assertEquals("我的话题", shown(messages).get(1).getTitle());
        assertTrue(texts(list(messages, R.id.listView_message)).contains("说得好"));

        // Back on the tab, what has been looked at is no longer counted.
        HomeActivity.tabHost.setCurrentTab(0);
        HomeActivity.tabHost.setCurrentTab(1);
        waitFor(() -> !shown(badge));
    }

    @Test
    public void aMessageOpensTheCommentsAtItsFloor() { // also the list's later pages
        String topicId = loginWithATopic();
        // Floors 1 to 21 are posted in order, one more than a comments page holds.
        String[] comments = new String[21];
        for (int i = 0; i < comments.length; i++) {
            comments[i] = "第" + (i + 1) + "楼";
        }
        othersReply(topicId, comments);
        TribeMessageActivity messages = openMessages(guimi());
        // The list shows ten messages a page: each pull adds the next, giving 20, then 21.
        waitFor(() -> shown(messages).size() == 10);
        pull(messages, R.id.listView_message, true);
        waitFor(() -> shown(messages).size() == 20);
        pull(messages, R.id.listView_message, true);
        waitFor(() -> shown(messages).size() == 21);

        // The last row is the first comment: page 1 of the comments, its first row.
        tapRow(list(messages, R.id.listView_message), 20);
        // The expected extras fit page (n-1)/20+1 and row (n-1)%20+1 for floor n: floor 1 gives
        // page 1, row 1, and floor 21 gives page 2, row 1. The tap also marks the message read and
        // sets the application's isTribeMessageCome flag.
        TopicInfoCommentActivity first = follow(messages, TopicInfoCommentActivity.class);
        assertEquals(topicId, first.getIntent().getStringExtra("id"));
        assertEquals("1", first.getIntent().getStringExtra("pageIndex"));
        assertEquals("1", first.getIntent().getStringExtra("selectedRows"));
        assertEquals(1, shown(messages).get(20).getIsRead());
        assertTrue(SisterApplication.getInstance().isTribeMessageCome);

        // The first row, floor 21, is the first row of the comments' second page (20 a page).
        tapRow(list(messages, R.id.listView_message), 0);
        // The first row is floor 21, whose extras point at page 2, row 1.
        final TopicInfoCommentActivity last = follow(messages, TopicInfoCommentActivity.class);
        assertEquals("2", last.getIntent().getStringExtra("pageIndex"));
        assertEquals("1", last.getIntent().getStringExtra("selectedRows"));
        final ListView rows = list(last, R.id.listView_comment);
        // The comments load after the screen opens, and the first row after the headers must be
        // floor 21.
        waitFor(() -> rows.getCount() > rows.getHeaderViewsCount());
        assertEquals("第21楼", ((CommentBean) rows.getItemAtPosition(rows.getHeaderViewsCount())).getContent());
    }
}
