package com.garrirel.pia_framework.Controller;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garrirel.pia_framework.CallBack.PIA_Gesture_CallBack;

/**
 * Turns horizontal flings on a view into swipe callbacks. The view takes all touches given to it.
 */
public class PIA_Gesture {

    public PIA_Gesture() {
    }

    /**
     * A fling from right to left reports "Gesture_Left", left to right "Gesture_Right". Flings
     * that move more vertically than horizontally are ignored.
     */
    public void set_swipe_leftright(final View view, final PIA_Gesture_CallBack callback) {
        final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Must be true, or the detector never sees the rest of the gesture.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (dx == 0 || Math.abs(dx) < Math.abs(dy)) {
                    return false;
                }
                callback.PIA_Gesture_Swipe_CallBack(dx < 0 ? "Gesture_Left" : "Gesture_Right", view);
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }
}
