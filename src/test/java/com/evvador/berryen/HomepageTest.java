/*
 * Drives the home page's footer and checks which of its six stacked tab pages is visible. With
 * nobody logged in, the sixth tab sends the user to the login page until loggedIn() runs. The back
 * key raises an exit question, and its negative answer leaves the activity running.
 */
package com.evvador.berryen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evvador.berryen.Homepage.homepage;
import com.evvador.berryen.login.login;
import com.garrirel.pia_framework.Android.PIA_init;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomepageTest extends AppHarness {

    /** The tab (1 to 6) whose page shows: the home page stacks them first in its root view. */
    private static int shownTab(ViewGroup pages) {
        // Zero means no visible page found so far. The assertion inside the loop fails as soon as
        // a second visible page turns up, so a result of 3 means child 2 alone was visible.
        int shown = 0;
        for (int n = 0; n < 6; n++) {
            if (pages.getChildAt(n).getVisibility() == View.VISIBLE) {
                assertEquals("one tab at a time", 0, shown);
                shown = n + 1;
            }
        }
        return shown;
    }

    @Test
    public void footerSwitchesTabsAndMemberTabNeedsLogin() {
        homepage home = launch(homepage.class);
        ViewGroup pages = PIA_init.rootview;
        View root = root(home);
        // With no member stored, launching the home page itself starts the login page.
        assertEquals(login.class.getName(), started().getComponent().getClassName());
        assertEquals(1, shownTab(pages));
        for (int n = 2; n <= 5; n++) {
            click(root, "footer" + n);
            assertEquals(n, shownTab(pages));
        }
        click(root, "footer6");
        assertEquals(login.class.getName(), started().getComponent().getClassName());
        // The refused switch leaves tab 5, the last one chosen, on screen.
        assertEquals(5, shownTab(pages));
        loggedIn();
        click(root, "footer6");
        assertEquals(6, shownTab(pages));
        // Once a member is logged in, footer6 opens its tab and starts no other activity.
        assertNull(started());
        click(root, "footer1");
        assertEquals(1, shownTab(pages));
    }

    @Test
    public void backAsksToExitAndNoStays() {
        homepage home = launch(homepage.class);
        home.onBackPressed();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirmexit), shadowOf(alert).getMessage().toString());
        assertEquals(app.getString(R.string.no), alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the main-thread work queued by the click, so the dialog's state has settled before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertFalse(home.isFinishing());
    }
}
