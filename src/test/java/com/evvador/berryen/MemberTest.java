/*
 * Checks the home page's member tab for a logged-in member. Its profile form is checked field by
 * field, in a fixed order, before the server is asked to save it. The tests also cover the share,
 * invite, join and logout actions, and a profile photo that is picked, cropped and uploaded.
 * Server-side effects are read from the member map that loggedIn() returns, polled with waitFor
 * where the reply comes later.
 */
package com.evvador.berryen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evvador.berryen.Homepage.Crop_Page;
import com.evvador.berryen.Homepage.homepage;
import com.evvador.berryen.login.login;
import com.evvador.berryen.login.referral;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_Image;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MemberTest extends AppHarness {

    /**
     * Presses update and expects the popup for the named language string. A failed local check
     * shows it at once, so there is no wait.
     */
    private void updateShows(View tab, String error) {
        click(tab, "update");
        assertTrue(texts(dialog()).contains(PIA_LangString.get(error)));
    }

    @Test
    public void memberTabShowsChecksAndSavesTheMember() {
        Map<String, String> member = loggedIn();
        View tab = root(launch(homepage.class));
        click(tab, "footer6");
        assertEquals("91234567", value(tab, "mobile"));
        assertEquals("taiman@example.com", value(tab, "email"));
        assertEquals("陳大文", value(tab, "name"));
        // Fields are fixed one at a time in the order the tab checks them: an empty name, a bad
        // email, a short password, then a confirmation that does not match.
        type(tab, "name", "");
        updateShows(tab, "error_register");
        type(tab, "name", "陳小文");
        type(tab, "email", "taiman@");
        updateShows(tab, "error_email");
        type(tab, "email", "siuman@example.com");
        type(tab, "password", "abc");
        type(tab, "confirm_password", "abc");
        updateShows(tab, "error_password");
        type(tab, "password", "secret2");
        updateShows(tab, "error_confirm");
        type(tab, "confirm_password", "secret2");
        click(tab, "update");
        // Waiting on the saved password means the server has handled the update before the other
        // fields are compared.
        waitFor(() -> "secret2".equals(member.get("user_password")));
        assertEquals("陳小文", member.get("user_name"));
        assertEquals("siuman@example.com", member.get("user_email"));
        waitFor(() -> dialog() != null && texts(dialog()).contains("資料已更新"));
        assertEquals("陳小文", PIA_LocalValue.get("user_name"));
        assertEquals("secret2", PIA_LocalValue.get("user_password"));
    }

    @Test
    public void memberTabSharesInvitesJoinsAndLogsOut() throws Exception {
        Map<String, String> member = loggedIn();
        // The stored utf10 value is the referral code that ends up in the shared survey link.
        PIA_LocalValue.set("utf10", "R42");
        Activity home = launch(homepage.class);
        View tab = root(home);
        click(tab, "footer6");
        click(tab, "share");
        // The share button starts a chooser, and the send intent wrapped inside it carries the
        // text.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("survey.php?referral=R42"));
        click(tab, "invite");
        assertEquals(referral.class.getName(), started().getComponent().getClassName());
        // The typed space is dropped: both the popup and the saved value read TP99.
        type(tab, "user_identify", "TP 99");
        click(tab, "join");
        assertTrue(texts(dialog()).contains("Team Partner ID 是 TP99"));
        waitFor(() -> "TP99".equals(member.get("user_identify")));
        click(tab, "logout");
        assertTrue(texts(dialog()).contains(PIA_LangString.get("confirm_logout")));
        click(dialog(), "confirm");
        // Logging out sets the stored session to an empty string and finishes the home page, and
        // the login page is started next.
        assertEquals("", PIA_LocalValue.get("member_session_id"));
        assertTrue(home.isFinishing());
        follow();
        assertEquals(login.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void profilePhotoIsPickedCroppedShownAndUploaded() throws Exception {
        Map<String, String> member = loggedIn();
        // A controller keeps hold of the home page so it can be paused and resumed after cropping.
        // The tab picks up the cropped image when it resumes.
        ActivityController<homepage> controller = Robolectric.buildActivity(homepage.class).setup();
        homepage home = controller.get();
        View tab = root(home);
        click(tab, "footer6");
        click(tab, "upload_image");
        assertTrue(texts(dialog()).contains("相簿\n相機"));
        button(dialog(), "相簿").performClick();
        // The album choice asks for content with a result. Feeding back a photo URI with RESULT_OK
        // makes the home page open the crop page.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        Activity crop = follow();
        assertTrue(crop instanceof Crop_Page);
        click(root(crop), "save");
        assertTrue(crop.isFinishing());
        // The crop page leaves the path of its saved JPEG in the shared temporary values, and the
        // saved picture is square.
        String cropped = PIA_Temp.value.get("crop_image");
        assertTrue(cropped.endsWith(".jpg"));
        Bitmap square = BitmapFactory.decodeFile(cropped);
        assertEquals(square.getWidth(), square.getHeight());
        controller.pause().resume();
        assertEquals(cropped, ((PIA_Image) item(tab, "image")).filename);
        click(tab, "update");
        // The server records the uploaded photo's size, so a positive number shows the file went
        // out with the update.
        waitFor(() -> member.containsKey("photo_size"));
        assertTrue(Integer.parseInt(member.get("photo_size")) > 0);
        waitFor(() -> dialog() != null && texts(dialog()).contains(PIA_LangString.get("update_success")));
        assertEquals(cropped, PIA_LocalValue.get("user_image"));
    }

    /** The button showing this text, such as a choice of an action sheet. */
    private static View button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) root).getChildCount(); n++) {
                View found = button(((ViewGroup) root).getChildAt(n), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
