/*
 * Checks where the launch activity goes after it checks the app version against the test server's
 * app data. A matching version leads straight to homepage. A different version shows a prompt, and
 * its close button goes on. A failed check or no network still ends at homepage.
 */
package com.evvador.berryen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evvador.berryen.Homepage.homepage;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void sameVersionOpensTheHomePage() {
        MainActivity splash = launch(MainActivity.class);
        waitFor(() -> splash.isFinishing());
        Intent next = started();
        assertEquals(homepage.class.getName(), next.getComponent().getClassName());
        // The app_sharing_text from the version reply is expected to be copied into local storage.
        assertEquals(server.app.get("app_sharing_text"), PIA_LocalValue.get("app_sharing_text"));
    }

    @Test
    public void otherVersionPromptsAndCloseGoesOn() {
        // Changing android_version on the server before launch makes the reply differ from the
        // app's own version.
        server.app.put("android_version", "9.99");
        MainActivity splash = launch(MainActivity.class);
        waitFor(() -> dialog() != null);
        assertTrue(texts(dialog()).contains("有新版本"));
        // Nothing may start while the prompt is open; only close moves on.
        assertNull(started());
        click(dialog(), "close");
        assertTrue(splash.isFinishing());
        assertEquals(homepage.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void failedVersionCheckOpensTheHomePage() {
        String version = config.app_version;
        config.app_version = server.url() + "no_such_path";
        try {
            MainActivity splash = launch(MainActivity.class);
            waitFor(() -> splash.isFinishing());
        } finally {
            // This is restored in finally so that a failing launch does not leave later tests
            // pointed at a path that does not exist.
            config.app_version = version;
        }
        assertEquals(homepage.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void offlineOpensTheHomePageAfterTheTimer() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity splash = launch(MainActivity.class);
        // With no active network, homepage waits for a timer, so nothing has started after one
        // second.
        pause(1000);
        assertNull(started());
        waitFor(() -> splash.isFinishing());
        assertNotNull(started());
    }
}
