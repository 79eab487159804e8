package com.garrirel.pia_framework.Popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.Screen.PIA_Screen;

/**
 * One full-screen loading spinner at a time, plus a spinner view to lay over content.
 */
public class PIA_Loading {

    private static Dialog dialog;

    /**
     * Replaces any spinner still showing. Back does not close it; only hide() does.
     */
    public static void show(Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Safe from any thread (PIA_API calls it from a background task): the dismiss is posted to
     * the main thread. Does nothing when no spinner is showing.
     */
    public static void hide() {
        final Dialog d = dialog;
        dialog = null;
        if (d == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                d.dismiss();
            }
        });
    }

    /**
     * A layout at the given frame (design units) with a spinner in its centre. The caller adds it
     * over its content and hides or removes it when the data arrives.
     */
    public static View loading_view(Context context, int x, int y, int width, int height) {
        RelativeLayout view = new RelativeLayout(context);
        view.setLayoutParams(PIA_init.frame(x, y, width, height, PIA_Screen.ScaleValue()));
        view.setGravity(Gravity.CENTER);
        view.addView(new ProgressBar(context));
        return view;
    }
}
