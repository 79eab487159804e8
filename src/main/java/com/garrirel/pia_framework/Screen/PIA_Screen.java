package com.garrirel.pia_framework.Screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display size in pixels. Layouts are written in units of a 320-wide screen, so one unit is
 * width / 320 pixels.
 */
public class PIA_Screen {
    public static PIA_Screen screen = new PIA_Screen();
    public static int height_320;
    public int width;
    public int height;

    public static void init(Context context) {
        // Read again on every init, because PIA_init.init takes the status bar off the height.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screen.width = dm.widthPixels;
        screen.height = dm.heightPixels;
    }

    public static float ScaleValue() {
        return screen.width / 320f;
    }
}
