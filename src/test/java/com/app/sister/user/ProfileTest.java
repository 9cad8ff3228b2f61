/*
 * Tests the profile screen reached from the user-centre tab. A new head photo is taken by the
 * camera or picked from the album, then cropped and uploaded. The test plays the other apps' part
 * by writing the image files and handing each result back with receiveResult, in the order the
 * profile asks: capture or pick first, crop second. The edit screen is checked saving a nickname,
 * an age, a city chosen through two nested instances of the same chooser, and a constellation. It
 * is also checked refusing a short nickname or a blank age. returnTo hands a finished screen's
 * result to its caller in the same way.
 */
package com.app.sister.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.MediaScanner;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.user.UserMyProfileActivity;
import com.app.sister.activity.user.UserMyProfileChooseCityActivity;
import com.app.sister.activity.user.UserMyProfileEditActivity;
import com.app.sister.bean.user.JsonRegionTree;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** My profile, a new photo, and editing the profile. */
public class ProfileTest extends UserTestBase {

    @Test
    public void aPhotoTakenOrPickedIsCroppedUploadedAndShown() throws Exception {
        // Mounted storage is what lets the head photo popup open. The last test leaves the state
        // unset and gets the no-card toast instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Queries to the media store authority are answered by MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        UserMyProfileActivity profile = open(meTab(), R.id.linearLayout_login, UserMyProfileActivity.class);

        // The camera writes its shot where the app asked.
        profile.findViewById(R.id.circleImageView_headImg).performClick();
        popup(profile).findViewById(R.id.util_pictures_take).performClick();
        IntentForResult take = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        // The camera intent names its output file. The test writes a 640 by 480 grey JPEG there
        // and answers with no data, since the image is already in place.
        Uri shot = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(shot.getPath()), 640, 480, Color.GRAY);
        shadowOf(profile).receiveResult(take.intent, Activity.RESULT_OK, null);
        // The shot must lead straight to a crop of that same file, which is answered with a 300
        // pixel magenta square.
        String taken = cropAndUpload(profile, shot, 300, Color.MAGENTA);

        // The album hands back a picture of the phone's.
        profile.findViewById(R.id.relativeLayout_headImg).performClick();
        popup(profile).findViewById(R.id.util_pictures_album).performClick();
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album answers with the picture's file Uri as data, and the crop must take that Uri
        // as its source. Its 200 pixel cyan result must upload to a different photo address than
        // the first.
        File picture = new File(profile.getFilesDir(), "picture.jpg");
        writeImage(picture, 500, 700, Color.GRAY);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertNotEquals(taken, cropAndUpload(profile, Uri.fromFile(picture), 200, Color.CYAN));
    }

    /**
     * The crop screen answers with a square of the source, as a file and its rectangle; the upload is shown, and the
     * server keeps it.
     */
    private String cropAndUpload(Activity profile, Uri source, int size, final int color) throws Exception {
        // The crop is the next screen started for a result after the capture or pick result was
        // handed back.
        IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        // The size in the file name keeps the two crops of one test in separate files.
        File cropped = new File(profile.getFilesDir(), "crop" + size + ".jpg");
        writeImage(cropped, size, size, color);
        // Read before the result goes in, so the wait below can tell the new photo from the old
        // one.
        final String before = SisterApplication.getInstance().currUser.getUser_photo();
        ShadowToast.reset();
        // The crop answers with the square's file and a cropped-rect that covers the whole square.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(cropped)).putExtra("cropped-rect", new Rect(0, 0, size, size)));
        waitForToast("头像更新成功！");
        final ImageView head = (ImageView) profile.findViewById(R.id.circleImageView_headImg);
        // Both the user's stored photo address and the head image must change. The image's colour
        // tells the crop's picture apart from the grey source and from an earlier crop.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !before.equals(SisterApplication.getInstance().currUser.getUser_photo())
                        && head.getDrawable() instanceof BitmapDrawable
                        && isOf(((BitmapDrawable) head.getDrawable()).getBitmap(), color);
            }
        });
        String photo = SisterApplication.getInstance().currUser.getUser_photo();
        // The server's copy must keep the crop's width and colour.
        Bitmap kept = imageAt(photo);
        assertEquals(size, kept.getWidth());
        assertTrue(isOf(kept, color));
        return photo;
    }

    /** Whether the image's middle has the colour, give or take what JPEG does to it. */
    private static boolean isOf(Bitmap image, int color) {
        // Only the middle pixel is read. Each channel may differ by at most 15, since JPEG at
        // quality 90 shifts flat colours slightly. For example, magenta read back as (250, 3, 248)
        // passes, while the grey source at 136 on each channel fails against magenta.
        int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) < 16 && Math.abs(Color.green(pixel) - Color.green(color)) < 16
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 16;
    }

    private static void writeImage(File file, int width, int height, int color) throws Exception {
        // A single-colour image, so any pixel stands for the whole. Parent folders are created
        // first, so the write works even where the directory is not there yet.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void editingSavesNicknameAgeTheCityOfAProvinceAndTheConstellation() {
        UserMyProfileActivity profile = open(meTab(), R.id.linearLayout_login, UserMyProfileActivity.class);
        Activity edit = open(profile, R.id.btn_right2, UserMyProfileEditActivity.class);
        EditText nickname = (EditText) edit.findViewById(R.id.editText_nickname);
        // The edit screen opens with the profile's current nickname.
        assertEquals(text(profile, R.id.textView_nickname), nickname.getText().toString());
        nickname.setText("小雨点");
        ((EditText) edit.findViewById(R.id.editText_age)).setText("23");

        // The chooser first lists provinces. Tapping row 2 starts a second chooser of the same
        // class listing that province's cities, and settle lets that list load.
        Activity provinces = open(edit, R.id.linearLayout_city, UserMyProfileChooseCityActivity.class);
        ListView list = (ListView) provinces.findViewById(R.id.listView_citys);
        JsonRegionTree province = (JsonRegionTree) list.getItemAtPosition(2);
        tapRow(list, 2);
        Activity cities = follow(provinces, UserMyProfileChooseCityActivity.class);
        settle();
        list = (ListView) cities.findViewById(R.id.listView_citys);
        JsonRegionTree city = (JsonRegionTree) list.getItemAtPosition(1);
        tapRow(list, 1);
        // Results go back innermost first: the cities screen finishes with the chosen city, and
        // only then does the provinces screen finish and answer the edit screen.
        returnTo(provinces, cities);
        returnTo(edit, provinces);
        // The city field shows the province's name followed directly by the city's name, with
        // nothing between them.
        assertEquals(province.getRegionName() + city.getRegionName(), text(edit, R.id.textView_city));

        edit.findViewById(R.id.linearLayout_constellatory).performClick();
        // Row 4 of the popup's list is the constellation expected below.
        tapRow((ListView) popup(edit).findViewById(R.id.util_popup_choose_list), 4);
        assertEquals("狮子座", text(edit, R.id.textView_constellatory));

        // btn_right2 saves on the edit screen. The profile shows the new values only once the edit
        // screen's result has been handed back to it.
        edit.findViewById(R.id.btn_right2).performClick();
        waitForToast("修改成功");
        returnTo(profile, edit);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(profile, R.id.textView_nickname).equals("小雨点");
            }
        });
        assertEquals("23", text(profile, R.id.textView_age));
        assertEquals(province.getRegionName() + city.getRegionName(), text(profile, R.id.textView_city));
        assertEquals("狮子座", text(profile, R.id.textView_constellatory));

        // Back from one province's cities, the city chosen under the next one still comes back to the provinces.
        provinces = open(open(profile, R.id.btn_right2, UserMyProfileEditActivity.class), R.id.linearLayout_city,
                UserMyProfileChooseCityActivity.class);
        // A second chooser taps province 1, then leaves its cities screen without choosing.
        // Province 2 is tapped next, while the cities screen answers at once with the first run's
        // city result.
        list = (ListView) provinces.findViewById(R.id.listView_citys);
        tapRow(list, 1);
        follow(provinces, UserMyProfileChooseCityActivity.class).finish();
        tapRowAnswered(list, 2, shadowOf(cities).getResultIntent());
        // Row 2 is the same province as in the first run, so the provinces screen must finish and
        // pass on the same concatenated name as RegionName.
        assertTrue(provinces.isFinishing());
        assertEquals(province.getRegionName() + city.getRegionName(),
                shadowOf(provinces).getResultIntent().getStringExtra("RegionName"));
    }

    /** Taps the row while the screen it starts answers at once with the result, handed back as the system does. */
    private void tapRowAnswered(ListView list, int row, final Intent result) {
        // A monitor whose onStartActivity returns a result stops the screen from being started and
        // delivers that result to the caller instead.
        Instrumentation.ActivityMonitor answer = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                return new Instrumentation.ActivityResult(Activity.RESULT_OK, result);
            }
        };
        // Removed in finally so that later starts are not answered by this monitor too.
        ShadowInstrumentation.getInstrumentation().addMonitor(answer);
        try {
            tapRow(list, row);
            settle();
        } finally {
            ShadowInstrumentation.getInstrumentation().removeMonitor(answer);
        }
    }

    @Test
    public void noPhotoWithoutAnSdCardAndNoSaveWithAShortNicknameOrNoAge() {
        UserMyProfileActivity profile = open(meTab(), R.id.linearLayout_login, UserMyProfileActivity.class);
        // Without the mounted state that the photo test sets, tapping the head gives the no-card
        // toast and starts nothing.
        profile.findViewById(R.id.circleImageView_headImg).performClick();
        assertEquals("您没有SD卡无法上传头像！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        Activity edit = open(profile, R.id.btn_right2, UserMyProfileEditActivity.class);
        ((EditText) edit.findViewById(R.id.editText_nickname)).setText(" ab  ");
        // " ab  " is five characters long yet is refused as outside 3 to 8, so the nickname's
        // spaces are trimmed before the length check.
        edit.findViewById(R.id.btn_right2).performClick();
        assertEquals("请输入3-8个字符", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.editText_nickname)).setText("小雨点");
        ((EditText) edit.findViewById(R.id.editText_age)).setText("  ");
        // An age made only of spaces counts as no age.
        edit.findViewById(R.id.btn_right2).performClick();
        assertEquals("请输入您的年龄", ShadowToast.getTextOfLatestToast());
        // After settle, the screen is still open and the age toast is still the latest, so no save
        // went out.
        settle();
        assertFalse(edit.isFinishing());
        assertEquals("请输入您的年龄", ShadowToast.getTextOfLatestToast());
    }

    /** The finished screen's result goes back to the one that started it. */
    private static void returnTo(Activity caller, Activity finished) {
        // The finished screen's own intent lets receiveResult find the request the caller made
        // when it started that screen.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
