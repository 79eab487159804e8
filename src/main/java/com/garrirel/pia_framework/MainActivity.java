/*
 * Sets up the framework on launch and demonstrates its widgets on one scrolling panel, logging
 * most framework callbacks. onCreate initializes PIA_init before anything else, registers with
 * PIA_GCM and stores itself in the static main for Main2Activity. It then builds tw2 with buttons,
 * an image, a crop view, a draw view and an edit text, all wrapped in a ScrollView. The photo path
 * runs from the "Camera" button to the gallery and back through onActivityResult to Gphoto, then
 * into PIA_GetPhoto_CallBack, which loads the crop and draw views. A finished crop calls
 * PIA_Crop_Success, which shows the cropped file in "image".
 */
package com.garrirel.pia_framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.garrirel.pia_framework.API.PIA_API;
import com.garrirel.pia_framework.API.PIA_API_Radio_Select;
import com.garrirel.pia_framework.API.PIA_API_Result;
import com.garrirel.pia_framework.API.PIA_API_TableView;
import com.garrirel.pia_framework.API.PIA_Download;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_API_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_API_TableView_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_CheckBox_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Crop_ImageView_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Download_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_FaceBook_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_GCM_Callback;
import com.garrirel.pia_framework.CallBack.PIA_GPS_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Gesture_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_GetPhoto_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_MapView_Callback;
import com.garrirel.pia_framework.CallBack.PIA_PayPal_Callback;
import com.garrirel.pia_framework.CallBack.PIA_Swipe_view_Button_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Swipe_view_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Timer_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_WeChat_CallBack;
import com.garrirel.pia_framework.Controller.PIA_From_Check;
import com.garrirel.pia_framework.Device.PIA_GetPhoto;
import com.garrirel.pia_framework.Device.PIA_Keyboard;
import com.garrirel.pia_framework.Ext_View.PIA_Crop_ImageView;
import com.garrirel.pia_framework.Ext_View.PIA_Draw_ImageView;
import com.garrirel.pia_framework.Ext_View.PIA_View_Animate;
import com.garrirel.pia_framework.Popup.PIA_Popup_radio;
import com.garrirel.pia_framework.SDK.PIA_PayPal;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.View.PIA_Image;
import com.garrirel.pia_framework.View.PIA_View;
import com.garrirel.pia_framework.View.PIA_VscrollView;
import com.garrirel.pia_framework.gcm.PIA_GCM;

import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends Activity implements PIA_Download_CallBack, PIA_WeChat_CallBack, PIA_MapView_Callback, PIA_PayPal_Callback, PIA_Crop_ImageView_CallBack, PIA_Swipe_view_CallBack, PIA_API_CallBack, PIA_Timer_CallBack, PIA_GCM_Callback, PIA_API_TableView_CallBack, PIA_FaceBook_CallBack, PIA_GPS_CallBack, PIA_Gesture_CallBack, PIA_GetPhoto_CallBack, PIA_CheckBox_CallBack, PIA_Button_CallBack, PIA_Swipe_view_Button_CallBack {
    private static final String TAG = "PIA_main";

    private PIA_View pview;
    /**
     * paypal and Gphoto are both created in onCreate, and onActivityResult passes every result to
     * both, so they must exist before any started activity returns.
     */
    private PIA_PayPal paypal;
    private PIA_Draw_ImageView draw_photo;
    private PIA_GetPhoto Gphoto;
    private PIA_Crop_ImageView cropimage;
    private PIA_API_Radio_Select radio;
    private PIA_VscrollView vscrollView;
    private PIA_Popup_radio radio2;
    PIA_API_TableView tw;
    PIA_From_Check fc;
    PIA_View tw2, tw3;
    /**
     * Set to this instance in onCreate. Main2Activity reads it to forward a button name, so it is
     * only usable after this activity has been created.
     */
    public static MainActivity main;
    /**
     * Counts traced GPS updates; it is incremented but not displayed here.
     */
    int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PIA_init.init(this);    //最初呼叫

        setContentView(PIA_init.rootview(this)); //頁面最外層

        // Undone in onDestroy with clear_callback; while registered, token and message events
        // arrive in the GCM_ methods below.
        PIA_GCM.set_callback(this);
        main = this;

        // The button names given to this panel are the strings PIA_Button_Click switches on.
        tw2 = new PIA_View(this, 0, 0, 320, PIA_Screen.height_320, this);
        tw2.add_static_image("system_dot1", 10, 10, 80, 80, true);
        tw2.add_button("Camera", -10, 0, 100, 50, "Camera", "ffffff", "999999", 14,"", 5, 2, "FF0000");
        tw2.add_button("b3", 100, 0, 100, 50, "download", "ffffff", "999999", 14,"", 0, 0, "");
        tw2.add_button("b4", 0, 50, 100, 50, "show Notification", "ffffff", "999999", 14,"", 0, 0, "");
        tw2.add_button("b5", 100, 50, 100, 50, "new page", "ffffff", "999999", 14,"", 0, 0, "");
        // This slot is filled later by PIA_Crop_Success with the cropped file's name.
        tw2.add_image("image", 0, 50, 100, 100, true, 0,0,"");
        Gphoto = new PIA_GetPhoto(this, this);
        paypal = new PIA_PayPal(this, this);
        // The crop widget reports each finished crop to this activity through PIA_Crop_Success.
        cropimage = new PIA_Crop_ImageView(this, 0, 0, 100, 100, this);
        draw_photo = new PIA_Draw_ImageView(this, 0, 0, 100, 100);
        // add_view reserves a named 100 by 100 slot and setview then fills it, so each add_view
        // must come before the setview with the same name. The crop widget supplies its view
        // through get_view, while the draw widget is placed directly.
        tw2.add_view("crop", 110, 100, 100, 100, PIA_View.aligncenter);
        tw2.setview("crop", cropimage.get_view());
        tw2.add_view("draw", 215, 100, 100, 100, PIA_View.aligncenter);
        tw2.setview("draw", draw_photo);
        // Each x button is given y 0, so their vertical placement comes from the add_row(10) calls
        // between them.
        tw2.add_row(10);
        tw2.add_edittext("test", 0,0,200,"ff0000", "ffffff", 1,0,0,"","",0);
        tw2.add_row(10);
        tw2.add_button("x1", 100, 0, 100, 100, "button1","ffffff","999999",15,"",0,0,"");
        tw2.add_row(10);
        tw2.add_button("x2", 100, 0, 100, 100, "button2","ffffff","999999",15,"",0,0,"");
        tw2.add_row(10);
        tw2.add_button("x3", 100, 0, 100, 100, "button3","ffffff","999999",15,"",0,0,"");
        tw2.add_row(10);
        tw2.add_button("x4", 100, 0, 100, 100, "button4","ffffff","999999",15,"",0,0,"");
        tw2.add_row(10);
        tw2.add_button("x5", 100, 0, 100, 100, "button5","ffffff","999999",15,"",0,0,"");
        tw2.add_row(10);
        tw2.add_button("x6", 100, 0, 100, 100, "button6","ffffff","999999",15,"",0,0,"");
        tw2.add_row(10);
        tw2.add_button("x7", 100, 0, 100, 100, "button7","ffffff","999999",15,"",0,0,"");

        // tw2 goes into the root through its ScrollView wrapper rather than directly, so content
        // taller than the screen can scroll.
        ScrollView vscroll = tw2.get_vscroll();
        PIA_Func.root_addview(this, vscroll);


        // The keyboard helper is given the same ScrollView and a null callback, and the object is
        // not kept.
        new PIA_Keyboard(this, vscroll, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handlers receive every result regardless of requestCode; the gallery result is what
        // leads to PIA_GetPhoto_CallBack.
        paypal.result(requestCode, resultCode, data);
        Gphoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void PIA_GetPhoto_CallBack(Boolean success, PIA_Image pimage) {
        // On failure nothing changes. On success the image is resized to 320 by 320 before the
        // same filename is given to both the crop and draw views.
        if (success) {
            pimage.resize(320, 320);
            cropimage.set_image(pimage.filename);
            draw_photo.set_image(pimage.filename);
        }
    }

    @Override
    public void PIA_Button_Click(String ButtonName) {
        Log.i(TAG, ButtonName);
        // Names without a case, such as "b4" forwarded from Main2Activity or "x2" to "x7", only
        // reach the log line above.
        switch (ButtonName) {
            case "x1":
                PIA_Keyboard.hide(this);
                break;

            case "Camera":
                // The chosen photo comes back through onActivityResult.
                Gphoto.from_gallery();
                break;

            case "b3":
                PIA_Download file = new PIA_Download(this);
                // The URL can be overridden with the pia.download_url system property. The file is
                // saved as woll.zip, and progress, success and failure arrive in the PIA_Download_
                // methods.
                file.download(System.getProperty("pia.download_url", "http://203.0.113.6/www/woll.zip"), "woll.zip");
                break;

            case "b5":
                PIA_Open_Page.New_Page(this, Main2Activity.class);
                break;

            case "b6":
                PIA_View_Animate.FadeOut(tw3, null);
                break;

            case "radio":
                Log.i(TAG, " Radio " + radio.get_value());
                break;
        }
    }

    @Override
    public void PIA_Swipe_view_Button_CallBack(Integer PageId) {
        Log.i(TAG, " Swipe Button " + PageId);
    }

    @Override
    public void PIA_CheckBox_CallBack(Map<String, Integer> item) {

        // Logs every key with its integer value, one line per entry.
        for(Map.Entry<String,Integer> entry : item.entrySet()) {
            Log.i(TAG, entry.getKey() + " = " + String.valueOf(entry.getValue()));
        }
    }

    @Override
    public void PIA_Gesture_Swipe_CallBack(String direction, View view) {
        Log.i(TAG, " Gesture " + direction);
    }

    @Override
    public void PIA_Gesture_Pan_CallBack(int status, int x, int y, View view) {
        Log.i(TAG, " Pan :" + status + " x = " + x + "," + y + ",");
    }

    @Override
    public void PIA_Gesture_LongPress_CallBack(View view) {
        Log.i(TAG, " Long Pass ");
    }

    @Override
    public void PIA_GPS_GetLocation(Double latitiude, Double longitude) {
        // Counts each traced update; the current-location callback below does not increment it.
        id++;
        Log.i(TAG, " Get location " + latitiude);
    }

    @Override
    public void PIA_GPS_Get_Current_Location(Double latitiude, Double longitude) {
        Log.i(TAG, " Get Currect location " + latitiude);
    }

    @Override
    public void PIA_GPS_Error() {
        Log.i(TAG, " Get location Error ");
    }

    @Override
    public void PIA_FaceBook_login(String facebooktoken) {
        Log.i(TAG, " Facebook " + facebooktoken);
    }

    @Override
    public void PIA_FaceBook_login_error() {
        Log.i(TAG, " Facebook Login error");
    }

    @Override
    public void PIA_FaceBook_login_cancel() {
        Log.i(TAG, " Facebook cancel");
    }

    @Override
    public void PIA_FaceBook_logout() {
        Log.i(TAG, " Facebook Logout");
    }

    @Override
    public void PIA_FaceBook_UserData(String id, String name, String email) {
        Log.i(TAG, " Facebook date :" + id + ", " + name + "," + email);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the set_callback from onCreate.
        PIA_GCM.clear_callback(this);
    }

    @Override
    public void GCM_New_Token(String token_string) {
        Log.i(TAG, " CGM New Token " + token_string);
    }

    @Override
    public void GCM_Getmessage(String title, String message, String image, String par) {
        Log.i(TAG, " Get Message " + message);

    }

    @Override
    public void GCM_Getmessage_from_background(String title, String message, String image, String par) {
    }

    @Override
    public void API_TableView_Selectrow(int row, PIA_KeyValue keyvalue) {
        // Logs the row's photo_id and then removes that row from the table.
        Log.i(TAG, " Select row " + keyvalue.get("photo_id"));
        tw.delete_list_item(row);
    }

    @Override
    public PIA_View API_TableView_Initrow(PIA_View pview, PIA_KeyValue sdata, int position) {
        Log.i(TAG, " islike " + sdata.get("islike"));
        // Only the value "1" switches the "islike" control to onoff_stop; for any other value the
        // row view is returned as passed in.
        if (sdata.get("islike").equals("1")) {
            pview.setvalue("islike", PIA_View.onoff_stop);
        }

        return pview;
    }

    @Override
    public void API_TableView_ButtonClick(int row, String Buttonname, PIA_View pview) {

        Log.i(TAG, " TableView ButtonClick  " + Buttonname + tw.get_sdata(row).get("photo_id"));

        // Posts a fixed set of member and car fields to the API. The reply arrives in
        // PIA_API_CallBack, which only logs whether it succeeded.
        PIA_API api = new PIA_API(this, false);

        PIA_KeyValue post = new PIA_KeyValue();

        post.set("member_id", "1");
        post.set("depot", "BMW");
        post.set("serial_no", "123456");
        post.set("car_type", "2");

        api.call("http://203.0.113.228/www/AutoMart/api/api.php?p=member/post_car", post, this, false);
    }

    @Override
    public void API_TableView_LoadSuccess(int page) {
        Log.i(TAG, " Load Success " + page);
    }

    @Override
    public void API_TableView_Scrollup(int firstlistitem) {

    }

    @Override
    public void API_TableView_Scrolldown(int firstlistitem) {
    }

    @Override
    public void API_TableView_longclick(int row, PIA_KeyValue keyvalue) {
        Log.i(TAG, " LongClick " + keyvalue.get("photo_id"));
    }

    @Override
    public void PIA_Timer_finish() {
        Log.i(TAG, " Timer Finish ");
    }

    @Override
    public void PIA_Timer_run(int time) {
        Log.i(TAG, "Time run " + time);
    }

    @Override
    public void PIA_API_CallBack(Boolean success, PIA_API_Result PIA_result, JSONObject orignal_result) {
        // Receives the reply to the post from API_TableView_ButtonClick; only success is logged,
        // and both result objects are ignored.
        Log.i(TAG, " API_Callback " + success);
    }

    @Override
    public void PIA_API_uploadProgress(String file_keyname, int Upload_Percent) {
        Log.i(TAG, " API Upload proggess " + file_keyname + " , P " + Upload_Percent);
    }

    @Override
    public void PIA_Swipe_view_CallBack(Integer PageId) {
        Log.i(TAG, " Swip "+ PageId);
    }

    @Override
    public void Swipe_view_Click(Integer PageId) {
        Log.i(TAG, " Swip Click " + PageId);
    }

    @Override
    public void PIA_Crop_Success(PIA_Image img) {
        // Shows the cropped file in the "image" slot of tw2, completing the photo path started by
        // the Camera button.
        tw2.setvalue("image", img.filename);
    }

    @Override
    public void Paypal_Fail() {
        Log.i(TAG, " PayPal Fail");
    }

    @Override
    public void Paypal_Success(String payment) {
        Log.i(TAG, " PayPal Success " + payment);

    }

    @Override
    public void Paypal_Cancel() {
        Log.i(TAG, " PayPal Cancel");
    }

    @Override
    public void PIA_MapView_Marker_Click(String marker_id) {
        Log.i(TAG, " Marker ID" + marker_id);
    }

    @Override
    public void PIA_WeChat_login_success(String token) {

    }

    @Override
    public void PIA_WeChat_login_fail() {
        Log.i(TAG, "Wechat Fail");
    }

    @Override
    public void PIA_Download_Success(String filename) {
        Log.i(TAG, " Download File " + filename);
    }

    @Override
    public void PIA_Download_Fail(String error) {
        Log.i(TAG, " Download Error " + error);
    }

    @Override
    public void PIA_Download_Progress(int Upload_Percent) {
        Log.i(TAG, "Download percent " + Upload_Percent);
    }

}
