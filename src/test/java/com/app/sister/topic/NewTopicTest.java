/*
 * Plays a user posting a topic from a tribe page. The user opens the tribe from a hot-list row and
 * joins it when asked. They fill the new topic screen and add photos by answering its camera or
 * gallery intent with a real PNG file, then send. The tribePage field carries the tribe screen's
 * controller from tribe() to the later steps. There, pause() then resume() brings the page back to
 * show the new topic. So tribe() must run before any step that uses tribePage, and photoMenu()
 * needs a set-up screen. Each call to tribe() replaces the field.
 */
package com.app.sister.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.app.sister.MediaScanner;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.NewTopicActivity;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.bean.user.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A new topic with photos from the tribe page, and its checks; deleting it. */
public class NewTopicTest extends TopicTestBase {

    /**
     * Set by tribe() and null until then; later steps pause and resume it to return to that tribe
     * page.
     */
    private ActivityController<TribeInfoActivity> tribePage;

    /** A small real image, as the camera or the gallery leaves it. */
    private static Uri image(File file) {
        // Creates the folder first, since a camera output path may name one that does not exist
        // yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 PNG, so the screen gets a decodable image and not an empty file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return Uri.fromFile(file);
    }

    /** The add-photo button, then the menu's take (camera) or pick (gallery) button: the picture screen asked for. */
    private static Intent photoMenu(NewTopicActivity post, int button) {
        ViewGroup photos = (ViewGroup) post.findViewById(R.id.linear_img);
        // The last child of the photo row is the add button: it is the only child with no photo,
        // and photos come before it.
        tap(photos.getChildAt(photos.getChildCount() - 1));
        // The menu is a PopupWindow, taken from the application's shadow as the latest one shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(button));
        // Null when the screen started nothing, as when three photos are already there.
        return shadowOf(post).getNextStartedActivity();
    }

    /** The tribe page of that name, from its part of a hot list row. */
    private TribeInfoActivity tribe(Activity guimi, String name) {
        // Taps the tribe part of the row, which opens the tribe rather than the topic.
        tap(row(list(guimi, R.id.list_hottopic), hotRow(guimi, name)).findViewById(R.id.linearlayout_tribe));
        // Builds the requested tribe screen from the started intent and keeps its controller for
        // later pause and resume.
        tribePage = Robolectric.buildActivity(TribeInfoActivity.class, shadowOf(guimi).getNextStartedActivity()).setup();
        final TribeInfoActivity tribe = tribePage.get();
        // The title fills in only once the tribe's details arrive from the server.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !title(tribe).isEmpty();
            }
        });
        return tribe;
    }

    /** Logged in, not a member: the tribe page's "发帖", joining when asked, opens the new topic screen. */
    private NewTopicActivity newTopic(Activity guimi) {
        TribeInfoActivity tribe = tribe(guimi, "经期调理");
        tap(tribe.findViewById(R.id.btn_right2));
        // A logged-in non-member is asked to join before posting.
        assertEquals("加入该小组后才可以发帖", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press("加入");
        waitForToast("加入成功");
        // Registered under the media store authority before the new topic screen starts, so the
        // screen's media store calls reach MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        return follow(tribe, NewTopicActivity.class);
    }

    @Test
    public void postATopicWithPhotosAndDeleteIt() {
        login(newMobile());
        NewTopicActivity post = newTopic(openHotTopics());
        Intent pick = photoMenu(post, R.id.view_picture_pick);
        // Answers as the gallery would: RESULT_OK with the picked file's Uri as the data.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(image(new File(post.getFilesDir(), "picked.png"))));
        Intent take = photoMenu(post, R.id.view_picture_take);
        // The camera writes to the path the screen put in EXTRA_OUTPUT and returns no data. So the
        // file is written there first, then answered with a null intent.
        image(new File(((Uri) take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(post).receiveResult(take, Activity.RESULT_OK, null);
        ((EditText) post.findViewById(R.id.e_title)).setText("我的第一个话题");
        ((EditText) post.findViewById(R.id.e_info)).setText("附两张图，请大家看看");
        // btn_right2 sends the topic.
        tap(post.findViewById(R.id.btn_right2));
        waitForToast("发送成功");
        // A successful send closes the new topic screen.
        assertTrue(post.isFinishing());

        // back on the tribe page the new topic comes first, and shows its two photos
        final TribeInfoActivity tribe = tribePage.pause().resume().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(list(tribe, R.id.listView_tribe)).contains("我的第一个话题\n附两张图，请大家看看");
            }
        });
        // Row 0 holds the newest topic.
        tapRow(list(tribe, R.id.listView_tribe), 0);
        final TopicInfoActivity topic = follow(tribe, TopicInfoActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two photos: the picked one and the taken one.
                return ((ViewGroup) topic.findViewById(R.id.linear_bottom)).getChildCount() == 2;
            }
        });

        // the author's menu deletes it, after asking
        tap(topic.findViewById(R.id.btn_right2));
        choose("删除");
        assertEquals("确定要删除么", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press("确定");
        waitForToast("删除成功");
        assertTrue(topic.isFinishing());
        // Reopening the deleted topic from its own intent shows what the server now says about it.
        Robolectric.buildActivity(TopicInfoActivity.class, topic.getIntent()).setup();
        waitForToast("该内容已被屏蔽");
    }

    @Test
    public void postingNeedsLoginRoomTitleContentAndAtMostThreePhotos() {
        Activity guimi = openHotTopics();
        TribeInfoActivity tribe = tribe(guimi, "经期调理");
        // Not logged in, the post button leads to the login screen instead.
        tap(tribe.findViewById(R.id.btn_right2));
        follow(tribe, LoginActivity.class);
        login(newMobile());
        tribe = tribe(guimi, "新手妈妈"); // 3 members of 3
        tap(tribe.findViewById(R.id.btn_right2));
        // A full tribe refuses at once with a toast, and no join dialog opens.
        assertEquals("小组已满，暂无法加入和发帖", ShadowToast.getTextOfLatestToast());

        NewTopicActivity post = newTopic(guimi);
        ((EditText) post.findViewById(R.id.e_info)).setText("内容");
        tap(post.findViewById(R.id.btn_right2));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.e_title)).setText("标题");
        ((EditText) post.findViewById(R.id.e_info)).setText("  \n ");
        tap(post.findViewById(R.id.btn_right2));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        Uri picked = image(new File(post.getFilesDir(), "picked.png"));
        // The same file picked three times fills all three slots.
        for (int i = 0; i < 3; i++) {
            shadowOf(post).receiveResult(photoMenu(post, R.id.view_picture_pick), Activity.RESULT_OK, new Intent().setData(picked));
        }
        // Three photos plus the add button.
        assertEquals(4, ((ViewGroup) post.findViewById(R.id.linear_img)).getChildCount());
        // With three photos, the menu starts no gallery and only shows a toast.
        assertNull(photoMenu(post, R.id.view_picture_pick));
        assertEquals("最多可以选三张图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRebuiltScreenKeepsItsAddButtonAndThePhotoAndAFailedSendKeepsNoDeletedPhoto() {
        login(newMobile());
        // A second instance built from the first screen's intent, so that its controller can drive
        // recreate().
        ActivityController<NewTopicActivity> screen =
                Robolectric.buildActivity(NewTopicActivity.class, newTopic(openHotTopics()).getIntent()).setup();
        // Rebuilt (turned) while the camera is open, with no photo yet: the add button stays, the photo comes.
        Intent take = photoMenu(screen.get(), R.id.view_picture_take);
        // recreate() destroys and rebuilds the screen as a rotation does. take was asked for by
        // the old instance, yet its result goes to the new one.
        NewTopicActivity post = screen.recreate().get();
        ViewGroup photos = (ViewGroup) post.findViewById(R.id.linear_img);
        // Only the add button, as before the camera opened.
        assertEquals(1, photos.getChildCount());
        image(new File(((Uri) take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(post).receiveResult(take, Activity.RESULT_OK, null);
        assertEquals(2, photos.getChildCount());

        // A send that fails (the login lapsed), the photo deleted, sent again: the topic goes without it.
        ((EditText) post.findViewById(R.id.e_title)).setText("先带图后删图");
        ((EditText) post.findViewById(R.id.e_info)).setText("图删掉了");
        User me = SisterApplication.getInstance().currUser;
        String token = me.getUser_token();
        // A token the server refuses makes the next send fail; the real one is put back once the
        // failure is seen.
        me.setUser_token("lapsed");
        tap(post.findViewById(R.id.btn_right2));
        // The failed send shows as a started activity, so the test waits for one before going on.
        waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
        me.setUser_token(token);
        // Deletes the only photo, child 0, through its own delete button.
        tap(photos.getChildAt(0).findViewById(R.id.view_img_delete));
        tap(post.findViewById(R.id.btn_right2));
        waitForToast("发送成功");
        TribeInfoActivity tribe = tribePage.pause().resume().get();
        waitFor(() -> texts(list(tribe, R.id.listView_tribe)).contains("先带图后删图"));
        tapRow(list(tribe, R.id.listView_tribe), 0);
        TopicInfoActivity topic = follow(tribe, TopicInfoActivity.class);
        waitFor(() -> topic.findViewById(R.id.relative_main).getVisibility() == View.VISIBLE);
        // No photos on the posted topic, so the one deleted after the failed send was not kept.
        assertEquals(0, ((ViewGroup) topic.findViewById(R.id.linear_bottom)).getChildCount());
    }
}
