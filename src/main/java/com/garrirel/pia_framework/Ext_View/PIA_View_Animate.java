/*
 * Static helpers that run a short animation on a view and then call an optional callback when it
 * ends. All share the one duration of 200 ms held in a static field. Moves and positions are given
 * in unscaled units and multiplied by the screen scale, while scale and alpha values are used as
 * they are. The end action runs only if the animation finishes, so a cancelled animation never
 * reaches the callback.
 */
package com.garrirel.pia_framework.Ext_View;

import android.util.Log;
import android.view.View;

import com.garrirel.pia_framework.CallBack.PIA_View_Animate_Callback;
import com.garrirel.pia_framework.Screen.PIA_Screen;

public class PIA_View_Animate {
    private static final String TAG = "PIA_View_Animate";
    private static int duration = 200;

    /**
     * Moves relative to the current translation: dx = 10 at scale 2 shifts the view by a further
     * 20 pixels.
     */
    public static void transformto(View view,int dx,int dy, PIA_View_Animate_Callback callback){
        float scale= PIA_Screen.ScaleValue();
        view.animate().setDuration(duration).translationXBy(dx*scale).translationYBy(dy*scale).withEndAction(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG," Finish ");
                if (callback != null){
                    callback.PIA_View_Animate_Callback();
                }
            }
        }).start();
    }
    /**
     * Sets an absolute position in the parent: x = 50 at scale 1.5 places the left edge at 75
     * pixels.
     */
    public static void transform_to_point(View view,int x, int y, PIA_View_Animate_Callback callback) {
        float scale = PIA_Screen.ScaleValue();
        view.animate().setDuration(duration).x(x * scale).y(y * scale).withEndAction(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, " Finish ");
                if (callback != null) {
                    callback.PIA_View_Animate_Callback();
                }
            }
        }).start();
    }
    /**
     * Starts the view invisible and at zero size, then grows it to full size while fading it in;
     * ScaleUp does the same steps.
     */
    public static void Popup(View view, PIA_View_Animate_Callback callback){
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
        view.setAlpha(0);

        view.animate().setDuration(duration).scaleX(1.0f).scaleY(1.0f).alpha(1.0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG," Finish ");
                if (callback != null){
                    callback.PIA_View_Animate_Callback();
                }
            }
        }).start();
    }

    public static void FadeIn(View view, PIA_View_Animate_Callback callback){
        // Alpha is set to 0 first, so the fade starts from invisible even if the view was already
        // shown.
        view.setAlpha(0);


        view.animate().setDuration(duration).alpha(1.0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG," Finish ");
                if (callback != null){
                    callback.PIA_View_Animate_Callback();
                }
            }
        }).start();
    }
    /**
     * Ends at alpha 0 without changing visibility, so the view keeps its place in the layout.
     */
    public static void FadeOut(View view, PIA_View_Animate_Callback callback){
        view.setAlpha(1);


        view.animate().setDuration(duration).alpha(0.0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG," Finish ");
                if (callback != null){
                    callback.PIA_View_Animate_Callback();
                }
            }
        }).start();
    }



    public static void ScaleUp(View view, PIA_View_Animate_Callback callback){
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
        view.setAlpha(0);

        view.animate().setDuration(duration).scaleX(1.0f).scaleY(1.0f).alpha(1.0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG," Finish ");
                if (callback != null){
                    callback.PIA_View_Animate_Callback();
                }
            }
        }).start();
    }
    /**
     * Starts from the view's current scale and alpha without resetting them, then shrinks and
     * fades it to nothing. It is the reverse of ScaleUp.
     */
    public static void ScaleDown(View view, PIA_View_Animate_Callback callback){
        view.animate().setDuration(duration).scaleX(0.0f).scaleY(0.0f).alpha(0.0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG," Finish ");
                if (callback != null){
                    callback.PIA_View_Animate_Callback();
                }
            }
        }).start();
    }
}
