/*
 * Robolectric tests of private chat between a new user and a seeded expert, running through the
 * chat relay on the shared test server and the helpers of ChatTestBase. Both sides are played in
 * one process: each login switches the current user, while the same HomeActivity is reused and its
 * message tab is reopened to refetch conversations. Messages are sent through ChatActivity,
 * waitForSent waits for them to arrive, and the effects are read from the chat rows, the
 * conversation list and the unread count on the tab. Because the server is shared, the expert may
 * have conversations from other tests, so checks on her unread count are made relative to what she
 * already has.
 */
package com.app.sister.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.guimi.ShowImgActivity;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.guimi.ImgsBean;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Private chat through the chat relay, the conversations on the message tab, deleting. */
public class ChatTest extends ChatTestBase {

    /** Picks a fresh picture from the gallery for the chat, as the picker hands one back. */
    private void sendPicture(ChatActivity chat) throws Exception {
        // The picture button must start an ACTION_PICK for a result; the test answers it with a
        // JPEG it writes itself, so no real gallery is needed.
        tap(chat.findViewById(R.id.button_chat_picture));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(chat.getCacheDir(), "belly.jpg");
        // A 300 by 200 solid red bitmap, compressed at quality 90, is enough for the chat to
        // decode and upload.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The chat's "id" extra names the peer, which is what waitForSent waits on.
        waitForSent(chat.getIntent().getStringExtra("id"));
    }

    @Test
    public void aMessageToAnExpertReachesHerAndHerAnswerComesBack() throws Exception {
        String mobile = newMobile();
        login(mobile);
        String me = SisterApplication.getInstance().currUser.getUser_id();
        HomeActivity home = startApp();
        Activity guimi = openExperts(home);
        tap(row(list(guimi, R.id.list_brother), 0).findViewById(R.id.linear_buttonchat));
        ChatActivity chat = follow(guimi, ChatActivity.class);
        assertEquals("王丽医生", title(chat));
        send(chat, "医生您好，经期腹痛三天了");
        sendPicture(chat);
        ListView rows = (ListView) chat.findViewById(R.id.listView_chat);
        // The text and the picture make two rows, and the picture row must show a drawable.
        assertEquals(2, rows.getCount());
        assertNotNull(((ImageView) row(rows, 1).findViewById(R.id.im_message)).getDrawable());
        chat.finish();

        // the expert logs in on the same server: the conversation is on her message tab, both messages unread
        login(EXPERT_MOBILE);
        Activity messages = openMessages(home);
        ListView conversations = list(messages, R.id.listView_private);
        // The name shown for a new user is the prefix followed by her mobile number from its
        // eighth character on.
        String name = "姐妹" + mobile.substring(7);
        waitFor(() -> texts(conversations).contains(name));
        // unread count, name, time, last message
        assertTrue(texts(row(conversations, 0)).startsWith("2\n" + name + "\n"));
        // A picture is summarised as the bracketed placeholder in the conversation's last-message
        // line.
        assertTrue(texts(row(conversations, 0)).endsWith("\n[图片]\n"));
        tapRow(conversations, 0);
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(me, opened.getStringExtra("id"));
        // The photo extra is the seeded avatar, whose URL is derived from the API URL by replacing
        // "api/" with the seed file path.
        assertEquals(server.getApi().replace("api/", "files/seed/avatar.png"), opened.getStringExtra("photo"));
        // setup runs create, start, resume and visible, so the chat loads its history before it is
        // read.
        ChatActivity answer = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        assertEquals(name, title(answer));
        assertTrue(messages(answer).contains("医生您好，经期腹痛三天了\n"));
        // the picture opens from the server
        tap(row((ListView) answer.findViewById(R.id.listView_chat), 1).findViewById(R.id.im_message));
        Intent shown = shadowOf(answer).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), shown.getComponent().getClassName());
        // The image viewer receives a serialized list of ImgsBean, and the first entry's URL must
        // serve an image that decodes.
        @SuppressWarnings("unchecked")
        String url = ((List<ImgsBean>) shown.getSerializableExtra("imgs")).get(0).getImgContent();
        assertNotNull(BitmapFactory.decodeStream(new URL(url).openStream()));
        send(answer, "建议先做个B超");
        answer.finish();

        // back as the first user: the answer is there, unread, and counted on the tab
        login(mobile);
        messages = openMessages(home);
        ListView mine = list(messages, R.id.listView_private);
        waitFor(() -> texts(mine).contains("王丽医生"));
        // The first user has exactly one conversation, and it shows one unread message, the
        // expert's answer.
        assertEquals(1, rows(messages, R.id.listView_private));
        assertTrue(texts(row(mine, 0)).startsWith("1\n王丽医生\n"));
        assertTrue(texts(row(mine, 0)).endsWith("\n建议先做个B超\n"));
        assertEquals("1", tabCount(home));
        tapRow(mine, 0);
        ChatActivity again = follow(messages, ChatActivity.class);
        assertTrue(messages(again).endsWith("医生您好，经期腹痛三天了\n建议先做个B超\n"));
        // Opening the conversation shows all three messages in order: text, picture, answer.
        assertEquals(3, ((ListView) again.findViewById(R.id.listView_chat)).getCount());
    }

    @Test
    public void theAuthorAndACommenterOfATopicAreWrittenToAfterLoggingIn() {
        Activity guimi = openHotTopics();
        tap(row(list(guimi, R.id.list_hottopic), 0).findViewById(R.id.linearlayout_topic));
        TopicInfoActivity topic = follow(guimi, TopicInfoActivity.class);
        waitFor(() -> texts(topic.findViewById(R.id.list_comment)).contains("经期肚子疼怎么办"));

        // not logged in: the login screen first
        tap(topic.findViewById(R.id.btn_right2));
        // choose selects an entry from the menu the button opened; while logged out, it leads to
        // LoginActivity.
        choose("私信");
        follow(topic, LoginActivity.class);
        login(newMobile());

        tap(topic.findViewById(R.id.btn_right2));
        choose("私信");
        ChatActivity author = follow(topic, ChatActivity.class);
        assertEquals("小鱼儿", title(author));
        assertEquals("13", author.getIntent().getStringExtra("id"));

        ListView comments = (ListView) topic.findViewById(R.id.list_comment);
        // Scans the comment rows until it finds the one written by the expert, whose chat is then
        // opened by tapping it.
        int row = 0;
        while (!texts(row(comments, row)).contains("王丽医生")) {
            row++;
        }
        tap(row(comments, row));
        choose("私信");
        ChatActivity commenter = follow(topic, ChatActivity.class);
        assertEquals("王丽医生", title(commenter));
        assertEquals("1", commenter.getIntent().getStringExtra("id"));
    }

    @Test
    public void anEmptyMessageIsRefusedAFailedOneIsResentAndADeletedOneStaysDeleted() {
        login(newMobile());
        HomeActivity home = startApp();
        Activity guimi = openExperts(home);
        tap(row(list(guimi, R.id.list_brother), 1).findViewById(R.id.linear_buttonchat));
        ChatActivity chat = follow(guimi, ChatActivity.class);
        ListView rows = (ListView) chat.findViewById(R.id.listView_chat);
        EditText input = (EditText) chat.findViewById(R.id.editText_chat);
        // Whitespace-only input is refused with a toast, and no row is added.
        input.setText("  ");
        tap(chat.findViewById(R.id.button_chat_send));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getCount());

        // the chat server out of reach: the message shows the resend icon, which sends it once it is back
        System.setProperty("sister.api", server.getApi() + "unreachable/");
        try {
            input.setText("第一条");
            tap(chat.findViewById(R.id.button_chat_send));
            waitFor(() -> rows.getChildCount() == 1
                    && rows.getChildAt(0).findViewById(R.id.imageview_resend).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("sister.api", server.getApi());
        }
        // The resend icon asks for confirmation; confirming sends the message again, and
        // waitForSent("2") waits on it just as sendPicture waits on the chat's "id" extra.
        tap(rows.getChildAt(0).findViewById(R.id.imageview_resend));
        AlertDialog resend = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否重发？", shadowOf(resend).getMessage().toString());
        tap(resend.getButton(AlertDialog.BUTTON_POSITIVE));
        waitForSent("2");
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.imageview_resend).getVisibility());

        send(chat, "第二条");
        // Long-pressing the first message and confirming removes it, leaving only the second.
        row(rows, 0).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这条消息", shadowOf(confirm).getMessage().toString());
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        settle();
        assertEquals(1, rows.getCount());
        chat.finish();

        // opened again from the message tab, after the messages are fetched anew: still deleted
        Activity messages = openMessages(home);
        ListView conversations = list(messages, R.id.listView_private);
        waitFor(() -> texts(conversations).contains("陈静医生"));
        tapRow(conversations, 0);
        ChatActivity again = follow(messages, ChatActivity.class);
        // The deleted message must stay gone after the history is fetched again, while the later
        // message is still last.
        assertFalse(messages(again).contains("第一条"));
        assertTrue(messages(again).endsWith("第二条\n"));
    }

    @Test
    public void aDeletedConversationLeavesTheListAndTheUnreadCount() {
        String mobile = newMobile();
        String name = "姐妹" + mobile.substring(7);
        login(mobile);
        HomeActivity home = startApp();
        Activity guimi = openExperts(home);
        tap(row(list(guimi, R.id.list_brother), 0).findViewById(R.id.linear_buttonchat));
        ChatActivity chat = follow(guimi, ChatActivity.class);
        send(chat, "请问多久复查一次？");
        chat.finish();

        login(EXPERT_MOBILE);
        Activity messages = openMessages(home);
        ListView conversations = list(messages, R.id.listView_private);
        waitFor(() -> texts(conversations).contains(name));
        // the expert may have other unread conversations on this server
        int unread = Integer.parseInt(tabCount(home));
        longPressRow(conversations, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除吗？", shadowOf(confirm).getMessage().toString());
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        settle();
        assertFalse(texts(conversations).contains(name));
        // Deleting removes that conversation's unread message from the tab count, and a count that
        // reaches zero shows as empty text: 3 becomes "2", while 1 becomes "".
        assertEquals(unread == 1 ? "" : String.valueOf(unread - 1), tabCount(home));

        // Reopening the message tab fetches the list anew, and the deleted conversation must not
        // come back.
        Activity reopened = openMessages(home);
        settle();
        assertFalse(texts(list(reopened, R.id.listView_private)).contains(name));
    }
}
