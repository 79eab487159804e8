package com.garrirel.pia_framework.View;

import android.content.Context;
import android.widget.ScrollView;

/**
 * Only named as a field type in the framework demo; a plain vertical ScrollView.
 */
public class PIA_VscrollView extends ScrollView {

    public PIA_VscrollView(Context context) {
        super(context);
    }
}
