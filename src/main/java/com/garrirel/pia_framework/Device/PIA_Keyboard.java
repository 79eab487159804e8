/*
 * Shrinks a ScrollView so it stays above the soft keyboard, and reports when the keyboard is shown
 * or hidden. The constructor defers setup with post so the ScrollView is measured first; that
 * measured height is then treated as its height with no keyboard. A global layout listener on the
 * content view estimates the keyboard height as PIA_Screen.height_320 times scale, minus the
 * content height, and resizes the ScrollView to match. destory removes that listener and expects
 * the posted setup to have run already, since RootView is set there.
 */
package com.garrirel.pia_framework.Device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.garrirel.pia_framework.CallBack.PIA_Keyboard_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;

public class PIA_Keyboard {

    private ScrollView scrollview;
    /**
     * Measured once, after the first layout, and used as the ScrollView's full height from then
     * on.
     */
    private int view_height;
    private View RootView;
    private float scale;
    private ViewTreeObserver.OnGlobalLayoutListener keylister;
    private final PIA_Keyboard_CallBack callback;
    private static final String TAG = "PIA_Keyboard";

    public PIA_Keyboard(final Activity Root, ScrollView sc, final PIA_Keyboard_CallBack cb) {

        callback=cb;
        scrollview = sc;

        scrollview.post(new Runnable() {

            public void run() {
                view_height = scrollview.getMeasuredHeight();
                Log.i(TAG," View height "+view_height);

                scale= PIA_Screen.ScaleValue();
                RootView = Root.getWindow().getDecorView().findViewById(android.R.id.content);

                keylister = new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {

                        // For example, if height_320 times scale is 1280 and the content view is
                        // 700 high, keyboard_size is 580.
                        int keyboard_size = (int) (PIA_Screen.height_320 * scale - RootView.getHeight());
                        Log.i("keyboard"," Keyboard "+keyboard_size);

                        // The cast expects the ScrollView's parent to be a RelativeLayout; any
                        // other parent throws ClassCastException.
                        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) scrollview.getLayoutParams();

                        // A value under 10 counts as no keyboard, so the full height is restored.
                        if (keyboard_size < 10) {

                            if(callback != null) callback.PIA_Keyboard_hide();

                            // Set only on a change: setting the params lays the page out
                            // again, which would call this listener again without end.
                            if (layoutparams.height != view_height) {
                                layoutparams.height = view_height;
                                scrollview.setLayoutParams(layoutparams);
                            }
                        } else {

                            if(callback != null) callback.PIA_Keyboard_show();


                            // Uses the same change guard as the hide branch; for example, a 1000
                            // view with a 580 keyboard is set to 420.
                            if (layoutparams.height != view_height - keyboard_size) {
                                layoutparams.height = view_height - keyboard_size;
                                scrollview.setLayoutParams(layoutparams);
                            }
                        }
                    }
                };
                RootView.getViewTreeObserver().addOnGlobalLayoutListener(keylister);
            }
        });
    }

    public void destory()
    {
        // removeOnGlobalLayoutListener exists from API 16 on; older versions only have the
        // deprecated name.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        {
            RootView.getViewTreeObserver().removeOnGlobalLayoutListener(keylister);
        }else{
            RootView.getViewTreeObserver().removeGlobalOnLayoutListener(keylister);
        }
    }

    /**
     * Hides the soft keyboard. With no focused view, a new View is used instead, and its window
     * token is null because it is not attached to a window.
     */
    public static void hide(Activity con)
    {
        InputMethodManager imm = (InputMethodManager)con.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = con.getCurrentFocus();

        if (view == null) {
            view = new View(con);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



}
