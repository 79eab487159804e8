/*
 * Builds and drives the member profile page: a coloured top bar with logout, update, profile photo
 * and version, above a scrolling form of contact details, password, survey link and join and
 * invite buttons. Taps from the page's buttons, the photo action sheet and the popups arrive as
 * command strings in PIA_Button_Click. start fills the form from locally stored user values.
 * Update validates, posts the form and, on reply, optionally uploads a new photo through p4_Action
 * before saving the fields locally. A picked photo goes to the crop page, and resume picks up the
 * cropped file from PIA_Temp.
 */
package com.evvador.berryen.Homepage;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.config;
import com.evvador.berryen.login.referral;
import com.evvador.berryen.util.Popup;
import com.evvador.berryen.util.crop_view;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_GetPhoto_CallBack;
import com.garrirel.pia_framework.Device.PIA_GetPhoto;
import com.garrirel.pia_framework.Popup.PIA_ActionSheet;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Static.PIA_Share;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_Image;
import com.garrirel.pia_framework.View.PIA_View;

public class p4_view implements Base_View, PIA_Button_CallBack, API_CallBack, PIA_GetPhoto_CallBack {
    private static final String TAG = "p4_view";
    private final Activity activity;
    private final PIA_View pview;
    private final PIA_View topview;
    private final PIA_View bodyview;
    private final Popup popup;
    private final API api;
    private final PIA_ActionSheet actionsheet;
    public final PIA_GetPhoto getphoto;
    private final p4_Action photo_upload;
    /**
     * Image to upload after the next successful profile update. It stays null until a cropped
     * photo is picked, and while it is null the update reply shows the server message instead.
     */
    private PIA_Image member_pia_image;
    private String survey = "";
    /**
     * File name of the photo shown in the top bar; it is copied to the stored user_image only once
     * an upload succeeds.
     */
    private String member_photo = "";
    private int api_action = 0;
    private crop_view cropview;

    public p4_view(Activity context) {
        this.activity = context;
        this.pview = new PIA_View(this.activity, 0, 0, 320, PIA_Screen.height_320 - config.footer_height, this);
        this.pview.style(config.White_Color, false);
        this.topview = new PIA_View(this.activity, 0, 0, 320, 170, this);
        this.topview.style(config.main_color, false);
        this.topview.add_label(PIA_LangString.get("logout"), 10, 10, 110, 30, config.White_Color, 16, "", PIA_View.alignleft);
        // The image button sits over the logout label so the text area is tappable, and its key
        // logout is the command delivered to PIA_Button_Click.
        this.topview.add_image_button("logout", 10, 0, 100, 40, "", 0, 0, "");
        this.topview.add_static_image("logo", 105, 10, 110, 24, false);
        this.topview.add_label(PIA_LangString.get("update"), 200, 10, 110, 30, config.White_Color, 16, "", PIA_View.alignright);
        this.topview.add_image_button("update", 200, 0, 110, 40, "", 0, 0, "");
        this.topview.add_row(10);
        this.topview.add_image("image", 105, 0, 110, 110, true, 55, 0, "");
        this.topview.add_static_image("upload", 185, 78, 30, 30, false);
        // Tap area covering the round profile image and its upload badge; it sends upload_image,
        // which opens the photo action sheet.
        this.topview.add_image_button("upload_image", 100, 0, 120, 110, "", 0, 0, "");
        this.topview.add_label("Version:" + config.version, 10, 100, 100, 20, config.White_Color, 14, "", PIA_View.alignleft);
        this.topview.add_row(10);
        // The body fills what is left under the 170-high top bar; for example, if the height minus
        // footer is 500, the body gets 330.
        int bodyheight = (PIA_Screen.height_320 - config.footer_height) - 170;
        this.bodyview = new PIA_View(this.activity, 0, 0, 320, bodyheight, this);
        this.bodyview.style(config.White_Color, false);
        this.bodyview.add_static_image("grey_bg", 0, 0, 320, 30, true);
        this.bodyview.add_label(PIA_LangString.get("basic_information"), 10, 5, 150, 20, config.main_color, 16, "", PIA_View.alignleft);
        this.bodyview.add_row(0);
        this.bodyview.add_label(PIA_LangString.get("mobile"), 10, 10, 100, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        this.bodyview.add_edittext("mobile", 150, 5, 160, config.Text_Color, "", PIA_View.keybroad_phone, 0, 0, "", config.White_Color, PIA_View.alignright);
        this.bodyview.add_line(0, 40, 320, config.grey_line);
        this.bodyview.add_row(0);
        this.bodyview.add_label(PIA_LangString.get("email"), 10, 10, 100, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        this.bodyview.add_edittext("email", 70, 5, 240, config.Text_Color, "", PIA_View.keybroad_email, 0, 0, "", config.White_Color, PIA_View.alignright);
        this.bodyview.add_line(0, 40, 320, config.grey_line);
        this.bodyview.add_row(0);
        this.bodyview.add_label(PIA_LangString.get("name"), 10, 10, 100, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        this.bodyview.add_edittext("name", 80, 5, 230, config.Text_Color, "", PIA_View.keybroad_text, 0, 0, "", config.White_Color, PIA_View.alignright);
        this.bodyview.add_line(0, 40, 320, config.grey_line);
        this.bodyview.add_row(0);
        this.bodyview.add_label(PIA_LangString.get("teamid"), 10, 10, 150, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        this.bodyview.add_edittext("user_identify", 150, 5, 160, config.Text_Color, "", PIA_View.keybroad_phone, 0, 0, "", config.White_Color, PIA_View.alignright);
        this.bodyview.add_line(0, 40, 320, config.grey_line);
        this.bodyview.add_row(0);
        this.bodyview.add_label(PIA_LangString.get("password"), 10, 10, 150, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        this.bodyview.add_edittext("password", 160, 5, 150, config.Text_Color, "", PIA_View.keybroad_password, 0, 0, "", config.White_Color, PIA_View.alignright);
        this.bodyview.add_line(0, 40, 320, config.grey_line);
        this.bodyview.add_row(0);
        this.bodyview.add_label(PIA_LangString.get("confirm_password"), 10, 10, 150, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        this.bodyview.add_edittext("confirm_password", 160, 5, 150, config.Text_Color, "", PIA_View.keybroad_password, 0, 0, "", config.White_Color, PIA_View.alignright);
        this.bodyview.add_line(0, 40, 320, config.grey_line);
        this.bodyview.add_row(5);
        this.bodyview.add_label(PIA_LangString.get("survey_link"), 10, 0, 150, 20, config.main_color, 16, "", PIA_View.alignleft);
        this.bodyview.add_row(5);
        this.bodyview.add_text("survey_link", 10, 0, 250, 0, config.Text_Color, 16, "");
        this.bodyview.add_button("share", 260, 8, 55, 28, PIA_LangString.get("share"), config.main_color, config.bg_color, 14, "", 14, 1, config.main_color);
        this.bodyview.add_row(10);
        this.bodyview.add_line(0, 0, 320, config.grey_line);
        this.bodyview.add_row(5);
        Log.i(TAG, " Utf8 " + PIA_LocalValue.get("utf8"));
        // The extra utf8 text block is added only if the stored value is non-empty when the page
        // is built. Later changes to that value do not add the block.
        if (PIA_LocalValue.get("utf8").length() > 0) {
            this.bodyview.add_text("utf8", 10, 5, 300, 0, config.Text_Color, 16, "");
            this.bodyview.setvalue("utf8", PIA_LocalValue.get("utf8"));
            this.bodyview.add_row(10);
            this.bodyview.add_line(0, 0, 320, config.grey_line);
            this.bodyview.add_row(5);
        }
        this.bodyview.add_button("join", 10, 15, 140, 36, PIA_LangString.get("join_berryen"), config.White_Color, config.main_color, 16, "", 18, 0, "");
        this.bodyview.add_button("invite", 170, 15, 140, 36, PIA_LangString.get("invite"), config.White_Color, config.main_color, 16, "", 18, 0, "");
        this.bodyview.add_row(20);
        this.pview.add_pia_view(this.topview);
        this.pview.add_row(0);
        this.pview.add_view("view", 0, 0, 320, bodyheight, PIA_View.aligncenter);
        // The body goes in through its vertical scroll wrapper, so the long form scrolls inside
        // the fixed slot below the top bar.
        this.pview.setview("view", this.bodyview.get_vscroll());
        this.popup = new Popup(this.activity);
        this.api = new API(this.activity, true, this);
        // The sheet's photo and camera buttons report back to this class as the commands photo and
        // camera.
        this.actionsheet = new PIA_ActionSheet(context, "", this);
        this.actionsheet.add_button("photo", PIA_LangString.get("photo_gallery"));
        this.actionsheet.add_button("camera", PIA_LangString.get("camera"));
        this.getphoto = new PIA_GetPhoto(this.activity, this);
        // p4_Action calls back into PIA_Button_Click with upload_success when the photo upload
        // succeeds.
        this.photo_upload = new p4_Action(this.activity, this);
    }

    public void start() {
        this.bodyview.setvalue("mobile", PIA_LocalValue.get("user_mobile"));
        this.bodyview.setvalue("email", PIA_LocalValue.get("user_email"));
        this.bodyview.setvalue("name", PIA_LocalValue.get("user_name"));
        this.bodyview.setvalue("password", PIA_LocalValue.get("user_password"));
        // The confirm field is prefilled with the stored password, so an unchanged form passes the
        // equality check in check_valid.
        this.bodyview.setvalue("confirm_password", PIA_LocalValue.get("user_password"));
        this.bodyview.setvalue("user_identify", PIA_LocalValue.get("user_identify"));
        this.survey = "http://www.survey-site.example/survey.php?referral=" + PIA_LocalValue.get("utf10");
        Log.i(TAG, "UTF10 " + PIA_LocalValue.get("utf10"));
        this.bodyview.setvalue("survey_link", this.survey);
        // Falls back to the default_men image when no user_image is stored.
        this.member_photo = PIA_LocalValue.get("user_image").length() == 0 ? "default_men" : PIA_LocalValue.get("user_image");
        this.topview.setvalue("image", this.member_photo);
    }

    public void resume() {
        String photoid = PIA_Temp.value.get("crop_image");
        Log.i(TAG, " P4 resume " + photoid);
        // A non-empty crop_image value replaces the shown photo and queues it for upload on the
        // next successful update.
        if (photoid.length() > 0) {
            this.member_pia_image = new PIA_Image(this.activity, 0, 0, 320, 320);
            this.member_pia_image.set_image(photoid);
            this.member_photo = photoid;
            this.topview.setvalue("image", photoid);
        }
        Log.i(TAG, " P4 end ");
        // Cleared so that the same cropped file is not applied again on a later resume.
        PIA_Temp.value.set("crop_image", "");
    }

    public void set_cropview() {
    }

    public void close() {
    }

    public View get_view() {
        return this.pview;
    }

    public void PIA_Button_Click(String cmd) {
        switch (cmd) {
            case "update":
                // Nothing is sent when validation fails, because check_valid has already shown the
                // error popup.
                if (check_valid()) {
                    this.api_action = 0;
                    call_update();
                    return;
                }
                return;
            case "logout":
                this.popup.confirm_logout(this);
                return;
            case "upload_image":
                this.actionsheet.show();
                return;
            case "share":
                PIA_Share.share_text(this.activity, PIA_LangString.get("survey_link") + "\n\n" + this.survey);
                return;
            case "invite":
                PIA_Open_Page.New_Page(this.activity, referral.class);
                return;
            case "join":
                join();
                return;
            // Handles a confirmed logout: clearing member_session_id makes later requests send an
            // empty session id, and Single_page opens the homepage.
            case "confirm":
                PIA_LocalValue.set("member_session_id", "");
                PIA_Open_Page.Single_page(this.activity, homepage.class);
                return;
            case "photo":
                // The sheet is hidden before the picker starts; the result comes back through
                // PIA_GetPhoto_CallBack.
                this.actionsheet.hide();
                this.getphoto.from_gallery();
                return;
            case "camera":
                this.actionsheet.hide();
                this.getphoto.from_camera();
                Log.i(TAG, "From camera " + this.cropview);
                return;
            case "upload_success":
                // The new photo becomes the stored user_image only here, after the upload has
                // succeeded.
                PIA_LocalValue.set("user_image", this.member_photo);
                this.popup.message("update_success");
                return;
            case "crop_image":
                this.member_pia_image = this.cropview.imageview;
                this.member_photo = this.cropview.imageview.filename;
                this.topview.setvalue("image", this.cropview.imageview.filename);
                return;
            // ok and cancel come from the message_ok_cancel popup that join opens with this class
            // as its callback.
            case "ok":
                this.popup.hide();
                // Own ID if entered, otherwise the referrer's ID
                String team_id = this.bodyview.get_text_value("user_identify").length() > 0 ? this.bodyview.get_text_value("user_identify") : PIA_LocalValue.get("utf9");
                // Opens the registration site with the chosen ID appended as the last path
                // segment.
                PIA_Func.open_url(this.activity, "https://www.register-portal.example/Register/Start/" + team_id);
                return;
            case "cancel":
                this.popup.hide();
                return;
            default:
                return;
        }
    }

    /**
     * Strips spaces from the entered ID, then takes one of three paths. With neither an entered ID
     * nor a stored utf9 referrer, it shows only a help message. If the entered ID equals the
     * stored user_identify, it shows an ok/cancel message; for example, entered "" and stored ""
     * with utf9 "A1" gives the referrer message. Otherwise it first posts the stored profile with
     * the new ID, saves that ID locally and then shows the same kind of message. Choosing ok opens
     * the registration site.
     */
    private void join() {
        this.bodyview.setvalue("user_identify", this.bodyview.get_text_value("user_identify").replace(" ", ""));
        String user_identify = this.bodyview.get_text_value("user_identify");
        String reffer = PIA_LocalValue.get("utf9");
        if (user_identify.length() == 0 && reffer.length() == 0) {
            this.popup.message_org("請查詢你推薦人的 TeamPartner ID , 如果你不明白 , 請電郵至 info@contact.example");
        } else if (user_identify.equals(PIA_LocalValue.get("user_identify"))) {
            String Message = "你的推薦人 TeamPartner ID 是 " + reffer + " , 請在網站內填上";
            // The message names the user's own ID when one is entered, and otherwise the
            // referrer's.
            if (user_identify.length() > 0) {
                Message = "你已經是 BerryEn 的會員 , 你自己的 Team Partner ID 是 " + user_identify + " , 請在介紹新朋友時 , 在網站內填上";
            }
            this.popup.message_ok_cancel(Message, this);
        } else {
            // Name, email, mobile and password come from local storage, not the form, so unsaved
            // edits in those fields are not sent here; only the ID is read from the form.
            API new_api = new API(this.activity, true, null);
            new_api.post_clear();
            new_api.post.set("member_name", PIA_LocalValue.get("user_name"));
            new_api.post.set("member_email", PIA_LocalValue.get("user_email"));
            new_api.post.set("member_mobile", PIA_LocalValue.get("user_mobile"));
            new_api.post.set("member_password", PIA_LocalValue.get("user_password"));
            new_api.post.set("member_identify", this.bodyview.get_text_value("user_identify"));
            new_api.call(config.profile_update, true);
            // Saved locally right after the request is issued, without waiting for any reply.
            PIA_LocalValue.set("user_identify", this.bodyview.get_text_value("user_identify"));
            String message2 = "你的推薦人 TeamPartner ID 是 " + reffer + " , 請在網站內填上";
            if (user_identify.length() > 0) {
                message2 = "你已經是 BerryEn 的會員 , 你自己的 Team Partner ID 是 " + user_identify + " , 請在介紹新朋友時 , 在網站內填上";
            }
            this.popup.message_ok_cancel(message2, this);
        }
    }

    /**
     * Posts the form to the profile update endpoint through the shared api, whose reply goes to
     * API_CallBack. Spaces are stripped from the ID field first, so the posted value and the value
     * later saved locally match.
     */
    private void call_update() {
        this.bodyview.setvalue("user_identify", this.bodyview.get_text_value("user_identify").replace(" ", ""));
        this.api.post_clear();
        this.api.post.set("member_name", this.bodyview.get_text_value("name"));
        this.api.post.set("member_email", this.bodyview.get_text_value("email"));
        this.api.post.set("member_mobile", this.bodyview.get_text_value("mobile"));
        this.api.post.set("member_password", this.bodyview.get_text_value("password"));
        this.api.post.set("member_identify", this.bodyview.get_text_value("user_identify"));
        // Also forwards the ten stored values utf1 through utf10 unchanged under the same keys.
        for (int n = 1; n <= 10; n++) {
            this.api.post.set("utf" + n, PIA_LocalValue.get("utf" + n));
        }
        this.api.call(config.profile_update, true);
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own error popup: any
     * empty required field, then email format, then a password under 6 characters, then a confirm
     * mismatch. For example, password "abc12" with a matching confirm fails on length. The team ID
     * field is not checked.
     */
    private boolean check_valid() {
        boolean valid = false;
        String email = this.bodyview.get_text_value("email");
        String name = this.bodyview.get_text_value("name");
        String mobile = this.bodyview.get_text_value("mobile");
        String password = this.bodyview.get_text_value("password");
        String confirm_password = this.bodyview.get_text_value("confirm_password");
        if (name.length() == 0 || email.length() == 0 || password.length() == 0 || confirm_password.length() == 0 || mobile.length() == 0) {
            this.popup.Error_message(PIA_LangString.get("error_register"));
        } else if (!PIA_Func.check_email(email)) {
            this.popup.Error_message(PIA_LangString.get("error_email"));
        } else if (password.length() < 6) {
            this.popup.Error_message(PIA_LangString.get("error_password"));
        } else if (!password.equals(confirm_password)) {
            this.popup.Error_message(PIA_LangString.get("error_confirm"));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Runs after a successful update. If a new photo is queued, it is uploaded next and its
     * success message comes later via upload_success; otherwise the server message is shown at
     * once. In both cases the form values become the stored user values, which start reads next
     * time.
     */
    public void API_CallBack(API_Result result) {
        Log.i(TAG, " member_photo " + this.member_photo + "," + PIA_LocalValue.get("user_image"));
        if (this.member_pia_image != null) {
            this.photo_upload.upload(this.member_pia_image);
        } else {
            this.popup.message_org(result.message);
        }
        PIA_LocalValue.set("user_mobile", this.bodyview.get_text_value("mobile"));
        PIA_LocalValue.set("user_email", this.bodyview.get_text_value("email"));
        PIA_LocalValue.set("user_name", this.bodyview.get_text_value("name"));
        PIA_LocalValue.set("user_password", this.bodyview.get_text_value("password"));
        PIA_LocalValue.set("user_identify", this.bodyview.get_text_value("user_identify"));
    }

    public void API_CallBack_Error(String error) {
        this.popup.Error_message(error);
    }

    /**
     * A picked or captured photo is passed to the crop page through the edit_image temp value; a
     * failed pick does nothing.
     */
    public void PIA_GetPhoto_CallBack(Boolean success, PIA_Image value) {
        if (success) {
            PIA_Temp.value.set("edit_image", value.filename);
            PIA_Open_Page.New_Page(this.activity, Crop_Page.class);
        }
    }
}
