package com.garrirel.pia_framework.Android;

import android.content.Context;
import android.widget.TextView;

/**
 * The TextView that PIA_View's text items are made of.
 */
public class Drawable_TextView extends TextView {
    public Drawable_TextView(Context context) {
        super(context);
    }
}
