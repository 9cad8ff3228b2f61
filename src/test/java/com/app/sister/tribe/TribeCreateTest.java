/*
 * Exercises tribe creation and editing through Robolectric. The logo path runs from the photo tap
 * through a popup's album item, a pick intent and a crop intent whose results the test feeds back,
 * then an upload to the bucket held by the screen's ossCommon. Validation is checked in the order
 * the screens apply it: logo, upload still running, name length, category, introduction length,
 * and finally a confirm dialog showing the points cost. Some steps hold the server's store monitor
 * so the storage cannot answer, catching a screen mid-request; nothing inside those blocks waits
 * on the server. Results are checked on screen and by reading the tribe back from the server with
 * card.
 */
package com.app.sister.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.tribe.SelectTribeTypeActivity;
import com.app.sister.activity.tribe.TribeCreateActivity;
import com.app.sister.activity.tribe.TribeDetailInfoActivity;
import com.app.sister.activity.tribe.TribeEditActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.bean.guimi.TribeTypeBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Creating a tribe with its logo, and its owner editing it. */
public class TribeCreateTest extends TribeTestBase {

    /** A tribe name no earlier test has used (names are unique on the server, 2 to 10 characters). */
    private static String newName() {
        // Microseconds modulo 10^8 give at most eight digits, so with the two-character prefix the
        // name never exceeds 10 characters. For example, nanoTime 123456789012345 gives
        // 123456789012, then 56789012, and the name 部落56789012. The same digits come round again
        // only after 100 seconds.
        return "部落" + (System.nanoTime() / 1000 % 100000000);
    }

    private void chooseLogo(Activity screen, int color) {
        // With no crop extras the crop is answered with only the file's Uri.
        chooseLogo(screen, color, null);
    }

    /** The photo tap, the menu's album item, then a real small image as the picked photo and as its crop. */
    private void chooseLogo(Activity screen, int color, Bundle cropExtras) {
        // The album item must be clicked before the pick intent is read, since that click is what
        // starts it.
        screen.findViewById(R.id.imageview_photo).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.util_pictures_album).performClick();
        // The image is written before the pick result is delivered, because the screen reads the
        // picked file when it receives it; every call overwrites the same logo.png, so the latest
        // colour wins.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The pick is answered with the file's Uri, after which the screen starts the crop on its
        // own; the crop is answered with the same file plus any extras.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Intent cropped = new Intent().setData(Uri.fromFile(image));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, cropExtras == null ? cropped : cropped.putExtras(cropExtras));
    }

    /** A crop answered with the cropped file and its rectangle, but no bitmap under "data". */
    private void chooseLogoCroppedToFile(Activity screen, int color) {
        // The rectangle matches the 120 by 120 image, so the crop covers the whole picture.
        Bundle extras = new Bundle();
        extras.putParcelable("cropped-rect", new Rect(0, 0, 120, 120));
        chooseLogo(screen, color, extras);
    }

    /** Picks a logo while the storage can't be reached, as with no network: its upload fails. */
    private void chooseLogoOffline(Activity screen) {
        // The bucket is swapped by reflection for one the upload cannot reach, and the failed
        // upload is awaited through its toast. The original bucket is put back so later uploads on
        // the same screen reach the storage again.
        Object oss = ReflectionHelpers.getField(screen, "ossCommon");
        Object bucket = ReflectionHelpers.getField(oss, "bucket");
        ReflectionHelpers.setField(oss, "bucket", new OSSBucket("http://127.0.0.1:1/files/"));
        chooseLogo(screen, Color.GREEN);
        waitForToast("网络异常");
        ReflectionHelpers.setField(oss, "bucket", bucket);
    }

    /** The category row, then a type on SelectTribeTypeActivity, whose answer goes back (request 102). */
    private void chooseCategory(Activity screen, String name) {
        // The screen's request intent is kept and used to build SelectTribeTypeActivity directly;
        // answering with that same intent lets receiveResult match the request code the screen
        // used.
        screen.findViewById(R.id.linearLayout_tribetype).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        Activity select = Robolectric.buildActivity(SelectTribeTypeActivity.class, asked).setup().get();
        final ListView types = (ListView) select.findViewById(R.id.listView_tribetype);
        // All five types must be loaded before the loop, or a matching name could be missed.
        waitFor(() -> types.getAdapter() != null && types.getCount() == 5);
        // Every row with a matching name is tapped; if none matches, nothing is tapped and the
        // isFinishing check fails.
        for (int i = 0; i < types.getCount(); i++) {
            if (((TribeTypeBean) types.getItemAtPosition(i)).getName().equals(name)) {
                tapRow(types, i);
            }
        }
        assertTrue(select.isFinishing());
        // The selector's result code and intent are passed on as they stand, so the screen
        // receives exactly what the selector set.
        shadowOf(screen).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static void tap(View button, String toast) {
        // The toast is read right after the click, so this fits only checks the screen makes
        // synchronously, before any request.
        button.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps until the screen goes past the upload check (a tap while the logo uploads says so and does nothing). */
    private void tapWhenUploaded(final View button, final String toast) {
        // The click sits inside the polled condition, so it is repeated until the toast matches; a
        // click that passes the checks acts at once, so the expected toast must be the first thing
        // such a click shows.
        waitFor(() -> {
            button.performClick();
            return toast.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    private TribeCreateActivity openCreate(GuimiActivity guimi) {
        // openCreate returns only once the create button is shown.
        guimi.findViewById(R.id.linearlayout_createtribe).performClick();
        final TribeCreateActivity create = follow(guimi, TribeCreateActivity.class);
        waitFor(() -> shown(create.findViewById(R.id.button_userabout_logout)));
        return create;
    }

    /** Creates a tribe through the create screen and returns its page. */
    private TribeInfoActivity createTribe(GuimiActivity guimi, String name) {
        TribeCreateActivity create = openCreate(guimi);
        ((EditText) create.findViewById(R.id.editText_tribename)).setText(name);
        ((EditText) create.findViewById(R.id.e_info)).setText("一起聊聊心事");
        chooseCategory(create, "情感");
        chooseLogo(create, Color.RED);
        // The create button is clicked until the confirm dialog appears, since clicks made while
        // the logo uploads open no dialog.
        waitFor(() -> {
            create.findViewById(R.id.button_userabout_logout).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, the screen shows a success toast and starts the new tribe's page,
        // whose title is awaited before returning.
        waitForToast("创建成功");
        final TribeInfoActivity info = follow(create, TribeInfoActivity.class);
        waitFor(() -> text(info, R.id.textview_tribetitle).equals(name));
        return info;
    }

    private TribeOutDtoBean card(String tribeId) {
        // The raw response from call is parsed into the bean, so tests read what the server stored
        // rather than what a screen shows.
        return JsonUtil.json2Entity(call(l -> NetWorkCommon.TribeCommon.findTribeInfo(tribeId, l)), TribeOutDtoBean.class);
    }

    private static Bitmap fetchImage(String url) throws IOException {
        // try-with-resources closes the stream; decodeStream gives null when the bytes are not an
        // image, and the pixel checks would then throw a NullPointerException.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void creatingATribeWithItsLogo() throws IOException {
        login(newMobile());
        final TribeCreateActivity create = openCreate(guimi());
        Button button = (Button) create.findViewById(R.id.button_userabout_logout);
        EditText name = (EditText) create.findViewById(R.id.editText_tribename);
        EditText intro = (EditText) create.findViewById(R.id.e_info);
        final View progress = create.findViewById(R.id.loading_cirle_view);
        assertEquals("创建小组", button.getText().toString());
        // With no logo yet, the first check to fail is the logo one.
        tap(button, "请上传小组头像");

        // While the storage cannot answer, the logo is still on its way.
        synchronized (ReflectionHelpers.getField(server, "store")) {
            // While the monitor is held the upload cannot finish, so the progress view shows and a
            // click gets the uploading toast.
            chooseLogo(create, Color.RED);
            assertTrue(shown(progress));
            tap(button, "头像正在上传中");
        }
        // Once the lock is released the upload completes and the progress view hides.
        waitFor(() -> !shown(progress));
        // A new logo whose upload fails leaves the tribe with none; the next one is cropped to a file.
        chooseLogoOffline(create);
        // After a failed upload the logo check applies again, as if none had been picked.
        tapWhenUploaded(button, "请上传小组头像");
        chooseLogoCroppedToFile(create, Color.RED);
        // " 好 " is three characters with its spaces but one without, and it is rejected, so the
        // length is counted without the spaces.
        name.setText(" 好 ");
        tapWhenUploaded(button, "小组名称至少2-10个字符");
        String tribeName = newName();
        name.setText(tribeName);
        // A valid name moves the check on to the category.
        tap(button, "请选择类别");
        chooseCategory(create, "情感");
        assertEquals("情感", text(create, R.id.textview_tribename));
        // "聊天" has two characters, one short of the three required; the six-character text passes.
        intro.setText("聊天");
        tap(button, "简介描述至少3个字符");
        intro.setText("一起聊聊心事");
        button.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog states the 200-point cost; confirming creates the tribe and finishes the
        // screen.
        assertEquals("创建小组需消耗200积分", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("创建成功");
        assertTrue(create.isFinishing());
        // The current user's group count becomes 1 without a new login.
        assertEquals(1, SisterApplication.getInstance().currUser.getGroupCount());

        final TribeInfoActivity info = follow(create, TribeInfoActivity.class);
        waitFor(() -> text(info, R.id.textview_tribetitle).equals(tribeName));
        assertEquals("情感", text(info, R.id.textview_typename));
        // The logo is fetched from the stored URL. Red is 255 in the saved colour, and the check
        // only asks for more than 0xf0 (240) at one pixel, leaving room for small changes in the
        // stored image.
        TribeOutDtoBean made = card(info.getIntent().getStringExtra("TribeID"));
        assertEquals("一起聊聊心事", made.getIntro());
        // The logo is the cropped photo (red), stored by the upload.
        assertTrue(Color.red(fetchImage(made.getImageUrl()).getPixel(10, 10)) > 0xf0);
    }

    @Test
    public void anOwnerKeepsTheTribeAndNeedsMorePointsForAnother() {
        login(newMobile());
        GuimiActivity guimi = guimi();
        String tribeName = newName();
        createTribe(guimi, tribeName);
        // Reset so the null checks below see only dialogs opened afterwards, not the create
        // confirmation.
        ShadowAlertDialog.reset();

        guimi.findViewById(R.id.btn_mytribe).performClick();
        waitFor(() -> myTribes(guimi).getChildCount() == 1);
        // The owner's long press opens no unfollow dialog.
        myTribes(guimi).getChildAt(0).performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 200 points went on the first tribe; the second costs 300.
        TribeCreateActivity again = openCreate(guimi);
        // After the first tribe used 200 points, the button reads as not enough points; a click
        // shows neither a toast nor the confirm dialog.
        Button button = (Button) again.findViewById(R.id.button_userabout_logout);
        assertEquals("积分不足", button.getText().toString());
        // Toasts are reset so the count covers only this click.
        ShadowToast.reset();
        button.performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void editingMyTribe() throws IOException {
        login(newMobile());
        String tribeName = newName();
        TribeInfoActivity info = createTribe(guimi(), tribeName);
        String tribeId = info.getIntent().getStringExtra("TribeID");
        // The old logo URL is kept to show that the edit stores a new one.
        String oldLogo = card(tribeId).getImageUrl();
        pause();
        info.findViewById(R.id.linear_toptribe).performClick();
        // open returns the controller so the card can be taken through its lifecycle later; for
        // the owner the leave button is hidden and right2 reads as edit.
        ActivityController<TribeDetailInfoActivity> cardScreen = open(info, TribeDetailInfoActivity.class);
        final TribeDetailInfoActivity owned = cardScreen.get();
        waitFor(() -> text(owned, R.id.textview_tribedetailname).equals(tribeName));
        assertFalse(shown(owned.findViewById(R.id.button_tribeexis)));
        assertEquals("编辑", owned.right2.getText().toString());

        owned.right2.performClick();
        final TribeEditActivity edit = follow(owned, TribeEditActivity.class);
        final EditText name = (EditText) edit.findViewById(R.id.editText_tribename);
        waitFor(() -> name.getText().toString().equals(tribeName));
        assertEquals("情感", text(edit, R.id.textview_tribename));
        assertEquals("一起聊聊心事", text(edit, R.id.e_info));
        Button save = (Button) edit.findViewById(R.id.button_userabout_logout);
        // "改" is one character, under the minimum of two.
        name.setText("改");
        tap(save, "小组名称至少2-10个字符");

        String newName = newName();
        name.setText(newName);
        chooseCategory(edit, "生活");
        // As on the create screen, a failed upload leaves the tribe without a logo until a new one
        // is picked.
        chooseLogoOffline(edit);
        tapWhenUploaded(save, "请上传小组头像");
        chooseLogoCroppedToFile(edit, Color.BLUE);
        pause();
        // Save is clicked until the success toast appears, which also waits out the new upload.
        tapWhenUploaded(save, "保存成功");
        assertTrue(edit.isFinishing());

        TribeOutDtoBean saved = card(tribeId);
        assertEquals(newName, saved.getName());
        assertEquals("生活", saved.getCategoryName());
        // The new logo has a new URL and is blue, 255 in that channel, checked above 240.
        assertNotEquals(oldLogo, saved.getImageUrl());
        assertTrue(Color.blue(fetchImage(saved.getImageUrl()).getPixel(10, 10)) > 0xf0);
        // back on the card, which shows the new tribe
        cardScreen.pause().stop().restart().start().resume();
        // The pause, stop, restart, start and resume above make the card load the tribe again, now
        // with the new name and category.
        waitFor(() -> text(owned, R.id.textview_tribedetailname).equals(newName));
        assertEquals("类别：生活", text(owned, R.id.textview_tribetype));

        // Saved again before the tribe's details arrive: the new name goes, the logo stays.
        String thirdName = newName();
        // The third name is taken before this pause, so it differs from the second.
        pause();
        owned.right2.performClick();
        final TribeEditActivity early;
        // Holding the store's monitor keeps the edit screen's request for the tribe's details from
        // answering, so its fields hold only what the test fills in and no logo is loaded.
        synchronized (ReflectionHelpers.getField(server, "store")) {
            early = follow(owned, TribeEditActivity.class);
            ((EditText) early.findViewById(R.id.editText_tribename)).setText(thirdName);
            ((EditText) early.findViewById(R.id.e_info)).setText("一起聊聊心事");
            early.findViewById(R.id.linearLayout_tribetype).performClick();
            // The category selector is not built here: its request intent is answered directly
            // with RegionName and RegionID extras, the id being the category saved before.
            shadowOf(early).receiveResult(shadowOf(early).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("RegionName", "生活").putExtra("RegionID", saved.getCategoryId()));
            // The save is clicked inside the lock, before the details arrive; the finish is
            // awaited only after the lock is released.
            tap(early.findViewById(R.id.button_userabout_logout));
        }
        waitFor(early::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(thirdName, card(tribeId).getName());
        // Saving without a newly picked logo keeps the stored URL.
        assertEquals(saved.getImageUrl(), card(tribeId).getImageUrl());
    }
}
