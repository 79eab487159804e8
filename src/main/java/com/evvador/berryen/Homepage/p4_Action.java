/*
 * Uploads a chosen profile picture and reports the outcome. upload builds a fresh API request on
 * each call, attaches the image as upload_file and posts it to the profile picture endpoint. On
 * success it tells the owning button callback with the command upload_success; on error it shows
 * the message in a popup.
 */
package com.evvador.berryen.Homepage;

import android.app.Activity;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.config;
import com.evvador.berryen.util.Popup;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.View.PIA_Image;

public class p4_Action implements API_CallBack {
    private static final String TAG = "p4_action";
    private final Activity activity;
    private final PIA_Button_CallBack cb;
    private API api;

    public p4_Action(Activity activity, PIA_Button_CallBack cb) {
        this.cb = cb;
        this.activity = activity;
    }

    public void upload(PIA_Image value) {
        this.api = new API(this.activity, true, this);
        this.api.post_clear();
        this.api.Upload("upload_file", value);
        this.api.call(config.profile_pic, true);
    }

    public void API_CallBack(API_Result result) {
        this.cb.PIA_Button_Click("upload_success");
    }

    public void API_CallBack_Error(String error_message) {
        new Popup(this.activity).Error_message(error_message);
    }
}
