/*
 * Builds the FAQ category page of the home screen: a white panel with the shared home header and a
 * table that fills the rest of the height. The table draws each category from a row template and
 * fetches its rows from the FAQ category endpoint on both start and resume, so the list is
 * requested again each time the page returns. The table reports back through the callback methods
 * here. Picking a row hands the category id to the next page through PIA_Temp and opens the FAQ
 * list.
 */
package com.evvador.berryen.Homepage;

import android.app.Activity;
import android.view.View;

import com.evvador.berryen.FAQ.Faq_list;
import com.evvador.berryen.Global;
import com.evvador.berryen.config;
import com.garrirel.pia_framework.API.PIA_API_TableView;
import com.garrirel.pia_framework.CallBack.PIA_API_TableView_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_View;

public class p3_view implements Base_View,PIA_Button_CallBack,PIA_API_TableView_CallBack {
    private final Activity activity;
    private final PIA_View pview;
    /**
     * Row template given to the table: a text element keyed faq_cat_name with a right arrow at the
     * far edge, followed by a 10-unit row gap.
     */
    private final  PIA_View item;
    private final PIA_API_TableView tableview;
    /**
     * Set to true when the table reports a successful load and never reset afterwards.
     */
    private boolean isload = false;
    public p3_view(Activity context){
        this.activity = context;
        this.pview = new PIA_View(context, 0, 0, 320,(PIA_Screen.height_320 - config.footer_height),null);
        this.pview.style(config.White_Color,false);
        this.pview.add_pia_view(Global.home_Top(activity));
        this.pview.add_row(0);
        // Remaining height below the header bar
        int tableview_height = PIA_Screen.height_320 - config.footer_height - 45;
        this.pview.add_view("tableview", 0, 0, 320, tableview_height, PIA_View.aligncenter);
        this.item = new PIA_View(activity,0,0,320,0,null);
        this.item.add_text("faq_cat_name", 10, 10, 290,   0, config.Text_Color, 16, "");
        this.item.add_static_image("arrow_right", 300, 10, 10, 20, false);
        this.item.add_row(10);
        this.tableview = new PIA_API_TableView(context, this.item, 0, 0, 320,tableview_height, 1, this);
        this.pview.setview("tableview", this.tableview);
    }
    public void start(){
        PIA_KeyValue post= new PIA_KeyValue();
        post.set("apikey", config.apikey);
        post.set("lang_id", config.lang_id);
        post.set("member_session_id", PIA_LocalValue.get("member_session_id"));
        // Sends the same request as resume: apikey, language and the stored member_session_id,
        // posted to the category endpoint.
        this.tableview.load_api(config.faq_category_list,post,100);

    }
    public void close(){

    }
    public View get_view(){
        return this.pview;
    }

    public void resume(){
        PIA_KeyValue post= new PIA_KeyValue();
        post.set("apikey", config.apikey);
        post.set("lang_id", config.lang_id);
        post.set("member_session_id", PIA_LocalValue.get("member_session_id"));
        this.tableview.load_api(config.faq_category_list, post, 100);

    }



    public void PIA_Button_Click(String cmd){
    }
    @Override
    public void API_TableView_Selectrow(int n, PIA_KeyValue value) {
        PIA_Temp.value.set("faq_id", value.get("faq_cat_id"));
        PIA_Open_Page.New_Page(this.activity, Faq_list.class);
    }

    @Override
    public PIA_View API_TableView_Initrow(PIA_View view, PIA_KeyValue value, int n) {
        if (n % 2 == 0) {
            view.style(config.Grey_color, false);
        } else {
            view.style(config.Dark_Grey_color, false);
        }
        return view;

    }

    @Override
    public void API_TableView_ButtonClick(int n, String btn_cmd, PIA_View item) {

    }

    @Override
    public void API_TableView_LoadSuccess(int n) {
        this.isload = true;

    }

    @Override
    public void API_TableView_Scrollup(int y) {

    }

    @Override
    public void API_TableView_Scrolldown(int y) {

    }

    @Override
    public void API_TableView_longclick(int n, PIA_KeyValue data) {

    }
}
