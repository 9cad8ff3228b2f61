/*
 * Opens topics from the hot list and works the topic screen and its all-comments screen as a user
 * would. Comments are counted and read from the ListView, minus its headers and footers. loaded()
 * polls until the topic's main view is visible and at least a given number of comments are there,
 * so later steps run on a filled screen. Several tests rebuild TopicInfoActivity from the old
 * intent to see what the server now holds rather than the screen's own state. The paging test adds
 * comments through NetWorkCommon to reach set totals. It then checks, by floor number, which pages
 * the list holds after each pull.
 */
package com.app.sister.topic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.ShowImgActivity;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.guimi.TopicInfoCommentActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.guimi.CommentBean;
import com.app.sister.bean.guimi.TopicBean;
import com.app.sister.bean.user.User;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading a topic, caring, commenting and replying, all its comments, deleting, reporting, sharing. */
public class TopicTest extends TopicTestBase {

    /** The topic with that title, opened from the hot list. */
    private TopicInfoActivity openTopic(String title) {
        Activity guimi = openHotTopics();
        // Taps the topic part of the row, which opens the topic rather than its tribe.
        tap(row(list(guimi, R.id.list_hottopic), hotRow(guimi, title)).findViewById(R.id.linearlayout_topic));
        return loaded(follow(guimi, TopicInfoActivity.class), 0);
    }

    /** The topic screen once it shows the topic with at least that many comments. */
    private TopicInfoActivity loaded(final TopicInfoActivity topic, final int comments) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // relative_main turns visible only once the topic itself has loaded.
                return topic.findViewById(R.id.relative_main).getVisibility() == View.VISIBLE
                        && comments(topic) >= comments;
            }
        });
        return topic;
    }

    private static int comments(Activity topic) {
        ListView list = (ListView) topic.findViewById(R.id.list_comment);
        // getCount includes header and footer views, which are not comments.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The texts of a comment row. */
    private static String comment(Activity topic, int row) {
        ListView list = (ListView) topic.findViewById(R.id.list_comment);
        // Builds a fresh row view through the adapter, offset past the headers, so a comment
        // scrolled out of view can still be read.
        return texts(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list));
    }

    private void tapComment(Activity topic, int row) {
        tap(row((ListView) topic.findViewById(R.id.list_comment), row));
    }

    /** Writes in the comment box and taps the send button. */
    private static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.e_comment)).setText(text);
        // b_public sends when the comment box has focus; without focus it acts as a back button on
        // the all-comments screen.
        tap(screen.findViewById(R.id.b_public));
    }

    @Test
    public void readATopicWithItsCommentsAndImages() {
        TopicInfoActivity topic = openTopic("经期肚子疼怎么办");
        assertTrue(texts(topic.findViewById(R.id.list_comment))
                .contains("经期肚子疼怎么办\n每次月经第一天都疼得厉害，大家有什么缓解的办法吗？\n"));
        // The first page holds 20 comments.
        assertEquals(20, comments(topic));
        assertTrue(comment(topic, 0).startsWith("小鱼儿 · 楼主\n1楼 · 2024-05-01 10:00:00\n"));
        ViewGroup images = (ViewGroup) topic.findViewById(R.id.linear_bottom);
        assertEquals(1, images.getChildCount());
        tap(images.getChildAt(0));
        ShowImgActivity image = follow(topic, ShowImgActivity.class);
        assertEquals("1/1", ((TextView) image.findViewById(R.id.textView_imgindex)).getText().toString());
    }

    @Test
    public void careForATopicOnce() {
        TopicInfoActivity topic = openTopic("暖宫红枣粥");
        // Not logged in, caring leads to the login screen.
        tap(topic.findViewById(R.id.linear_like));
        follow(topic, LoginActivity.class);

        login(newMobile());
        TextView count = (TextView) topic.findViewById(R.id.t_like);
        int before = Integer.parseInt(count.getText().toString());
        tap(topic.findViewById(R.id.linear_like));
        waitForToast("关心成功");
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        tap(topic.findViewById(R.id.linear_like));
        // Read with no wait, so the second tap is refused on the screen itself.
        assertEquals("您已关心过啦！", ShadowToast.getTextOfLatestToast());
        // as the server says on the next look
        ShadowToast.reset();
        // A fresh screen on the same topic, loaded from the server, must know the care was already
        // given.
        topic = loaded(Robolectric.buildActivity(TopicInfoActivity.class, topic.getIntent()).setup().get(), 0);
        tap(topic.findViewById(R.id.linear_like));
        assertEquals("您已关心过啦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentOnATopic() {
        TopicInfoActivity topic = openTopic("月经推迟一周正常吗");
        // Empty and blank comments are refused before any login check.
        send(topic, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(topic, "  ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(topic, "我也推迟过，后来就正常了");
        // Not logged in, sending opens login. The text stays in the box, so the bare tap below
        // sends it.
        follow(topic, LoginActivity.class);

        login(newMobile());
        int before = comments(topic);
        tap(topic.findViewById(R.id.b_public));
        waitForToast("评论成功");
        // The new comment lands at index before, after the existing ones.
        loaded(topic, before + 1);
        assertTrue(comment(topic, before).endsWith("\n我也推迟过，后来就正常了\n"));
        // The total in brackets goes up by one.
        assertTrue(texts(topic.findViewById(R.id.list_comment)).contains("（" + (before + 1) + "）"));
    }

    @Test
    public void replyToAComment() {
        login(newMobile());
        TopicInfoActivity topic = openTopic("月经推迟一周正常吗");
        int before = comments(topic);
        tapComment(topic, 0);
        choose("回复");
        // Replying to row 0 sets the box's hint to name its floor.
        assertEquals("回复1楼：", ((EditText) topic.findViewById(R.id.e_comment)).getHint().toString());
        send(topic, "坚持用什么药？");
        waitForToast("评论成功");
        loaded(topic, before + 1);
        // The reply quotes the floor it answers, above its own text.
        assertTrue(comment(topic, before).endsWith("\n1楼：前两天刚好，坚持用药。\n坚持用什么药？\n"));
    }

    @Test
    public void deleteMyComment() {
        login(newMobile());
        TopicInfoActivity topic = openTopic("第一周打卡");
        // The comment about to be sent will sit at index mine.
        int mine = comments(topic);
        send(topic, "我用的茶树精油");
        loaded(topic, mine + 1);
        tapComment(topic, mine);
        // On one's own comment, delete is the only choice.
        assertArrayEquals(new CharSequence[] {"删除"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        choose("删除");
        assertEquals("确定要删除么", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press("确定");
        // The row stays, with its text replaced by the deleted notice.
        assertTrue(comment(topic, mine).endsWith("\n囧~该内容用户已删除\n"));
        // and so it is on the server
        settle();
        topic = loaded(Robolectric.buildActivity(TopicInfoActivity.class, topic.getIntent()).setup().get(), mine + 1);
        assertTrue(comment(topic, mine).endsWith("\n囧~该内容用户已删除\n"));
    }

    @Test
    public void reportATopicAndAComment() {
        login(newMobile());
        TopicInfoActivity topic = openTopic("月经推迟一周正常吗");
        tap(topic.findViewById(R.id.btn_right2));
        // The topic menu's three items, in this order.
        assertArrayEquals(new CharSequence[] {"分享", "私信", "举报"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        choose("举报");
        waitForToast("感谢您的举报，我们会尽快处理。");
        // Cleared so the second waitForToast cannot pass on the first report's toast.
        ShadowToast.reset();
        tapComment(topic, 0);
        choose("举报");
        waitForToast("感谢您的举报，我们会尽快处理。");
    }

    @Test
    public void shareATopic() {
        TopicInfoActivity topic = openTopic("经期肚子疼怎么办");
        tap(topic.findViewById(R.id.btn_right2));
        choose("分享");
        Intent chooser = shadowOf(topic).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("经期肚子疼怎么办", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("每次月经第一天都疼得厉害，大家有什么缓解的办法吗？\n"
                + server.getApi().replace("/api/", "/files/share/topic/1.html"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void allCommentsPageByPageBothWays() {
        // The topic's comments topped up to two full pages of 20.
        login(newMobile());
        // Reads topic 1's comment count straight from the server, bypassing the screen.
        int count = JsonUtil.json2Entity(call(l -> NetWorkCommon.GirlFriendCommon.getTopicHttp(false, "1", l)),
                TopicBean.class).getCommentCount();
        // Tops up to 40 comments, two full pages of 20.
        for (; count < 40; count++) {
            call(l -> NetWorkCommon.GirlFriendCommon.doComment("1", 0, "顶", l));
        }
        TopicInfoActivity topic = openTopic("经期肚子疼怎么办");
        // From the topic's footer the comments open at page 2, here the last and full: a new comment goes after it.
        TopicInfoCommentActivity all = allComments(topic);
        waitForFloors(all, 21, 40);
        all.findViewById(R.id.e_comment).requestFocus();
        // With page 2 the last page and full, the new comment becomes floor 41 on the same list.
        send(all, "沙发");
        waitForFloors(all, 21, 41);

        // Topped up to a third page: down brings page 1 in front, up page 3 after.
        for (count++; count < 47; count++) {
            call(l -> NetWorkCommon.GirlFriendCommon.doComment("1", 0, "顶", l));
        }
        all = allComments(topic);
        waitForFloors(all, 21, 40);
        pull(all, R.id.listView_comment, false);
        // Down puts page 1 in front: floors 1 to 40.
        waitForFloors(all, 1, 40);
        pull(all, R.id.listView_comment, true);
        // Up appends page 3: floors 1 to 47.
        waitForFloors(all, 1, count);
        TextView back = (TextView) all.findViewById(R.id.b_public);
        // With the box unfocused, b_public shows the original-topic label and closes the screen.
        assertEquals(all.getString(R.string.tribe_topic_original), back.getText().toString());
        tap(back);
        assertTrue(all.isFinishing());

        // The other way round, then a new comment goes at the end.
        all = allComments(topic);
        waitForFloors(all, 21, 40);
        pull(all, R.id.listView_comment, true);
        // Up first: floors 21 to 47.
        waitForFloors(all, 21, count);
        pull(all, R.id.listView_comment, false);
        // Then down: floors 1 to 47.
        waitForFloors(all, 1, count);
        all.findViewById(R.id.e_comment).requestFocus();
        send(all, "我来晚了");
        // The new comment is floor 48, at the end.
        waitForFloors(all, 1, count + 1);

        // A pull that fails (here the login lapsed) leaves the pages as they were: after up, down again
        // brings page 1 in front; after a failed reload of page 1, a new comment still goes at the end.
        all = allComments(topic);
        waitForFloors(all, 21, 40);
        pull(all, R.id.listView_comment, true);
        waitForFloors(all, 21, count + 1);
        // The list keeps floors 21 to 48 after the failure, so down still brings page 1 in front.
        failingPull(all);
        pull(all, R.id.listView_comment, false);
        waitForFloors(all, 1, count + 1);
        // A failed reload of page 1 leaves floors 1 to 48 in place.
        failingPull(all);
        all.findViewById(R.id.e_comment).requestFocus();
        send(all, "再顶");
        waitForFloors(all, 1, count + 2);
    }

    /** Pulls down while the server refuses the stored login, then logs back in. */
    private void failingPull(Activity all) {
        User me = SisterApplication.getInstance().currUser;
        String token = me.getUser_token();
        // A token the server refuses; the real one is restored after the toast so later calls
        // succeed.
        me.setUser_token("lapsed");
        // Cleared so waitForToast waits for this pull's toast and not an earlier one.
        ShadowToast.reset();
        pull(all, R.id.listView_comment, false);
        waitForToast("登录已失效，请重新登录");
        me.setUser_token(token);
    }

    private TopicInfoCommentActivity allComments(TopicInfoActivity topic) {
        // The tap goes to the parent of tribe_topic_getallcomment, which is the view that opens
        // all comments.
        tap((View) topic.findViewById(R.id.tribe_topic_getallcomment).getParent());
        return follow(topic, TopicInfoCommentActivity.class);
    }

    /** Waits until the comment list shows the floors from first to last, each once and in order. */
    private void waitForFloors(Activity all, int first, int last) {
        // The expected floors, first to last inclusive, e.g. 21 to 40 gives twenty values.
        List<Integer> floors = IntStream.rangeClosed(first, last).boxed().collect(Collectors.toList());
        // A single list equality checks order, gaps and repeats at once.
        waitFor(() -> floors.equals(floors(all)));
    }

    private static List<Integer> floors(Activity all) {
        ListView list = list(all, R.id.listView_comment);
        List<Integer> floors = new ArrayList<Integer>();
        for (int row = 0; row < rows(all, R.id.listView_comment); row++) {
            // Offset past the headers, which getItemAtPosition counts as positions.
            floors.add(((CommentBean) list.getItemAtPosition(row + list.getHeaderViewsCount())).getFloor());
        }
        return floors;
    }
}
