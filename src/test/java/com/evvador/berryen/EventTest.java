/*
 * Drives the event detail page and its join form against the stub API server, as a user would.
 * Global.notice_detail must hold the chosen notice before either page launches. server.guest_lists
 * holds one entry per notice and member, keyed "notice/member" such as "2/1", each a map of
 * numbered guest slots. The tests fill it to stand for earlier sign-ups and read it back to see
 * what the form sent.
 */
package com.evvador.berryen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.evvador.berryen.Notice.Join_Event;
import com.evvador.berryen.Notice.Notice_detail2;
import com.evvador.berryen.login.login;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EventTest extends AppHarness {

    /**
     * Slots are numbered from 1: guests("A", "B") gives guest_name1=A and guest_name2=B.
     */
    private static Map<String, String> guests(String... names) {
        Map<String, String> entry = new HashMap<>();
        for (int n = 0; n < names.length; n++) {
            entry.put("guest_name" + (n + 1), names[n]);
        }
        return entry;
    }

    /**
     * The tab label the page is expected to show: the attendance text, then the count in brackets,
     * e.g. "<attendance>(3)" for a count of 3.
     */
    private String attendance(int count) {
        return app.getString(R.string.attendance) + "(" + count + ")";
    }

    @Test
    public void detail2ShowsPhotosAndTheAttendanceFromTheServer() {
        // Notice 2 gets two sign-ups, from members 1 and 7, and notice 4 gets one. The tab should
        // total 2 + 1 = 3 guests and leave notice 4 out.
        server.guest_lists.put("2/1", guests("陳大文", "李小明"));
        server.guest_lists.put("2/7", guests("張美玲"));
        server.guest_lists.put("4/1", guests("王志強"));
        PIA_KeyValue event = notice("2");
        event.set("total_join", "0");
        event.set("notice_image1", server.url() + "none1.jpg");
        event.set("notice_image2", "local.jpg");
        event.set("notice_image3", server.url() + "none3.jpg");
        Global.notice_detail = event;
        Notice_detail2 page = launch(Notice_detail2.class);
        View root = root(page);
        ViewGroup photos = (ViewGroup) ((ViewGroup) item(root, "image")).getChildAt(0);
        // Of the three image fields, only the two server URLs are expected to appear as photos.
        assertEquals(2, ((ViewGroup) photos.getChildAt(0)).getChildCount());
        assertEquals(attendance(0), value(root, "tab2_text"));
        assertTrue(item(root, "notice_venue").isShown());
        click(root, "tab2");
        // The list loads from the server after the click, so the test waits for both the new count
        // and a name from the second entry.
        waitFor(() -> value(root, "tab2_text").equals(attendance(3)) && texts(root).contains("張美玲"));
        assertTrue(texts(root).contains("陳大文\n李小明\n"));
        assertFalse(texts(root).contains("王志強"));
        assertFalse(item(root, "notice_venue").isShown());
        click(root, "tab1");
        assertTrue(item(root, "notice_venue").isShown());
    }

    @Test
    public void joinOpensLoginWhenLoggedOutAndTheFormWhenLoggedIn() {
        Global.notice_detail = notice("2");
        Notice_detail2 page = launch(Notice_detail2.class);
        // The same page, not relaunched, opens the form once logged in, so it checks the stored
        // session when join is clicked.
        click(root(page), "join");
        assertEquals(login.class.getName(), started().getComponent().getClassName());
        loggedIn();
        click(root(page), "join");
        assertEquals(Join_Event.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void formFillsFromMyEarlierEntryOrElseMyName() {
        loggedIn();
        PIA_init.init(app); // as the app's start did before any event page opens
        server.guest_lists.put("4/1", guests("李小明", "張美玲"));
        server.guest_lists.put("2/7", guests("王志強"));
        Global.notice_detail = notice("2");
        View fresh = root(launch(Join_Event.class));
        // Notice 2 has no entry for member 1, so the first slot is expected to fall back to the
        // logged-in name.
        waitFor(() -> value(fresh, "guest_1").equals("陳大文"));
        Global.notice_detail = notice("4");
        View again = root(launch(Join_Event.class));
        waitFor(() -> value(again, "guest_2").equals("張美玲"));
        assertEquals("李小明", value(again, "guest_1"));
    }

    @Test
    public void guestOneIsRequired() {
        loggedIn();
        PIA_init.init(app);
        Global.notice_detail = notice("2");
        View root = root(launch(Join_Event.class));
        // Waiting for the prefill first keeps it from landing after the field is cleared and
        // refilling it.
        waitFor(() -> value(root, "guest_1").length() > 0);
        type(root, "guest_1", "");
        type(root, "guest_2", "李小明");
        click(root, "join");
        assertTrue(texts(dialog()).contains(app.getString(R.string.error_guest)));
        assertNull(item(dialog(), "confirm"));
        // Gives any stray request time to reach the server before checking that none was stored.
        pause(300);
        assertTrue(server.guest_lists.isEmpty());
    }

    @Test
    public void confirmSendsTheGuestsAndTheEventReopensOnItsAttendance() throws Exception {
        loggedIn();
        Global.notice_detail = notice("2");
        // The controller is kept so the detail page can be paused, stopped and later restarted, as
        // the system does while the form covers it.
        ActivityController<Notice_detail2> event = Robolectric.buildActivity(Notice_detail2.class).setup();
        click(root(event.get()), "join");
        Join_Event join = (Join_Event) follow();
        event.pause().stop();
        View root = root(join);
        waitFor(() -> value(root, "guest_1").equals("陳大文"));
        type(root, "guest_2", "李小明");
        type(root, "user_remark", "素食");
        click(root, "join");
        click(dialog(), "confirm");
        String success = app.getString(R.string.event_success);
        waitFor(() -> dialog() != null && texts(dialog()).contains(success));
        Map<String, String> sent = server.guest_lists.get("2/1");
        assertEquals("陳大文", sent.get("guest_name1"));
        assertEquals("李小明", sent.get("guest_name2"));
        // An unused slot is expected as an empty string, not a missing key.
        assertEquals("", sent.get("guest_name3"));
        assertEquals("素食", sent.get("user_remark"));
        click(dialog(), "close_window");
        assertTrue(join.isFinishing());
        // Closing leaves this flag for the detail page. On restart that page is expected to open
        // on its attendance tab and reset the flag to an empty string.
        assertEquals("1", PIA_Temp.value.get("goto_guestview"));
        event.restart().resume();
        View detail = root(event.get());
        waitFor(() -> value(detail, "tab2_text").equals(attendance(2)) && texts(detail).contains("李小明"));
        assertFalse(item(detail, "notice_venue").isShown());
        assertEquals("", PIA_Temp.value.get("goto_guestview"));
    }
}
