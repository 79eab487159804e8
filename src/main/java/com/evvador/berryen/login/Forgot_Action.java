/*
 * Runs a forgot-password dialog. The constructor lays out a 280-wide view with a title,
 * explanatory text, an email field and submit and cancel buttons, then wraps it in a popup that
 * show() displays. Clicks come back through PIA_Button_Click because the view is built with this
 * object as its callback. Submit posts the email through the API object, whose replies return to
 * the two API_CallBack methods and appear through Popup.
 */
package com.evvador.berryen.login;

import android.app.Activity;
import android.util.Log;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.config;
import com.evvador.berryen.util.Popup;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Popup.PIA_Popup_View;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_View;

public class Forgot_Action implements API_CallBack, PIA_Button_CallBack {
    private final static String TAG = "Forgot_Action";
    private String notice_id = "";

    private final API api;
    private final PIA_Popup_View popview;
    private final PIA_View comment_view;
    private final Popup popup;

    public Forgot_Action(Activity act){
        api = new API(act,true,this);
        comment_view = new PIA_View(act,0,0, 280,0,this);
        comment_view.style(config.White_Color,true);
        comment_view.add_label(PIA_LangString.get("forgot_password"), 10, 10, 260, 25, config.Text_Color, 18, "", PIA_View.aligncenter);
        comment_view.add_row(10);
        comment_view.add_center_text("content", 10, 0, 260, 0, config.TextGrey_Color, 14, "");
        comment_view.setvalue("content", PIA_LangString.get("forgot_message"));
        comment_view.add_row(10);
        comment_view.add_edittext("email", 10, 0, 260, config.Text_Color, "", PIA_View.keybroad_email,2, 1, config.Text_Color, config.White_Color, PIA_View.alignleft);
        comment_view.add_row(20);
        comment_view.add_button("submit", 10, 0, 125, 30, PIA_LangString.get("submit"),config.White_Color, config.main_color, 16, "", 15, 0, "");
        comment_view.add_button("cancel", 145, 0, 125, 30, PIA_LangString.get("cancel"),config.White_Color, config.TextGrey_Color, 16, "", 15, 0, "");
        comment_view.add_row(15);
        popview = new PIA_Popup_View(act,comment_view,true);
        popup = new Popup(act);
    }

    public void show(){
        popview.show();
    }

    @Override
    public void API_CallBack(API_Result PIA_result) {
        popup.message_org(PIA_result.message);
    }

    @Override
    public void API_CallBack_Error(String error) {
        Log.i(TAG, "Error message");
        popup.Error_message(error.toString());
    }

    @Override
    public void PIA_Button_Click(String button_name) {
        // These cases match the ids given to add_button in the constructor. Any other name is
        // ignored.
        switch(button_name){
            case "submit":
                // The dialog is hidden before validation runs. With an empty email, only the error
                // popup remains and the dialog must be shown again.
                popview.hide();
                if(check_valid()){
                    // Clears any parameters from an earlier request before setting the single
                    // email_address field.
                    api.post_clear();
                    api.post.set("email_address",comment_view.get_text_value("email"));
                    api.call(config.forgot_password,true);
                }
                break;
            case "cancel":
                popview.hide();
                break;
        }

    }

    private boolean check_valid(){
        boolean result = true;
        // Only an empty field is rejected. The address format is not checked here.
        if(comment_view.get_text_value("email").length() == 0){
            result = false;
            popview.hide();
            popup.Error_message(PIA_LangString.get("error_email"));
        }
        return result;
    }
}
