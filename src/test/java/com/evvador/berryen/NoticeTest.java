/*
 * Covers the notice lists on the home page's first three tabs and the notice detail page. Each tab
 * first sends the push token and then lists its notices page by page. A session the server does
 * not know is dropped. Like, support, love and comment need a login and are recorded by the
 * server. The tests also check the text each share button offers. The server's notices and actions
 * lists show its side of each step.
 */
package com.evvador.berryen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evvador.berryen.Homepage.homepage;
import com.evvador.berryen.Notice.Notice_detail1;
import com.evvador.berryen.Notice.Notice_detail2;
import com.garrirel.pia_framework.API.PIA_API_TableView;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.gcm.PIA_GCM;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class NoticeTest extends AppHarness {

    /** Rows in the shown list, or -1 while none shows. */
    private static int rows(View root) {
        // -1 lets a waitFor condition tell a list that has not appeared yet from a list with no
        // rows.
        ListView list = list(root);
        return list == null ? -1 : list.getAdapter().getCount();
    }

    private static String title(ListView list, int position) {
        return value(row(list, position), "notice_title");
    }

    /** Scrolls to the last row and stops there, as a user's fling would. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last row alone does not load more. The enclosing PIA_API_TableView's
        // scroll listener is then told that scrolling went idle at the end, and that is what asks
        // for the next page.
        int last = list.getAdapter().getCount() - 1;
        list.setSelection(last);
        waitFor(() -> list.getLastVisiblePosition() == last);
        View table = list;
        // Climbs the parent chain from the list to the first PIA_API_TableView ancestor. The cast
        // then treats that ancestor as the scroll listener.
        while (!(table instanceof PIA_API_TableView)) {
            table = (View) table.getParent();
        }
        ((AbsListView.OnScrollListener) table).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The text the app offered to share through the system chooser. */
    private String sharedText() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void tabsUpdateTheTokenThenListTheirNoticesPageByPage() {
        Map<String, String> me = loggedIn();
        homepage home = launch(homepage.class);
        View root = root(home);
        // Each entry holds a footer id, the id of the notice expected in the first row, and the
        // row count of that tab's first page.
        String[][] tabs = {{"footer1", "26", "3"}, {"footer2", "29", "3"}, {"footer3", "1", "20"}};
        for (String[] tab : tabs) {
            click(root, tab[0]);
            waitFor(() -> rows(root) == Integer.parseInt(tab[2]) && title(list(root), 0).equals(notice(tab[1]).get("notice_title")));
            // Every tab switch sends the current token again. Removing it from the member record
            // lets the next tab's send be seen afresh.
            assertEquals(PIA_GCM.get_token(), me.remove("push_token"));
        }
        assertFalse(PIA_GCM.get_token().isEmpty());
        ListView list = list(root);
        scrollToEnd(list);
        // Tab 3's first page had 20 rows, and the scroll adds a second page of 5, making 25.
        waitFor(() -> rows(root) == 25);
        // Were the app to ask again, the server would now have a third page for it.
        List<Map<String, String>> more = new CopyOnWriteArrayList<>();
        for (int n = 0; n < 20; n++) {
            Map<String, String> extra = new HashMap<>(server.notices.get(0));
            extra.put("notice_id", "" + (100 + n));
            more.add(extra);
        }
        server.notices.addAll(more);
        try {
            scrollToEnd(list);
            pause(500);
            // Still 25: after the short second page the table asks for nothing more, even though
            // the server now has rows to give.
            assertEquals(25, rows(root));
        } finally {
            // The extra notices come off the server's list even when the assertion fails, so later
            // tests see the usual data.
            server.notices.removeAll(more);
        }
        row(list, 0).performClick();
        // The first two rows open different detail pages, and the clicked notice is passed on
        // through Global.notice_detail.
        assertEquals(Notice_detail1.class.getName(), started().getComponent().getClassName());
        assertEquals("1", Global.notice_detail.get("notice_id"));
        row(list, 1).performClick();
        assertEquals(Notice_detail2.class.getName(), started().getComponent().getClassName());
        assertEquals("2", Global.notice_detail.get("notice_id"));
    }

    @Test
    public void unknownSessionFailsTheTokenUpdateIsClearedAndTheListsStillLoad() {
        // With a session the server does not know, the token update is refused and the stored
        // session is cleared. No login page is started.
        PIA_LocalValue.set("member_session_id", "expired");
        homepage home = launch(homepage.class);
        View root = root(home);
        assertNull(started());
        waitFor(() -> rows(root) == 3);
        assertEquals("", PIA_LocalValue.get("member_session_id"));
        // Without a session now, the other tabs' token updates fail too, and they list anyway.
        click(root, "footer2");
        waitFor(() -> rows(root) == 3 && title(list(root), 0).equals(notice("29").get("notice_title")));
        click(root, "footer3");
        waitFor(() -> rows(root) == 20);
    }

    @Test
    public void likeSupportAndLoveNeedALoginAndAreRecorded() {
        homepage home = launch(homepage.class);
        started(); // the login page, as nobody is logged in
        View root = root(home);
        waitFor(() -> rows(root) == 3);
        ListView list = list(root);
        item(row(list, 0), "like_button").performClick();
        assertTrue(texts(dialog()).contains(app.getString(R.string.login_error)));
        // The pause gives any request time to reach the server before the check that none did.
        pause(300);
        assertTrue(server.actions.isEmpty());
        Map<String, String> me = loggedIn();
        String[] buttons = {"like_button", "support_button", "love_button"};
        int[] done = {R.string.like_success, R.string.support_success, R.string.love_success};
        for (int n = 0; n < 3; n++) {
            item(row(list, n), buttons[n]).performClick();
            String text = app.getString(done[n]);
            int count = n + 1;
            waitFor(() -> server.actions.size() == count && dialog() != null && texts(dialog()).contains(text));
            // Action ids 1, 2 and 3 follow the order of the buttons array, on notices 26, 27 and
            // 28 in turn.
            assertEquals("" + count, server.actions.get(n).get("action_id"));
            assertEquals("" + (26 + n), server.actions.get(n).get("notice_id"));
        }
        // A session the server no longer knows: its refusal shows, not a success.
        me.remove("session");
        item(row(list, 0), "like_button").performClick();
        waitFor(() -> dialog() != null && texts(dialog()).contains("請先登入"));
        assertFalse(texts(dialog()).contains(app.getString(R.string.like_success)));
        assertEquals(3, server.actions.size());
    }

    @Test
    public void commentIsSentFromItsPopupAndShareOffersTheDetail() {
        loggedIn();
        homepage home = launch(homepage.class);
        View root = root(home);
        waitFor(() -> rows(root) == 3);
        ListView list = list(root);
        item(row(list, 0), "comment").performClick();
        // Submitting an empty comment closes the popup without sending anything.
        click(dialog(), "submit");
        assertNull(dialog());
        pause(300);
        assertTrue(server.actions.isEmpty());
        item(row(list, 0), "comment").performClick();
        type(dialog(), "comment", "很有用，多謝分享！");
        click(dialog(), "submit");
        String sent = app.getString(R.string.write_comment_success);
        waitFor(() -> server.actions.size() == 1 && dialog() != null && texts(dialog()).contains(sent));
        Map<String, String> action = server.actions.get(0);
        // A comment is action 4, and its text is sent as action_text.
        assertEquals("4", action.get("action_id"));
        assertEquals("26", action.get("notice_id"));
        assertEquals("很有用，多謝分享！", action.get("action_text"));
        item(row(list, 1), "share_button").performClick();
        assertTrue(sharedText().contains(notice("27").get("notice_detail")));
    }

    @Test
    public void detail1ShowsTheHtmlAndSharesTitleAndSharingText() {
        PIA_KeyValue article = notice("3");
        Global.notice_detail = article;
        PIA_init.init(app); // as the app's start did before any detail page opens
        Notice_detail1 page = launch(Notice_detail1.class);
        WebView web = (WebView) item(root(page), "notice_detail");
        // The detail HTML is loaded as data with a base URL, not fetched from an address.
        assertEquals(article.get("notice_detail"), shadowOf(web).getLastLoadDataWithBaseURL().data);
        click(root(page), "share");
        // Sharing from the detail page puts a blank line between the title and the sharing text.
        assertTrue(sharedText().contains(article.get("notice_title") + "\n\n" + article.get("notice_sharing")));
    }
}
