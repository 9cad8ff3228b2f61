/*
 * Covers a tribe's page and its card, reached either from the list that "more" opens or from the
 * first recommended tribe. The listed tribe is seeded with three pinned topics and more than
 * twenty list topics, so its page is read ten at a time by pulling up and checked for repeats.
 * Joining from the page or the card hides the join button, raises the current user's group count
 * and adds the tribe to my tribes. Leaving from the card lowers the count and closes the card.
 * Only the join tests log in; the reading tests run as a guest.
 */
package com.app.sister.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.tribe.TribeDetailInfoActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.bean.tribe.TribeTopicBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** A tribe's page with its topics, its card, joining and leaving. */
public class TribePageTest extends TribeTestBase {

    private static List<String> topicIds(TribeInfoActivity info) {
        // Header views are skipped so only topic rows are read, each id coming from the row's
        // TribeTopicBean.
        ListView rows = list(info, R.id.listView_tribe);
        List<String> ids = new ArrayList<String>();
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount(); i++) {
            ids.add(((TribeTopicBean) rows.getItemAtPosition(i)).getTopicID());
        }
        return ids;
    }

    /** Opens the first tribe of the list that "more" shows (经期调理, the one with many topics). */
    private ActivityController<TribeInfoActivity> openFirstListed(GuimiActivity guimi) {
        guimi.findViewById(R.id.relative_hotmore).performClick();
        TribeSearchTribeType search = follow(guimi, TribeSearchTribeType.class);
        final ListView rows = list(search, R.id.listView_tribe);
        // Waiting for more than one row makes sure position 1 exists; its view is built from the
        // adapter so its centre can be clicked without layout.
        waitFor(() -> rows.getCount() > 1);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.linear_tribecenter).performClick();
        // open returns the controller so the test can pause and resume the page; the wait covers
        // both the title and the first topics.
        final ActivityController<TribeInfoActivity> page = open(search, TribeInfoActivity.class);
        waitFor(() -> text(page.get(), R.id.textview_tribetitle).equals("经期调理") && topicIds(page.get()).size() > 0);
        return page;
    }

    /** Opens the first recommended tribe's page from its photo. */
    private TribeInfoActivity openRecommended(GuimiActivity guimi) {
        ((ViewGroup) guimi.findViewById(R.id.linear_recommendtribe)).getChildAt(0)
                .findViewById(R.id.imageview_photo).performClick();
        // Any non-empty title means the tribe has loaded, since which tribe is recommended first
        // is not fixed.
        final TribeInfoActivity info = follow(guimi, TribeInfoActivity.class);
        waitFor(() -> text(info, R.id.textview_tribetitle).length() > 0);
        return info;
    }

    private TribeDetailInfoActivity openCard(TribeInfoActivity info) {
        info.findViewById(R.id.linear_toptribe).performClick();
        final TribeDetailInfoActivity card = follow(info, TribeDetailInfoActivity.class);
        // The card counts as loaded once the tribe's name is filled in.
        waitFor(() -> text(card, R.id.textview_tribedetailname).length() > 0);
        return card;
    }

    @Test
    public void aTribePageShowsItsTopicsPageByPage() {
        ActivityController<TribeInfoActivity> page = openFirstListed(guimi());
        final TribeInfoActivity info = page.get();
        assertEquals("健康", text(info, R.id.textview_typename));
        // The three pinned topics sit in their own container, apart from the ten list rows of the
        // first page.
        assertEquals(3, ((ViewGroup) info.findViewById(R.id.linear_topictop)).getChildCount());
        assertEquals(10, topicIds(info).size());

        // Each pull loads the next ten: 10, then 20, then the rest. The HashSet check shows no
        // topic appears twice.
        pull(info, R.id.listView_tribe, true);
        waitFor(() -> topicIds(info).size() == 20);
        pull(info, R.id.listView_tribe, true);
        waitFor(() -> topicIds(info).size() > 20);
        List<String> all = topicIds(info);
        assertEquals(all.size(), new HashSet<String>(all).size());

        // Coming back to the page reloads its current page without showing a topic twice.
        page.pause().resume();
        // The pause and resume above reload the current page; after settling, the list must equal,
        // in order, what was shown before.
        settle();
        assertEquals(all, topicIds(info));

        // Row 0 is the first topic after the headers, and its id is passed to TopicInfoActivity as
        // "id".
        tapRow(list(info, R.id.listView_tribe), 0);
        TopicInfoActivity topic = follow(info, TopicInfoActivity.class);
        assertEquals(all.get(0), topic.getIntent().getStringExtra("id"));
    }

    @Test
    public void joiningFromTheTribePage() {
        login(newMobile());
        final GuimiActivity guimi = guimi();
        TribeInfoActivity info = openRecommended(guimi);
        final String name = text(info, R.id.textview_tribetitle);
        View join = info.findViewById(R.id.button_addjoin);
        assertTrue(shown(join));
        // Once joined, the join button hides, the tribe's info text shows and the count updates
        // without a new login.
        join.performClick();
        waitForToast("加入成功");
        assertFalse(shown(join));
        assertTrue(shown(info.findViewById(R.id.textview_tribeinfo)));
        assertEquals(1, SisterApplication.getInstance().currUser.getGroupCount());

        guimi.findViewById(R.id.btn_mytribe).performClick();
        // Reloading my tribes lists the joined tribe by name.
        waitFor(() -> myTribes(guimi).getChildCount() == 1 && texts(myTribes(guimi)).contains(name));
    }

    @Test
    public void theTribeCardShowsTheTribe() {
        TribeDetailInfoActivity card = openCard(openFirstListed(guimi()).get());
        assertEquals("经期调理", text(card, R.id.textview_tribedetailname));
        assertEquals("类别：健康", text(card, R.id.textview_tribetype));
        assertEquals("小鱼儿", text(card, R.id.textview_tribenickname));
        // Only the capacity after the slash is fixed; the member count before it changes as other
        // tests join.
        assertTrue(text(card, R.id.textview_usercount).endsWith("/500"));
        // The topic count must exceed the twenty read on the tribe's page.
        assertTrue(Integer.parseInt(text(card, R.id.textview_topicnumber)) > 20);
        assertEquals("2024-03-01", text(card, R.id.textview_createtime));
        assertEquals("聊聊经期的那些事，互相分享调理经验。", text(card, R.id.textview_tribeinfo));
        // A guest is offered the join button.
        assertEquals("申请加入", text(card, R.id.button_tribejosin));
    }

    @Test
    public void joiningAndLeavingFromTheCard() {
        login(newMobile());
        final GuimiActivity guimi = guimi();
        Activity card = openCard(openRecommended(guimi));
        View join = card.findViewById(R.id.button_tribejosin);
        View leave = card.findViewById(R.id.button_tribeexis);
        pause();
        join.performClick();
        waitForToast("加入成功");
        // Joining swaps the join button for the leave button.
        assertTrue(shown(leave));
        assertFalse(shown(join));
        assertEquals(1, SisterApplication.getInstance().currUser.getGroupCount());

        pause();
        leave.performClick();
        waitForToast("退出成功");
        // Leaving closes the card and sets the count back to zero; after my tribes reloads, its
        // list is empty.
        assertTrue(card.isFinishing());
        assertEquals(0, SisterApplication.getInstance().currUser.getGroupCount());
        guimi.findViewById(R.id.btn_mytribe).performClick();
        settle();
        assertEquals(0, myTribes(guimi).getChildCount());
    }
}
