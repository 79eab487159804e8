/*
 * Home tab that lists notices from the server in an API-driven table. Each start first posts this
 * device's push token, with mobile type "1", to config.token_update. Whether that succeeds or
 * fails, load_data then asks the table to fetch config.notice_list, and a failed token update
 * first clears the stored "member_session_id". Rows are styled in API_TableView_Initrow. Row taps
 * and row buttons open notice details, send like, support or love actions, share, or comment
 * through Notice_Action and Global.
 */
package com.evvador.berryen.Homepage;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.Global;
import com.evvador.berryen.Notice.Notice_Action;
import com.evvador.berryen.Notice.Notice_detail1;
import com.evvador.berryen.Notice.Notice_detail2;
import com.evvador.berryen.Notice.Notice_item;
import com.evvador.berryen.config;
import com.evvador.berryen.demo.page1_detail;
import com.garrirel.pia_framework.API.PIA_API_TableView;
import com.garrirel.pia_framework.CallBack.PIA_API_TableView_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_View;
import com.garrirel.pia_framework.gcm.PIA_GCM;

public class p1_view implements  Base_View , PIA_Button_CallBack, PIA_API_TableView_CallBack , API_CallBack{
    private static final String TAG = "p1_view";
    private final Activity activity;
    private final PIA_API_TableView tableview;
    private final PIA_View pview;
    private final Notice_Action notice_action;
    private boolean isload = false;
    private final PIA_View item;
    private final API api;
    public p1_view(Activity c){
        this.activity = c;
        // The tab height leaves room for the shared footer.
        pview = new PIA_View(c,0,0,320, PIA_Screen.height_320-config.footer_height,null);
        pview.style(config.bg_color,false);
        pview.add_pia_view(Global.home_Top(activity));
        pview.add_row(0);
        // Table height is the tab height minus 45; p2_view uses the same sum.
        int tableview_height = PIA_Screen.height_320 - config.footer_height - 45;
        pview.add_view("tableview",10,10,300, tableview_height,PIA_View.aligncenter);
        item = Notice_item.Item(c);
        tableview = new PIA_API_TableView(c,item,0,0,320, tableview_height , 1 ,this);
        tableview.set_gap(8);
        pview.setview("tableview",tableview);
        notice_action = new Notice_Action(activity);
        // One API object is reused for every start, and post_clear empties its parameters before
        // each call.
        api = new API(activity, true, this);
    }

    @Override
    public void start() {
        api.post_clear();
        api.post.set("push_token", PIA_GCM.get_token() );
        api.post.set("mobile_type", "1");
        // The notice list loads only from the two callbacks below, so every start reloads it after
        // this call replies.
        api.call(config.token_update, true);
    }


    private void load_data(){
        PIA_KeyValue post = new PIA_KeyValue();
        post.set("notice_nature",1);
        post.set("apikey",config.apikey);
        post.set("lang_id", config.lang_id);
        post.set("member_session_id", PIA_LocalValue.get("member_session_id"));
        // The session id may be empty here after a failed token update.
        tableview.load_api(config.notice_list,post,20);
    }


    @Override
    public void close() {

    }


    @Override
    public View get_view() {
        return pview;
    }

    @Override
    public void resume() {

    }

    @Override
    public void PIA_Button_Click(String button) {
         PIA_Open_Page.New_Page(activity, page1_detail.class);
    }

    @Override
    public void API_TableView_Selectrow(int i, PIA_KeyValue keyValue) {
        // The chosen row's data goes to Global.notice_detail for the detail page; notice_type "1"
        // opens Notice_detail1 and any other value opens Notice_detail2.
        Global.notice_detail = tableview.get_sdata(i);
        Log.i(TAG,"Notice Detail " + Global.notice_detail.get("notice_detail"));
        if(Global.notice_detail.get("notice_type").equals("1"))
            PIA_Open_Page.New_Page(activity,Notice_detail1.class);
        else
            PIA_Open_Page.New_Page(activity,Notice_detail2.class);
    }

    @Override
    public void API_TableView_longclick(int i, PIA_KeyValue keyValue) {

    }

    @Override
    public PIA_View API_TableView_Initrow(PIA_View pia_view, PIA_KeyValue keyValue, int i) {
        Log.i(TAG,"img " + keyValue.get("notice_image1").replace("\\","/"));
        // A business_unit of 1 to 5 picks a border color from config.business_color, so "3" gives
        // business_color[3]. An empty value or one outside that range keeps the template's style.
        if(keyValue.get("business_unit").length() > 0) {
            int x = Integer.parseInt(keyValue.get("business_unit"));
            if( x>=1 && x<=5) {
                pia_view.style(config.White_Color, 3, config.business_color[x], 3);
                Log.i(TAG,  "Set Board " + config.business_color[x] );
            }
        }
        // Backslashes in the image path become forward slashes, so "a\b.jpg" is shown as
        // "a/b.jpg"; an empty path leaves the template image.
        if(keyValue.get("notice_image1").length()>0)
            pia_view.setvalue("notice_image1",keyValue.get("notice_image1").replace("\\","/"));
        return pia_view;
    }

    @Override
    public void API_TableView_ButtonClick(int i, String s, PIA_View pia_view) {
        // Row buttons act on the data of row i, and "detail" does the same as a row tap.
        switch(s){
            case "detail":
                Global.notice_detail = tableview.get_sdata(i);
                if(Global.notice_detail.get("notice_type").equals("1"))
                    PIA_Open_Page.New_Page(activity, Notice_detail1.class);
                else
                    PIA_Open_Page.New_Page(activity, Notice_detail2.class);
                break;
            case "like_button":
                notice_action.notice_like( tableview.get_sdata(i).get("notice_id") );
                break;
            case "support_button":
                notice_action.notice_support( tableview.get_sdata(i).get("notice_id") );
                break;
            case "love_button":
                notice_action.notice_love( tableview.get_sdata(i).get("notice_id") );
                break;
            case "share_button":
                PIA_KeyValue sd = tableview.get_sdata(i);
                Global.Share(activity, sd.get("notice_title"),sd.get("notice_detail"),sd.get("notice_image1"));
                break;
            case "comment":
                notice_action.notice_comment(tableview.get_sdata(i).get("notice_id"));
                break;
        }

    }

    @Override
    public void API_TableView_LoadSuccess(int i) {
        isload = true;
    }

    @Override
    public void API_TableView_Scrollup(int i) {

    }

    @Override
    public void API_TableView_Scrolldown(int i) {

    }

    @Override
    public void API_CallBack(API_Result PIA_result) {
        load_data();
    }

    @Override
    public void API_CallBack_Error(String error) {
        // A failed token update is treated as an ended session: the id is cleared and notices load
        // without it.
        PIA_LocalValue.set("member_session_id","");
        load_data();
    }
}
