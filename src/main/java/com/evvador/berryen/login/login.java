/*
 * Login screen. A full-height coloured view carries the forgot-password link, and a second,
 * vertically centred view holds the logo, the email and password fields and the login and register
 * buttons. Logging in makes two chained calls on one shared API object. The first sends the
 * credentials, and its reply stores the user profile locally. The second updates the push token.
 * The api_action flag tells the shared callback which reply has arrived. onResume closes this
 * screen once registration has set the redirect flag.
 */
package com.evvador.berryen.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.config;
import com.evvador.berryen.util.Popup;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_View;
import com.garrirel.pia_framework.gcm.PIA_GCM;

public class login extends Activity implements API_CallBack, PIA_Button_CallBack {
    private static final String TAG = "login";
    private PIA_View pview,bview;
    private API api;
    /**
     * Set to 0 while the login request is pending and 1 while the token update is pending.
     * API_CallBack reads it to pick its branch.
     */
    private int api_action = 0;
    private Forgot_Action forgot;
    private Popup popup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PIA_init.rootview(this));
        pview = new PIA_View(this,0,0, 320,PIA_Screen.height_320,this);
        pview.style(config.main_color,false);
        // Sits at x 160 and 40 units above the bottom of the 320-based screen height, which puts
        // it in the bottom-right corner.
        pview.add_button("forgot",320-160,PIA_Screen.height_320-40,150,30,PIA_LangString.get("forgot_password")+" >", config.White_Color, config.main_color, 16, "", 0, 0, "");
        // Centres the form by treating it as about 360 tall plus a 45 margin and putting half of
        // the leftover height above it. For example, a height of 568 gives (568 - 405) / 2 = 81
        // after integer division.
        int bheight = (PIA_Screen.height_320 - 360 - 45) / 2;
        bview = new PIA_View(this,0,bheight,320,0,this);
        bview.add_static_image("logo",70,0,180,44,false);
        bview.add_row(50);
        bview.add_label(PIA_LangString.get("mobile_email"), 40, 0, 260, 20, config.White_Color, 16, "", PIA_View.alignleft);
        bview.add_edittext("email", 40, 25, 240, config.Text_Color, "", PIA_View.keybroad_email, 2, 0, "", config.White_Color, PIA_View.alignleft);
        bview.add_row(10);
        bview.add_label(PIA_LangString.get("password"), 40, 0, 260, 20, config.White_Color, 16, "", PIA_View.alignleft);
        bview.add_edittext("password", 40, 25, 240, config.Text_Color, "", PIA_View.keybroad_password, 2, 0, "", config.White_Color, PIA_View.alignleft);
        bview.add_row(30);
        bview.add_button("login",70,0,180,40,PIA_LangString.get("login"),config.White_Color,"#5F043D",16,"",20,0,"");
        bview.add_row(15);
        bview.add_button("register",70,0,180,40,PIA_LangString.get("register"),config.White_Color,"",16,"",20,1,"#5F043D");

        popup = new Popup(this);
        api = new API(this,true,this);
        // Built once here, so the dialog and its own API object are ready when the forgot link is
        // tapped.
        forgot = new Forgot_Action(this);

        PIA_Func.root_addview(this,pview);
        PIA_Func.root_addview(this,bview);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // register sets redirect to "register" after a successful sign-up. Returning here then
        // closes this screen as well.
        if(PIA_Temp.value.get("redirect").equals("register")){
            PIA_Open_Page.Close_page(this);
        }
    }

    @Override
    public void API_CallBack(API_Result PIA_result) {
        // Reply to the login request. The profile fields, including utf1 through utf10 and the
        // picture from profile_pic, are copied into local storage before the token update is
        // chained.
        if(api_action == 0){
            PIA_LocalValue.set("user_id", PIA_result.sdata.get("user_id"));
            PIA_LocalValue.set("user_mobile",PIA_result.sdata.get("user_mobile"));
            PIA_LocalValue.set("user_name", PIA_result.sdata.get("user_name"));
            PIA_LocalValue.set("user_password", PIA_result.sdata.get("user_password"));
            PIA_LocalValue.set("user_email", PIA_result.sdata.get("user_email"));
            PIA_LocalValue.set("user_identify", PIA_result.sdata.get("user_identify"));
            for(int n=1;n<=10;n++) {
                PIA_LocalValue.set("utf" + n, PIA_result.sdata.get("utf"+n));
            }
            PIA_LocalValue.set("user_image", PIA_result.sdata.get("profile_pic"));
            update_token();
        }else{
            // Reached only for the token-update reply. The redirect flag is set to "login" and the
            // welcome uses the name saved by the first branch.
            PIA_Temp.value.set("redirect","login");
            popup.welcome_message(PIA_LocalValue.get("user_name"));
        }
    }

    @Override
    public void API_CallBack_Error(String error) {
        popup.Error_message(error.toString());
    }

    @Override
    public void PIA_Button_Click(String button_name) {
        switch (button_name){
            case "login":
                if(check_valid()){
                    call_api();
                }
                break;
            case "skip":
                PIA_Open_Page.Close_page(this);
                break;
            case "forgot":
                forgot.show();
                break;
            case "register":
                PIA_Open_Page.New_Page(login.this,register.class);
                break;
        }
    }

    private void call_api(){
        Log.i(TAG,"Call api");
        // Reset to 0 so the reply is handled as a login result, even if an earlier token update
        // left the flag at 1.
        api_action = 0;
        api.post_clear();
        api.post.set("member_login", bview.get_text_value("email"));
        api.post.set("member_password", bview.get_text_value("password"));
        api.call(config.login, true);
    }
    private void update_token(){
        // Set before the call so the reply to this request takes the second branch.
        api_action = 1;
        api.post_clear();
        api.post.set("push_token", PIA_GCM.get_token());
        api.post.set("mobile_type", "1");
        api.call(config.token_update, true);
        // The topic subscription runs in the same step that issues the token request, not in its
        // callback.
        PIA_GCM.set_topic(config.topic);
    }
    private boolean check_valid(){
        boolean result = true;
        // Both fields must be non-empty. No format check is made before sending.
        if(bview.get_text_value("email").length() == 0 || bview.get_text_value("password").length() == 0){
            popup.Error_message(PIA_LangString.get("error_login"));
            result = false;
        }
        return result;
    }
}
