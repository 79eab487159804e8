/*
 * Hands text to other apps through implicit intents started on the given activity; neither method
 * waits for or reads a result.
 */
package com.garrirel.pia_framework.Static;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PIA_Share {

    /**
     * Offers the text to any app that can share it, through the system chooser.
     */
    public static void share_text(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the heading to the system.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void share_email(Activity activity, String title, String message) {
        // ACTION_SENDTO with a bare mailto: URI matches email apps only, and it sets no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(intent);
    }
}
