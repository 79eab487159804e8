/*
 * Invite-a-friend screen. A top bar sits above a white view, 40 units down, that holds explanatory
 * text, a section header, mobile and name fields and an invite button. Tapping invite checks that
 * both fields are filled, then posts them to the invite endpoint. The reply message is shown
 * through Popup.close_message and failures through Popup.Error_message. Button clicks and API
 * replies return here because this activity is passed as both callbacks.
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
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_View;

public class referral extends Activity implements API_CallBack, PIA_Button_CallBack {

    private Top_BarClass topbar;
    private PIA_View pview, bview;
    private API api;
    private Popup popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PIA_init.rootview(this));
        topbar = new Top_BarClass(this, PIA_LangString.get("invite_friend"), null);
        // Starts at y 40, below the top bar, and takes the rest of the 320-based screen height.
        pview = new PIA_View(this, 0, 40, 320, PIA_Screen.height_320 - 40, this);
        pview.style(config.White_Color, false);
        pview.add_text("text", 10, 10, 300, 0, config.Text_Color, 14, "");
        pview.setvalue("text", PIA_LangString.get("invite_content"));
        pview.add_row(10);
        // The grey band is drawn first and the section label is placed on top of it. Each
        // following add_row(0) starts a new row with no extra gap.
        pview.add_static_image("grey_bg", 0, 0, 320, 30, true);
        pview.add_label(PIA_LangString.get("basic_information"), 10, 5, 150, 20, config.main_color, 16, "", PIA_View.alignleft);
        pview.add_row(0);
        pview.add_label(PIA_LangString.get("mobile"), 10, 10, 100, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        // The ids "mobile" and "name" are the keys that call_api and check_valid later read with
        // get_text_value.
        pview.add_edittext("mobile", 150, 5, 160, config.Text_Color, "", PIA_View.keybroad_phone, 0, 0, "", config.White_Color, PIA_View.alignright);
        pview.add_line(0, 40, 320, config.grey_line);
        pview.add_row(0);
        pview.add_label(PIA_LangString.get("name"), 10, 10, 100, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        pview.add_edittext("name", 80, 5, 230, config.Text_Color, "", PIA_View.keybroad_text, 0, 0, "", config.White_Color, PIA_View.alignright);
        pview.add_line(0, 40, 320, config.grey_line);
        pview.add_row(0);
        pview.add_button("invite", 70, 30, 180, 40, PIA_LangString.get("invite"),config.White_Color, config.main_color, 16, "", 20, 0, "");
        pview.add_row(20);

        PIA_Func.root_addview(this,pview);
        popup = new Popup(this);
        api = new API(this,true,this);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void PIA_Button_Click(String button_name) {
        switch (button_name) {
            case "invite":
                // Only "invite" is handled. check_valid shows its own error, so nothing more is
                // needed when it fails.
                if(check_valid()){
                    call_api();
                }
                break;
        }
    }
    private void call_api(){
        api.post_clear();
        // The values are sent exactly as typed, as the new guest's name and mobile number.
        api.post.set("new_guest_name", pview.get_text_value("name"));
        api.post.set("new_guest_mobile", pview.get_text_value("mobile"));
        api.call(config.invite_friend,true);
    }
    private boolean check_valid(){
        boolean result = true;
        String name = pview.get_text_value("name");
        String mobile = pview.get_text_value("mobile");
        // Only length zero is rejected, so input made only of spaces passes. The error_register
        // text is reused for this message.
        if(name.length() == 0 || mobile.length() == 0){
            result = false;
            popup.Error_message(PIA_LangString.get("error_register"));
        }
        return result;
    }

    @Override
    public void API_CallBack(API_Result PIA_result) {
        // The server's message text goes straight to the popup.
        popup.close_message(PIA_result.message);
    }

    @Override
    public void API_CallBack_Error(String error) {
        popup.Error_message(error);
    }
}
