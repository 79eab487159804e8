/*
 * Shows a modal upload dialog with a label, a horizontal progress bar, a percent line, an
 * initially empty warning line and a cancel button. The caller runs show, then feeds progress
 * through set_proccessing, and a value of exactly 100 closes the dialog. A PIA_Timer started in
 * show calls PIA_Timer_finish, which fills the warning line with slow_message. The cancel button
 * reaches PIA_Button_Click, which cancels through the PIA_API only while percent is below 100. The
 * timer is created in show, so close and the cancel path depend on show having run first.
 */
package com.garrirel.pia_framework.API;

import android.app.Activity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Timer_CallBack;
import com.garrirel.pia_framework.Device.PIA_Timer;
import com.garrirel.pia_framework.Popup.PIA_Popup_View;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.View.PIA_View;

public class PIA_Uploading_View implements PIA_Button_CallBack, PIA_Timer_CallBack {
    private final PIA_Popup_View popup;
    private final PIA_View pview;
    private final ProgressBar progressBar;
    private final TextView progress;
    private final String slow_message;
    private PIA_Timer timer;
    private int percent;
    private final int slow_time;
    private final PIA_API api;

    private final Activity activity;

    public PIA_Uploading_View(Activity cobj, PIA_API tapi, String text, String cancel_label_text, String cancel_button_color, String slower_text, int time) {

        api = tapi;
        activity = cobj;
        slow_time = time;
        slow_message = slower_text;

        //Progress-Bar
        progressBar = new ProgressBar(cobj, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(false);
        // Width 160 and height 20 are scaled by PIA_init.frame, so at scale 1.5 the bar is 240 by
        // 30 pixels.
        RelativeLayout.LayoutParams params = PIA_init.frame(0, 0, 160, 20, PIA_Screen.ScaleValue());
        progressBar.setLayoutParams(params);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        //Dialog Viewer
        pview = new PIA_View(cobj, 0, 0, 200, 0, this);
        pview.style("FFFFFF", true);
        pview.add_label(text, 10, 10, 180, 22, "#7b7b7b", 16, "", PIA_View.aligncenter);
        pview.add_row(0);
        pview.add_view("progress", 20, 0, 160, 30, PIA_View.aligncenter);

        pview.setview("progress", progressBar);
        pview.add_center_text("progress", 0, 25, 200, 20, "#7b7b7b", 14, "");
        pview.add_center_text("slow", 0, 40, 200, 20, "#C69048", 14, "");

        pview.add_row(15);
        pview.add_button("cancel", 40, 0, 120, 36, cancel_label_text, "FFFFFF", cancel_button_color, 16, "", 18, 0, "");
        pview.add_row(20);

        // set_proccessing writes the percent text through this reference.
        progress = (TextView) pview.get_item("progress");

        popup = new PIA_Popup_View(cobj, pview, false);

    }

    public void show() {
        pview.setvalue("progress", "0%");
        pview.setvalue("slow", "");
        progressBar.setProgress(0);
        popup.show();
        timer = new PIA_Timer(this);
        // A new timer is made on every show, and slow_time is multiplied by 1000 before it reaches
        // the timer, so 10 becomes 10000.
        timer.start(slow_time * 1000, 1000);
        percent = 0;
    }

    public void close() {
        popup.hide();
        progressBar.setProgress(0);
        pview.setvalue("progress", "0%");
        timer.stop();
    }

    public void set_proccessing(int process) {
        progressBar.setProgress(process);

        percent = process;

        // The label change goes through runOnUiThread, so it runs on the UI thread whatever thread
        // calls set_proccessing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setText(process + "%");
            }
        });

        // Only exactly 100 closes the popup. Values that skip past 100 leave it open. It closes on
        // the UI thread, after the label above.
        if (process == 100) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });
        }


    }

    @Override
    public void PIA_Button_Click(String sender_name) {
        Log.i("UPload View",sender_name);
        switch (sender_name) {

            case "cancel":
                // percent holds the last value given to set_proccessing, so after a report of 100
                // the button no longer cancels the request. At 99 it cancels, hides the popup and
                // stops the timer.
                if ( percent < 100 ) {
                    api.api_cancel();
                    popup.hide();
                    timer.stop();
                }
                break;
        }
    }

    /**
     * Per-tick calls are ignored, and only the finish callback changes the dialog.
     */
    @Override
    public void PIA_Timer_run(int sec) {

    }

    @Override
    public void PIA_Timer_finish() {
        // The warning stays visible until the next show clears it.
        pview.setvalue("slow", slow_message);
    }
}
