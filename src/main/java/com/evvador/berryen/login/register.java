/*
 * Sign-up screen. A scrollable white form collects mobile, email, name, a password with
 * confirmation, an optional referrer name and mobile, and a terms checkbox. Submit runs the local
 * checks and then asks for confirmation through Popup.confirm_message. The request is sent only
 * when the "confirm" click arrives. A successful reply stores the returned profile locally and
 * sets the redirect flag to "register", which login.onResume reads to close the login screen too.
 */
package com.evvador.berryen.login;

import android.app.Activity;
import android.os.Bundle;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.config;
import com.evvador.berryen.util.Popup;
import com.evvador.berryen.util.Top_BarClass;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_View;

public class register extends Activity implements PIA_Button_CallBack, API_CallBack {
    private Top_BarClass topbar;
    private PIA_View pview, bview;
    private Popup popup;
    private API api;
    private String email = "";
    /**
     * Holds the state of the terms checkbox. The "checkbox" click toggles it and check_valid
     * requires it.
     */
    private boolean ischeck = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PIA_init.rootview(this));
        topbar = new Top_BarClass(this, PIA_LangString.get("register"), null);
        // The form is placed under the 40-unit top bar. Because the form is long, its scroll
        // wrapper is what gets attached to the root.
        pview = new PIA_View(this, 0, 40, 320, PIA_Screen.height_320 - 40, this);
        pview.style(config.White_Color,false);

        pview.add_static_image("grey_bg",0,0,320,30,true);
        pview.add_label(PIA_LangString.get("basic_information"), 10, 5, 200, 20, config.main_color, 16, "", PIA_View.alignleft);
        pview.add_row(0);
        pview.add_label(PIA_LangString.get("mobile"), 10, 10, 100, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        pview.add_edittext("mobile", 150, 5, 160, config.Text_Color, "", PIA_View.keybroad_phone, 0, 0, "", config.White_Color, PIA_View.alignright);
        pview.add_line(0, 40, 320,config.grey_line);
        pview.add_row(0);
        pview.add_label(PIA_LangString.get("email"), 10, 10, 100, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        pview.add_edittext("email", 80, 5, 230, config.Text_Color, "", PIA_View.keybroad_email, 0, 0, "", config.White_Color, PIA_View.alignright);
        pview.add_line(0, 40, 320,config.grey_line);
        pview.add_row(0);
        pview.add_label(PIA_LangString.get("name"), 10, 10, 100, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        pview.add_edittext("name", 80, 5, 230, config.Text_Color, "", PIA_View.keybroad_text, 0, 0, "", config.White_Color, PIA_View.alignright);
        pview.add_line(0, 40, 320,config.grey_line);
        pview.add_row(0);
        pview.add_label(PIA_LangString.get("password"), 10, 10, 150, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        pview.add_edittext("password", 150, 5, 160, config.Text_Color, "", PIA_View.keybroad_password, 0, 0, "", config.White_Color, PIA_View.alignright);
        pview.add_line(0, 40, 320,config.grey_line);
        pview.add_row(0);
        pview.add_label(PIA_LangString.get("confirm_password"), 10, 10, 150, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        pview.add_edittext("confirm_password", 150, 5, 160, config.Text_Color, "", PIA_View.keybroad_password, 0, 0, "", config.White_Color, PIA_View.alignright);
        pview.add_line(0, 40, 320,config.grey_line);

        pview.add_row(0);
        // Second section, for the referrer. These two fields are sent but never checked, so they
        // may be empty.
        pview.add_static_image("grey_bg",0,0,320,30,true);
        pview.add_label(PIA_LangString.get("referred_by"), 10, 5, 200, 20, config.main_color, 16, "", PIA_View.alignleft);
        pview.add_row(0);
        pview.add_label(PIA_LangString.get("name_referral"), 10, 10, 150, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        pview.add_edittext("name_referral", 150, 5, 160, config.Text_Color, "", PIA_View.keybroad_text, 0, 0, "", config.White_Color, PIA_View.alignright);
        pview.add_line(0, 40, 320,config.grey_line);
        pview.add_row(0);
        pview.add_label(PIA_LangString.get("mobile_referral"), 10, 10, 150, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        pview.add_edittext("mobile_referral", 150, 5, 160, config.Text_Color, "", PIA_View.keybroad_phone, 0, 0, "", config.White_Color, PIA_View.alignright);
        pview.add_line(0, 40, 320,config.grey_line);
        pview.add_row(10);
        // The checkbox is an image button whose picture switches between the "checkbox" and
        // "checkbox_on" images on each tap.
        pview.add_image_button("checkbox", 15, 0, 30, 30, "checkbox", 0, 0, "");
        pview.add_label(PIA_LangString.get("agree"), 50, 2, 320, 20, config.main_color, 16, "", PIA_View.alignleft);
        // This button has an empty image name and covers the same area as the agree label, so
        // tapping the text opens the terms page.
        pview.add_image_button("agree_url", 50, 0, 320, 20, "", 0, 0, "");
        pview.add_row(0);
        pview.add_button("submit", 70, 30, 180, 40, PIA_LangString.get("submit"),config.White_Color, config.main_color, 16, "", 20, 0, "");
        pview.add_row(20);

        PIA_Func.root_addview(this,pview.get_vscroll());
        popup = new Popup(this);
        api = new API(this,true,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void PIA_Button_Click(String button_name) {
        switch(button_name){
            case "checkbox":
                // The flag and the image change together, so the picture always matches ischeck.
                if(ischeck){
                    ischeck = false;
                    pview.setvalue("checkbox","checkbox");
                }else{
                    ischeck = true;
                    pview.setvalue("checkbox","checkbox_on");
                }
                break;
            case "agree_url":
                PIA_Func.open_url(this,"http://www.members-portal.example/tandc.htm");
                break;
            case "submit":
                if(check_valid()){
                    // Nothing is posted yet. The "confirm" case below is what sends the request.
                    popup.confirm_message(this);
                }
                break;
            case "confirm":
                call_api();
                break;
        }
    }

    private void call_api(){
        // The referrer fields are sent as sponsor_name and sponsor_mobile alongside the member
        // fields.
        api.post_clear();
        api.post.set("member_name", pview.get_text_value("name"));
        api.post.set("member_email", pview.get_text_value("email"));
        api.post.set("member_mobile", pview.get_text_value("mobile"));
        api.post.set("member_password", pview.get_text_value("password"));
        api.post.set("sponsor_name", pview.get_text_value("name_referral"));
        api.post.set("sponsor_mobile", pview.get_text_value("mobile_referral"));
        api.call(config.register,true);
    }

    private boolean check_valid(){
        boolean result = true;
        String email = pview.get_text_value("email");
        String name = pview.get_text_value("name");
        String mobile = pview.get_text_value("mobile");
        String password = pview.get_text_value("password");
        String confirm_password = pview.get_text_value("confirm_password");
        // Checks run in order and stop at the first failure, so only one message appears. The
        // order is: any required field empty, email format, password at least 6 characters, match
        // with the confirmation, then the terms box. For example, a valid email with the password
        // "abc12" fails the length check, and a mismatch is not reported.
        if(name.length() == 0 || email.length() == 0 || password.length() == 0 || confirm_password.length() == 0 || mobile.length() == 0){
            result = false;
            popup.Error_message(PIA_LangString.get("error_register"));
        }else{
            if (!PIA_Func.check_email(email)) {
                result = false;
                popup.Error_message(PIA_LangString.get("error_email"));
            } else if (password.length() < 6) {
                result = false;
                popup.Error_message(PIA_LangString.get("error_password"));
            } else if (!password.equals(confirm_password)) {
                result = false;
                popup.Error_message(PIA_LangString.get("error_confirm"));
            } else if (!ischeck) {
                result = false;
                popup.Error_message(PIA_LangString.get("error_agree"));
            }
        }
        return result;
    }

    @Override
    public void API_CallBack(API_Result PIA_result) {
        // Stores the same profile fields the login screen stores, read from the reply's sdata map.
        // Here the picture comes from the user_image key.
        PIA_LocalValue.set("user_id", PIA_result.sdata.get("user_id"));
        PIA_LocalValue.set("user_mobile", PIA_result.sdata.get("user_mobile"));
        PIA_LocalValue.set("user_name", PIA_result.sdata.get("user_name"));
        PIA_LocalValue.set("user_password", PIA_result.sdata.get("user_password"));
        PIA_LocalValue.set("user_email", PIA_result.sdata.get("user_email"));
        PIA_LocalValue.set("user_identify", PIA_result.sdata.get("user_identify"));
        for (int n = 1; n <= 10; n++) {
            PIA_LocalValue.set("utf" + n, PIA_result.sdata.get("utf" + n));
        }
        PIA_LocalValue.set("user_image", PIA_result.sdata.get("user_image"));
        // login.onResume reads this flag and closes the login screen, so the user does not land
        // back on it.
        PIA_Temp.value.set("redirect","register");
        // The server's message is shown through close_message.
        popup.close_message(PIA_result.message);
    }

    @Override
    public void API_CallBack_Error(String error) {
        popup.Error_message(error);
    }
}
