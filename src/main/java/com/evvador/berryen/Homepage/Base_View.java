/*
 * Contract every home tab meets: its view, plus start, resume and close hooks.
 */
package com.evvador.berryen.Homepage;

import android.view.View;

public interface Base_View {
     View get_view();
     void resume();
     void start();
     void close();
}
