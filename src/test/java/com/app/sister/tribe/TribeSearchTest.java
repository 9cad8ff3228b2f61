/*
 * Drives the tribe search screen from end to end. It is opened from the guimi tab by one of two
 * buttons. Its tribe list grows by pulling until nothing more arrives, falls back to its first
 * page when the screen comes back to the front, and narrows to one category when that category is
 * tapped. A fresh user can join a tribe from a row, but only when she is not yet a member and the
 * tribe is not full. Every test needs openSearch first, because it waits for both the category
 * list and the tribe list before anything is read. shownTribes and row convert between tribe
 * indexes and list positions, and list positions include the list's header rows.
 */
package com.app.sister.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.activity.tribe.TribeDetailInfoActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.bean.guimi.TribeOutDtoBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The tribe list by category, and joining from it. */
public class TribeSearchTest extends TribeTestBase {

    /**
     * Collects the tribe beans shown in the list, starting at the first position after the header
     * rows, so index 0 of the result is always the first tribe.
     */
    private static List<TribeOutDtoBean> shownTribes(TribeSearchTribeType search) {
        ListView rows = list(search, R.id.listView_tribe);
        List<TribeOutDtoBean> list = new ArrayList<TribeOutDtoBean>();
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount(); i++) {
            list.add((TribeOutDtoBean) rows.getItemAtPosition(i));
        }
        return list;
    }

    /**
     * Builds a fresh row view through the list's adapter for the named tribe, so its buttons can
     * be clicked directly. A name that is not listed fails the test with that name in the message.
     */
    private static View row(TribeSearchTribeType search, String name) {
        ListView rows = list(search, R.id.listView_tribe);
        List<TribeOutDtoBean> list = shownTribes(search);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(name)) {
                // The adapter's positions count the headers: with one header, the tribe at index 2
                // is built from position 3.
                return rows.getAdapter().getView(i + rows.getHeaderViewsCount(), null, rows);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private void pickCategory(TribeSearchTribeType search, int position) {
        tapRow(list(search, R.id.listview_type), position);
    }

    /**
     * Returns the controller rather than the screen, because one test drives the screen's
     * lifecycle. The screen is built from the intent that the button click started.
     */
    private ActivityController<TribeSearchTribeType> openSearch(GuimiActivity guimi, int button) {
        guimi.findViewById(button).performClick();
        final ActivityController<TribeSearchTribeType> search = open(guimi, TribeSearchTribeType.class);
        final ListView types = (ListView) search.get().findViewById(R.id.listview_type);
        // Five categories and a first page of ten tribes must both have arrived before any test
        // reads the lists.
        waitFor(() -> types.getAdapter().getCount() == 5 && shownTribes(search.get()).size() == 10);
        return search;
    }

    @Test
    public void tribesAreListedByCategoryPageByPage() {
        ActivityController<TribeSearchTribeType> shown = openSearch(guimi(), R.id.relative_hotmore);
        final TribeSearchTribeType search = shown.get();
        assertEquals("健康", ((TextView) ((ListView) search.findViewById(R.id.listview_type)).getAdapter()
                .getView(0, null, null).findViewById(R.id.textview_tribetypename)).getText().toString());
        // Pulling with true asks for the next page. The list must grow past ten, and a second pull
        // must add nothing once the last page has come.
        pull(search, R.id.listView_tribe, true);
        waitFor(() -> shownTribes(search).size() > 10);
        int all = shownTribes(search).size();
        pull(search, R.id.listView_tribe, true);
        // settle lets any late answer land, so the unchanged count shows that nothing was
        // appended.
        settle();
        assertEquals(all, shownTribes(search).size());
        // A tribe's page and back: the list starts again from its first page.
        row(search, shownTribes(search).get(0).getName()).findViewById(R.id.linear_tribecenter).performClick();
        follow(search, TribeInfoActivity.class);
        // The lifecycle calls run in the order of a screen coming back to the front, and that
        // return must reload the list.
        shown.pause().stop().restart().start().resume();
        waitFor(() -> shownTribes(search).size() == 10);
        // settle after the wait shows the list stays at ten, rather than only passing through ten
        // on its way to more.
        settle();
        assertEquals(10, shownTribes(search).size());

        // Category position 2 holds exactly two tribes, in this order.
        pickCategory(search, 2);
        waitFor(() -> shownTribes(search).size() == 2);
        assertEquals("护肤心得", shownTribes(search).get(0).getName());
        assertEquals("瘦身打卡", shownTribes(search).get(1).getName());
    }

    @Test
    public void joiningFromTheListOnlyWhenNotAMemberAndNotFull() {
        // A new mobile gives a user with no groups, so the group count can be checked going from 0
        // to 1.
        login(newMobile());
        final GuimiActivity guimi = guimi();
        final TribeSearchTribeType search = openSearch(guimi, R.id.btn_search_tribe).get();
        final TribeOutDtoBean tribe = shownTribes(search).get(0);
        int users = tribe.getUsersCount();
        row(search, tribe.getName()).findViewById(R.id.button_addjoin).performClick();
        settle();
        // The assertion uses the bean taken before the tap, so the screen must update the listed
        // bean itself. A rebuilt row then shows the tribe's user count one higher.
        assertEquals(1, tribe.getIsJoin());
        assertEquals(String.valueOf(users + 1),
                ((TextView) row(search, tribe.getName()).findViewById(R.id.textview_typename)).getText().toString());
        assertEquals(1, SisterApplication.getInstance().currUser.getGroupCount());

        // A member's tap and a full tribe's tap send nothing (the server would refuse them with a message).
        ShadowToast.reset();
        pause();
        // The first tap is on the tribe just joined. The second is on the first tribe of category
        // 4, which the last test shows is full at 3/3.
        row(search, tribe.getName()).findViewById(R.id.button_addjoin).performClick();
        pickCategory(search, 4);
        waitFor(() -> shownTribes(search).size() > 0 && shownTribes(search).get(0).getName().equals("新手妈妈"));
        pause();
        row(search, "新手妈妈").findViewById(R.id.button_addjoin).performClick();
        settle();
        // No toast, no join flag and an unchanged group count show that neither tap reached the
        // server.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, shownTribes(search).get(0).getIsJoin());
        assertEquals(1, SisterApplication.getInstance().currUser.getGroupCount());

        // The user's own tribe list must now hold exactly the one tribe she joined.
        guimi.findViewById(R.id.btn_mytribe).performClick();
        waitFor(() -> myTribes(guimi).getChildCount() == 1);
        assertTrue(texts(myTribes(guimi)).contains(tribe.getName()));
    }

    @Test
    public void aFullTribeOffersNoJoinOnItsPageOrCard() {
        // A new user, so the group count must still be 0 at the end.
        login(newMobile());
        TribeSearchTribeType search = openSearch(guimi(), R.id.btn_search_tribe).get();
        pickCategory(search, 4);
        waitFor(() -> shownTribes(search).size() > 0 && shownTribes(search).get(0).getName().equals("新手妈妈"));
        // The row's centre opens the tribe's page. For this full tribe, the page shows the tribe's
        // info but no visible join button.
        row(search, "新手妈妈").findViewById(R.id.linear_tribecenter).performClick();
        final TribeInfoActivity info = follow(search, TribeInfoActivity.class);
        waitFor(() -> text(info, R.id.textview_tribetitle).equals("新手妈妈"));
        assertNotEquals(View.VISIBLE, info.findViewById(R.id.button_addjoin).getVisibility());
        assertTrue(shown(info.findViewById(R.id.textview_tribeinfo)));

        // The page's top opens the tribe's card. Its user count reads 3 of 3, and its join button
        // carries the full label instead.
        info.findViewById(R.id.linear_toptribe).performClick();
        final TribeDetailInfoActivity card = follow(info, TribeDetailInfoActivity.class);
        waitFor(() -> text(card, R.id.textview_usercount).equals("3/3"));
        assertEquals("已满员", text(card, R.id.button_tribejosin));
        pause();
        // Tapping that label after pause() leaves the button shown and the user in no group.
        card.findViewById(R.id.button_tribejosin).performClick();
        settle();
        assertTrue(shown(card.findViewById(R.id.button_tribejosin)));
        assertEquals(0, SisterApplication.getInstance().currUser.getGroupCount());
    }
}
