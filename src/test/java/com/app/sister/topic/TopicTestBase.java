/*
 * Extends SisterTestBase with the steps the topic tests share. Touch mode is set before each test.
 * A hot-list row is found by topic title or tribe name, and a dialog button is pressed by its
 * label. hotRow returns a data-row index with headers left out, and callers pass it on to row()
 * and tap. press works on the latest AlertDialog only, so it must follow the step that opened the
 * dialog.
 */
package com.app.sister.topic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.SisterTestBase;
import com.app.sister.bean.guimi.HotTopicBean;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** The ways into the topic screens a user takes, and the dialogs' buttons. */
abstract class TopicTestBase extends SisterTestBase {

    /** Screens used by a finger are in touch mode: lists then rest at their top, headers included. */
    @Before
    public void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** The row of the hot list whose topic title or tribe name that is. */
    protected static int hotRow(Activity guimi, String name) {
        ListView hot = list(guimi, R.id.list_hottopic);
        for (int row = 0; row < rows(guimi, R.id.list_hottopic); row++) {
            // Header views take positions before the first topic, so the row is offset by their
            // count.
            HotTopicBean topic = (HotTopicBean) hot.getItemAtPosition(row + hot.getHeaderViewsCount());
            if (name.equals(topic.getTitle()) || name.equals(topic.getTribeName())) {
                return row;
            }
        }
        // Fails the test when no row has that title or tribe name.
        throw new AssertionError(name + " is not in the hot list");
    }

    /** The dialog button with that label (the app puts "确定" on the negative button). */
    protected static void press(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive and negative buttons are searched, so a label on the neutral button
        // fails.
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (label.equals(dialog.getButton(which).getText().toString())) {
                tap(dialog.getButton(which));
                // Runs the main looper's queued work, so the button's effects are done when press
                // returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
