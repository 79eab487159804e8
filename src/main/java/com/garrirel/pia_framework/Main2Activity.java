/*
 * Shows GPS readings on a small yellow panel with one button and two text lines. onCreate installs
 * the framework root view and adds the panel tw3, which reports clicks to PIA_Button_Click. The
 * GPS callbacks write latitude to the "x" line and longitude to the "y" line. Pressing "button"
 * forwards "b4" to the instance held in MainActivity.main, so MainActivity must have been created
 * first; MainActivity opens this page from its "b5" button.
 */
package com.garrirel.pia_framework;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_GCM_Callback;
import com.garrirel.pia_framework.CallBack.PIA_GPS_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_MapView_Callback;
import com.garrirel.pia_framework.CallBack.PIA_Timer_CallBack;
import com.garrirel.pia_framework.GPS.PIA_GPS_Location;
import com.garrirel.pia_framework.Popup.PIA_Alert;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Static.PIA_Share;
import com.garrirel.pia_framework.View.PIA_View;
import com.garrirel.pia_framework.gcm.PIA_GCM;

public class Main2Activity extends Activity implements PIA_MapView_Callback, PIA_Timer_CallBack, PIA_GPS_CallBack, PIA_Button_CallBack, PIA_GCM_Callback {
    private static final String TAG = "";
    private PIA_View tw2;
    private PIA_View tw3;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PIA_init.rootview(this));

        // The panel is 300 by 200 and takes this activity as its button callback. The children
        // stack at y 0 to 40 for the button, 50 to 70 for "y" and 75 to 95 for "x", so none of
        // them overlap.
        tw3 = new PIA_View(this, 0, 0, 300, 200, this);
        tw3.add_button("button", 0, 0, 160, 40, "Button", "000000", "888888", 14,"", 0, 0, "");
        tw3.add_text("y", 0, 50, 160, 20, "FF0000", 14, "");
        tw3.add_text("x", 0, 75, 160, 20, "FF0000", 14, "");
        tw3.setBackgroundColor(Color.YELLOW);

        PIA_Func.root_addview(this, tw3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PIA_GCM.clear_callback(this);
    }

    @Override
    public void PIA_Button_Click(String ButtonName) {
        // A new locator is built on every click, whatever the name, and this activity receives its
        // results in the PIA_GPS_ methods below.
        PIA_GPS_Location GPS = new PIA_GPS_Location(this, this);

        switch (ButtonName) {
            case "button":
                // MainActivity's switch has no "b4" case, so this call only produces that
                // activity's log line.
                MainActivity.main.PIA_Button_Click("b4");
                break;

            case "b4":
                tw3.setvalue("x", "Stop");
                GPS.Stop_trace_location();
                break;

            case "b2":
                GPS.get_current_location();
                break;

            case "hello2":
                PIA_Share.share_email(this, "title", "message");
                break;

            case "hello3":
                PIA_Alert.show_one_button(this, "title", "message", "button1", null);
                break;
        }
    }

    @Override
    public void PIA_MapView_Marker_Click(String marker_id) {
    }

    int id = 0;

    @Override
    public void PIA_GPS_GetLocation(Double latitiude, Double longitude) {
        // id counts traced updates and prefixes the "x" line, so the third update shows as "3 : x
        // = " followed by the latitude.
        id++;
        tw3.setvalue("x", id + " : x = " + latitiude);
        tw3.setvalue("y", "y = " + longitude);
    }

    @Override
    public void PIA_GPS_Get_Current_Location(Double latitiude, Double longitude) {
        // The one-off reading uses the cx and cy prefixes and leaves id unchanged, so it can be
        // told apart from traced updates.
        tw3.setvalue("x", "cx = " + latitiude);
        tw3.setvalue("y", "cy = " + longitude);
    }

    @Override
    public void PIA_GPS_Error() {
        tw3.setvalue("x", "error");
    }

    @Override
    public void GCM_New_Token(String token_string) {

    }

    @Override
    public void GCM_Getmessage(String title, String message, String image, String par) {
        Log.i(TAG, "Get Message Maint2Activity " + message);
    }

    @Override
    public void GCM_Getmessage_from_background(String title, String message, String image, String par) {

    }

    @Override
    public void PIA_Timer_finish() {
        Log.i(TAG, " Timer Finish ");
    }

    @Override
    public void PIA_Timer_run(int time) {
        Log.i(TAG, "Time run " + time);
    }
}
