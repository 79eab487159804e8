/*
 * Main activity that hosts six tab views, one per footer button, stacked in the root with only the
 * selected one visible. A footer tap "footerN" calls show_current_menu(N), which hides the old
 * view, calls start on the new tab and moves the footer highlight. Tab 6, the member view, needs a
 * stored "member_session_id"; without it the login page opens instead. onResume also reacts to
 * values other pages leave in PIA_Temp: a crop result, or a "redirect" of login or register,
 * brings tab 6 forward.
 */
package com.evvador.berryen.Homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evvador.berryen.config;
import com.evvador.berryen.login.login;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Alert_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_GCM_Callback;
import com.garrirel.pia_framework.Popup.PIA_Alert;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Static.PIA_Config;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.gcm.PIA_GCM;

public class homepage extends Activity implements PIA_Button_CallBack , PIA_GCM_Callback, PIA_Alert_CallBack {
    private static final String TAG = "homepage";
    /**
     * Seven slots so tabs are numbered 1 to 6 like the footer buttons; slot 0 stays null.
     */
    private Base_View[] showview = new Base_View[7];
    private View current_view;
    private int current_view_id = 0;
    /**
     * Kept as its concrete type because onActivityResult forwards results to its getphoto field.
     */
    private p4_view Member_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PIA_init.init(this);
        setContentView(PIA_init.rootview(this));
        Footer_View.init(this,this);
        PIA_Config.Photo_max_size = 1000;

        Member_view = new p4_view(this);
        showview[1] = new p5_view(this);
        showview[2] = new p6_view(this);
        showview[3] = new p1_view(this);
        showview[4] = new p2_view(this);
        showview[5] = new p3_view(this);
        showview[6] = Member_view;
        int n;
        // Every tab is added to the root once and hidden, so switching tabs only changes
        // visibility.
        for(n=1; n<=6; n++) {
            PIA_Func.root_addview(this,showview[n].get_view());
            showview[n].get_view().setVisibility(View.GONE);
        }
        // Opening tab 1 here sets current_view_id, which onResume uses as an index into showview.
        show_current_menu(1);

        PIA_Func.root_addview(this, Footer_View.get_view());
        // With an empty session, login opens on top at once, while the home tabs are already
        // built.
        if(PIA_LocalValue.get("member_session_id").length() == 0){
            PIA_Open_Page.New_Page(this, login.class);
        }
        Log.i(TAG," Update Topic " + PIA_GCM.get_token() );
        PIA_GCM.set_topic(config.topic);
    }

    @Override
    public void onBackPressed(){
        PIA_Alert.show_two_button(this,"",PIA_LangString.get("confirmexit"), PIA_LangString.get("no"), PIA_LangString.get("exit"), this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        Log.i(TAG,"Home resume " + current_view_id + ", " + PIA_Temp.value.get("crop_image")  );
        // Crop_Page leaves a filename here after a successful crop, and tab 6 is brought forward.
        if(PIA_Temp.value.get("crop_image").length() > 0){
            show_current_menu(6);
        }
        // Runs after the switch above, so it resumes whichever tab is now current.
        showview[current_view_id].resume();
        switch (PIA_Temp.value.get("redirect")){
            case "login":
                show_current_menu(6);
                break;
            case "register":
                show_current_menu(6);
                break;
        }
        // Cleared so a redirect is acted on only once, not on every later resume.
        PIA_Temp.value.set("redirect", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void PIA_Button_Click(String button) {
        Log.i(TAG,"Button " + button);
        switch (button){
            case "footer1":
                show_current_menu(1);
                break;
            case "footer2":
                show_current_menu(2);
                break;
            case "footer3":
                show_current_menu(3);
                break;
            case "footer4":
                show_current_menu(4);
                break;
            case "footer5":
                show_current_menu(5);
                break;
            case "footer6":
                show_current_menu(6);
                break;

        }
    }

    @Override
    public void PIA_Alert_CallBack_OK() {
        System.gc();
        System.exit(0);
    }

    @Override
    public void PIA_Alert_CallBack_cancel() {

    }

    private void show_current_menu(int current){
        Log.i(TAG,"Show current menu " + current_view_id + ", new " + current);
        // Asking for tab 6 without a session opens login and leaves the current tab and footer
        // highlight unchanged.
        if(current == 6 && PIA_LocalValue.get("member_session_id").length() == 0){
            PIA_Open_Page.New_Page(this, login.class);
        } else
        if(current_view_id != current) {
            current_view_id = current;
            if (current_view != null) {
                current_view.setVisibility(View.GONE);
            }
            current_view = showview[current].get_view();
            showview[current].start();
            Footer_View.click_button(current);
            current_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void GCM_New_Token(String token) {

    }

    @Override
    public void GCM_Getmessage(String type, String title, String body, String par) {

    }

    @Override
    public void GCM_Getmessage_from_background(String type, String title, String body, String par) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to Member_view.getphoto, whatever requestCode it carries.
        Member_view.getphoto.onActivityResult(requestCode, resultCode, data);
    }
}
