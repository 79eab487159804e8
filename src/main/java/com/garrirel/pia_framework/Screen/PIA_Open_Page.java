package com.garrirel.pia_framework.Screen;

import android.app.Activity;
import android.content.Intent;

public class PIA_Open_Page {

    /**
     * Opens the page on top of the current one.
     */
    public static void New_Page(Activity activity, Class<?> page) {
        activity.startActivity(new Intent(activity, page));
    }

    /**
     * Opens the page and finishes the current one, so back does not return to it.
     */
    public static void Single_page(Activity activity, Class<?> page) {
        activity.startActivity(new Intent(activity, page));
        activity.finish();
    }

    public static void Close_page(Activity activity) {
        activity.finish();
    }
}
