/*
 * Receives swipe directions such as "Gesture_Left", pan status and position, and long presses,
 * each with its view.
 */
package com.garrirel.pia_framework.CallBack;

import android.view.View;

public interface PIA_Gesture_CallBack {
    void PIA_Gesture_Swipe_CallBack(String direction, View view);
    void PIA_Gesture_Pan_CallBack(int status, int x, int y, View view);
    void PIA_Gesture_LongPress_CallBack(View view);
}
