/*
 * Shared helpers for chat tests that steer Home's tab host into the guimi tab's expert list or the
 * message tab, read the message tab's unread badge, and send chat text. send types the text, taps
 * send and then blocks in waitForSent. That method polls the chat SDK's conversation with the
 * partner named by the chat intent's "id" extra until every message there reports SUCCESS. settle
 * runs after each navigation step so the screen shows the result before callers read it.
 */
package com.app.sister.chat;

import android.app.Activity;
import android.widget.EditText;

import com.app.sister.R;
import com.app.sister.SisterTestBase;
import com.app.sister.activity.HomeActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.concurrent.Callable;

/** The ways into the expert and chat screens a user takes, and sending in a chat. */
abstract class ChatTestBase extends SisterTestBase {

    /** The seed expert 王丽医生 (user 1, first in the expert list), who can log in with this mobile. */
    static final String EXPERT_MOBILE = "13800000001";

    /** The guimi tab's experts: the guimi screen with the first page of experts shown. */
    protected Activity openExperts(HomeActivity home) {
        // Tab 1 is the guimi tab; its embedded activity is read from the local activity manager
        // only after settle has let the switch run.
        HomeActivity.tabHost.setCurrentTab(1);
        settle();
        Activity guimi = home.getLocalActivityManager().getCurrentActivity();
        tap(guimi.findViewById(R.id.btn_master));
        waitForRows(guimi, R.id.list_brother, 10, 10);
        return guimi;
    }

    /** The message tab (through another tab when it shows already, as a person taps away and back). */
    protected Activity openMessages(HomeActivity home) {
        // Setting the tab that is already current brings no change, so tab 3 is chosen first to
        // make tab 2's activity come up again.
        if (HomeActivity.tabHost.getCurrentTab() == 2) {
            HomeActivity.tabHost.setCurrentTab(3);
        }
        HomeActivity.tabHost.setCurrentTab(2);
        settle();
        return home.getLocalActivityManager().getCurrentActivity();
    }

    /** The unread count on Home's message tab, "" when hidden. */
    protected static String tabCount(HomeActivity home) {
        // Removes the tab's label text and surrounding whitespace so only the badge number
        // remains, or an empty string when no count shows.
        return texts(HomeActivity.tabHost.getTabWidget().getChildTabViewAt(2)).replace("消息", "").trim();
    }

    /** Types the text and sends it, waiting until the chat server has it. */
    protected void send(final Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.editText_chat)).setText(text);
        tap(chat.findViewById(R.id.button_chat_send));
        waitForSent(chat.getIntent().getStringExtra("id"));
    }

    /** Waits until every message to the partner has gone out. */
    protected void waitForSent(final String partner) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A conversation with no messages passes at once, since the loop finds nothing
                // unsent.
                EMConversation conversation = EMChatManager.getInstance().getConversation(partner);
                for (EMMessage message : conversation.getAllMessages()) {
                    if (message.status != EMMessage.Status.SUCCESS) {
                        return false;
                    }
                }
                return true;
            }
        });
        // The send is confirmed by the SDK before the view is settled, so callers read rows that
        // include the sent message.
        settle();
    }

    /** The texts of a chat's message rows, in order. */
    protected static String messages(Activity chat) {
        // Reads the chat list's visible text, so callers compare the whole conversation as one
        // string.
        return texts(chat.findViewById(R.id.listView_chat));
    }
}
