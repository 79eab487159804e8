/*
 * Drives a logged-in member's home page through its training and FAQ footers against the test
 * server's data. The tests check what is listed, which intents a row click starts, and what state
 * the click leaves in Global and PIA_Temp. p2_training_Action is also driven on its own, to check
 * that two overlapping loads tell their owner only once.
 */
package com.evvador.berryen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvador.berryen.FAQ.Faq_list;
import com.evvador.berryen.Homepage.homepage;
import com.evvador.berryen.Homepage.p2_training_Action;
import com.evvador.berryen.Training.Training_Detail;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The training tab, a meeting's detail page and the FAQ tab with its question list. */
public class TrainingTest extends AppHarness {

    /** The home page of a logged-in member, on the training tab once both lists have come. */
    private View trainingTab() {
        loggedIn();
        View home = root(launch(homepage.class));
        click(home, "footer4");
        // The wait is on the last training row, so the tab does not count as ready while only part
        // of the list is drawn.
        String lastVideo = server.trainings.get(server.trainings.size() - 1).get("training_title");
        waitFor(() -> texts(home).contains(lastVideo));
        return home;
    }

    @Test
    public void trainingTabListsMeetingsAndOpensThem() {
        View home = trainingTab();
        String shown = texts(home);
        for (Map<String, String> m : server.meetings) {
            // The title doubles as the failure message, naming the meeting that is missing.
            assertTrue(m.get("meeting_title"), shown.contains(m.get("meeting_title")));
        }
        assertTrue(shown.contains(server.trainings.get(0).get("training_title")));

        // meeting_1 is the second server meeting (index 1). It is stored in Global.meeting_detail
        // before Training_Detail starts.
        click(home, "meeting_1");
        assertEquals(server.meetings.get(1).get("meeting_title"), Global.meeting_detail.get("meeting_title"));
        assertEquals(Training_Detail.class.getName(), started().getComponent().getClassName());

        click(home, "training_1");
        // A training row opens its video link with a view intent instead of an activity of the
        // app.
        Intent video = started();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(server.trainings.get(1).get("training_video_link"), video.getDataString());
    }

    @Test
    public void aLoadStartedBeforeTheLastEndsTellsItsOwnerOnce() {
        List<String> told = new ArrayList<>();
        // told::add records every callback message, so the test can count how often the owner was
        // told.
        p2_training_Action lists = new p2_training_Action(launch(Activity.class), told::add);
        lists.load(false);
        // The second load is called before the first has had time to finish.
        lists.load(false);
        waitFor(() -> !told.isEmpty());
        // The pause gives a late second callback time to arrive before the test asserts that there
        // was only one.
        pause(500);
        assertEquals(List.of("API_CallBack"), told);
        assertEquals(server.meetings.get(0).get("meeting_title"), lists.meetlist.get(0).get("meeting_title"));
        assertEquals(server.trainings.get(0).get("training_title"), lists.trainlist.get(0).get("training_title"));
    }

    @Test
    public void meetingDetailShowsItAndStartsZoomOnlyWhenLoggedIn() throws Exception {
        click(trainingTab(), "meeting_2");
        Map<String, String> meeting = server.meetings.get(2);
        // The detail page reached from meeting_2 should show server meeting 2's title, date and
        // time.
        View detail = root(follow());
        String shown = texts(detail);
        assertTrue(shown.contains(meeting.get("meeting_title")));
        assertTrue(shown.contains(meeting.get("meeting_date")));
        assertTrue(shown.contains(meeting.get("meeting_time")));

        click(detail, "start");
        // While logged in, start opens the Zoom join link built from zoom_meeting_id.
        assertEquals("https://zoom.us/j/" + meeting.get("zoom_meeting_id"), started().getDataString());

        // Clearing the stored session makes the member count as logged out. After that, start
        // shows the login_zoom dialog and starts nothing.
        PIA_LocalValue.set("member_session_id", "");
        click(detail, "start");
        assertNull(started());
        assertTrue(texts(dialog()).contains(PIA_LangString.get("login_zoom")));
    }

    @Test
    public void faqTabListsCategoriesAndACategoryItsQuestions() throws Exception {
        loggedIn();
        View home = root(launch(homepage.class));
        click(home, "footer5");
        // This waits until the adapter has one row per server category, because the list fills
        // only after the reply comes.
        waitFor(() -> list(home) != null && list(home).getAdapter().getCount() == server.faq_categories.size());
        String shown = texts(home);
        for (Map<String, String> c : server.faq_categories) {
            assertTrue(shown.contains(c.get("faq_cat_name")));
        }

        // Row 1 is the second category. Its id "2" is expected in PIA_Temp before Faq_list opens.
        row(list(home), 1).performClick();
        assertEquals("2", PIA_Temp.value.get("faq_id"));
        Faq_list faq = (Faq_list) follow();
        View page = root(faq);
        // Only that category's questions should appear, so the forgotten-password question is
        // expected to be absent.
        waitFor(() -> texts(page).contains("訂購後多久送貨？"));
        String questions = texts(page);
        assertTrue(questions.contains("接受哪些付款方式？"));
        assertTrue(questions.contains("我們接受信用卡、轉數快及銀行轉帳。"));
        assertFalse(questions.contains("忘記密碼怎麼辦？"));

        // back is expected to finish the FAQ list activity.
        click(page, "back");
        assertTrue(faq.isFinishing());
    }
}
