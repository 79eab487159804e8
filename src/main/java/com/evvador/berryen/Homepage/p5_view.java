/*
 * Builds a home tab page that shows a list of notices fetched from the server and reacts to taps
 * on rows and on buttons inside each row. The constructor places a header from Global.home_Top
 * above a PIA_API_TableView whose rows are built from the Notice_item template. start() first
 * sends the device push token to the server, and the list is fetched only from that request's
 * success or error callback, so the token update always comes before the list load. Row taps and
 * the detail button store the row's data in Global.notice_detail before opening a detail page.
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

public class p5_view implements Base_View, PIA_Button_CallBack, PIA_API_TableView_CallBack, API_CallBack {
    private static final String TAG = "p5_view";

    private boolean isload = false;

    private final Activity activity;

    /**
     * pia_view
     */
    private final PIA_View pview;
    /**
     * Row template from Notice_item that the table view uses to draw each notice.
     */
    private final PIA_View item;

    /**
     * tableview
     */
    private final PIA_API_TableView tableview;

    private final Notice_Action notice_action;
    private final API api;

    public p5_view(Activity activity) {

        this.activity = activity;

        /**
         * 設定tableview
         */

        pview = new PIA_View(activity, 0, 0, 320, PIA_Screen.height_320 - config.footer_height, null);
        pview.style(config.bg_color, false);

        pview.add_pia_view(Global.home_Top(this.activity));

        pview.add_row(0);
        // The table height is the screen height less the footer and a further 45 units; for
        // example, a height of 568 with a footer of 50 gives 473.
        int tableview_height = PIA_Screen.height_320 - config.footer_height - 45;
        // Reserves a slot named "tableview"; setview below must use the same name to put the table
        // view into it.
        pview.add_view("tableview", 10, 10, 300, tableview_height, PIA_View.aligncenter);

        item = Notice_item.Item(activity);
        // Passing this registers the class for the table view's row setup, selection, button and
        // load callbacks.
        tableview = new PIA_API_TableView(activity, item, 0, 0, 320, tableview_height, 1, this);
        tableview.set_gap(8);

        pview.setview("tableview", tableview);


        notice_action = new Notice_Action(this.activity);
        // Requests made through this object answer in API_CallBack or API_CallBack_Error below.
        api = new API(this.activity, true, this);

    }

    /**
     * post_clear drops any fields left from an earlier call, so only the token and the mobile type
     * are sent.
     */
    @Override
    public void start() {
        /**
         * Push token 更新
         */
        api.post_clear();

        api.post.set("push_token", PIA_GCM.get_token());
        api.post.set("mobile_type", "1");

        api.call(config.token_update, true);
    }


    /**
     * Builds a new request with notice_nature 2, the api key, the language and the stored session
     * id, then has the table view call notice_list2 with it, passing 20 as the last argument.
     */
    private void load_data() {
        PIA_KeyValue post = new PIA_KeyValue();

        post.set("notice_nature", 2);
        post.set("apikey", config.apikey);
        post.set("lang_id", config.lang_id);
        post.set("member_session_id", PIA_LocalValue.get("member_session_id"));

        tableview.load_api(config.notice_list2, post, 20);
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

    /**
     * Opens page1_detail whatever buttonName is.
     */
    @Override
    public void PIA_Button_Click(String buttonName) {
        PIA_Open_Page.New_Page(activity, page1_detail.class);

    }

    /**
     * Reads the row from the table view's own data rather than from Item; a notice_type of "1"
     * opens Notice_detail1, and any other value opens Notice_detail2.
     */
    @Override
    public void API_TableView_Selectrow(int rowIndex, PIA_KeyValue Item) {
        Global.notice_detail = tableview.get_sdata(rowIndex);
        Log.i(TAG, "Notice Detail " + Global.notice_detail.get("notice_detail"));

        if (Global.notice_detail.get("notice_type").equals("1")) {
            PIA_Open_Page.New_Page(activity, Notice_detail1.class);
        } else {
            PIA_Open_Page.New_Page(activity, Notice_detail2.class);
        }
    }

    @Override
    public PIA_View API_TableView_Initrow(PIA_View view, PIA_KeyValue sdata, int rowindex) {

        Log.i(TAG, "img " + sdata.get("notice_image1").replace("\\", "/"));

        // An empty business_unit keeps the template style; "3" gives a border in
        // business_color[3], and numbers outside 1 to 5 change nothing.
        if (sdata.get("business_unit").length() > 0) {
            int x = Integer.parseInt(sdata.get("business_unit"));
            if (x >= 1 && x <= 5) {
                view.style(config.White_Color, 3, config.business_color[x], 3);
                Log.i(TAG, "Set Board " + config.business_color[x]);
            }
        }

        // Backslashes in the image path become forward slashes, so a\b.jpg turns into a/b.jpg; an
        // empty path leaves the image field as it is.
        if (sdata.get("notice_image1").length() > 0) {
            view.setvalue("notice_image1", sdata.get("notice_image1").replace("\\", "/"));
        }

        return view;
    }

    /**
     * Picks the action from the button name set in the row template; names with no case do
     * nothing.
     */
    @Override
    public void API_TableView_ButtonClick(int index, String Btn_name, PIA_View view) {

        /**
         * 依Btn_name 區分圖鈕
         */

        switch (Btn_name) {

            case "detail":
                Global.notice_detail = tableview.get_sdata(index);

                if (Global.notice_detail.get("notice_type").equals("1")) {
                    PIA_Open_Page.New_Page(activity, Notice_detail1.class);
                } else {
                    PIA_Open_Page.New_Page(activity, Notice_detail2.class);
                }
                break;
            // The like, support, love and comment actions pass only the row's notice_id to
            // Notice_Action.
            case "like_button":
                notice_action.notice_like(tableview.get_sdata(index).get("notice_id"));
                break;
            case "support_button":
                notice_action.notice_support(tableview.get_sdata(index).get("notice_id"));
                break;

            case "love_button":
                notice_action.notice_love(tableview.get_sdata(index).get("notice_id"));
                break;
            case "share_button":

                // Shares the row's title, detail text and notice_sharing value.
                PIA_KeyValue sdata = tableview.get_sdata(index);
                Global.Share(activity, sdata.get("notice_title"), sdata.get("notice_detail"), sdata.get("notice_sharing"));
                break;
            case "comment":
                notice_action.notice_comment(tableview.get_sdata(index).get("notice_id"));
                break;
        }
    }

    @Override
    public void API_TableView_LoadSuccess(int index) {
        isload = true;
    }

    @Override
    public void API_TableView_Scrollup(int index) {

    }

    @Override
    public void API_TableView_Scrolldown(int index) {

    }

    @Override
    public void API_TableView_longclick(int index, PIA_KeyValue Item) {

    }

    /**
     * Once the token update succeeds, the list is loaded.
     */
    @Override
    public void API_CallBack(API_Result result) {
        load_data();
    }

    /**
     * On failure the stored session id is cleared before loading, so the list request goes out
     * with an empty member_session_id.
     */
    @Override
    public void API_CallBack_Error(String message) {
        PIA_LocalValue.set("member_session_id", "");
        load_data();
    }
}
