/*
 * Shows one FAQ category as a scrolling list. onCreate builds a top bar and a white panel that
 * holds a PIA_API_TableView, gives the table a row template, and then asks the table to load its
 * rows from config.faq_list. The request carries the API key, language, member session and the
 * category id read from PIA_Temp. This activity is the table's callback, but only the row-init
 * hook returns anything, and it returns the template view unchanged.
 */
package com.evvador.berryen.FAQ;

import android.app.Activity;
import android.os.Bundle;

import com.evvador.berryen.config;
import com.evvador.berryen.util.Top_BarClass;
import com.garrirel.pia_framework.API.PIA_API_TableView;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_API_TableView_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_View;

/**
 * Questions and answers of the FAQ category that p3_view put in PIA_Temp "faq_id".
 */
public class Faq_list extends Activity implements PIA_API_TableView_CallBack
{
    private Top_BarClass topbar;
    private PIA_View pview;
    private PIA_View item;
    private PIA_API_TableView tableview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(PIA_init.rootview(this));

        topbar = new Top_BarClass(this, PIA_LangString.get("fag"), null);

        // The panel starts 40 units down and is 40 units shorter than PIA_Screen.height_320, so it
        // fills the screen below that strip; the table inside uses the same height, so both end at
        // the same bottom edge.
        pview = new PIA_View(this, 0, 40, 320, PIA_Screen.height_320 - 40, null);
        pview.style(config.White_Color, false);
        pview.add_view("tableview", 0, 0, 320, PIA_Screen.height_320 - 40, PIA_View.aligncenter);

        // One row per question: the question, its answer under it, then a dividing line.
        item = new PIA_View(this, 0, 0, 320, 0, null);
        item.add_text("faq_question", 10, 10, 300, 0, config.main_color, 16, "");
        item.add_row(5);
        item.add_text("faq_answer", 10, 0, 300, 0, config.Text_Color, 14, "");
        item.add_row(10);
        item.add_line(0, 0, 320, config.grey_line);

        // The table is given the row template and this activity as its callback, and is then
        // placed in the panel's "tableview" slot.
        tableview = new PIA_API_TableView(this, item, 0, 0, 320, PIA_Screen.height_320 - 40, 1, this);
        pview.setview("tableview", tableview);
        PIA_Func.root_addview(this, pview);

        // The four posted fields are the whole request; faq_cat_id picks which category's
        // questions the server returns.
        PIA_KeyValue post = new PIA_KeyValue();
        post.set("apikey", config.apikey);
        post.set("lang_id", config.lang_id);
        post.set("member_session_id", PIA_LocalValue.get("member_session_id"));
        post.set("faq_cat_id", PIA_Temp.value.get("faq_id"));
        tableview.load_api(config.faq_list, post, 100);
    }

    @Override
    public PIA_View API_TableView_Initrow(PIA_View view, PIA_KeyValue value, int n) {
        return view;
    }

    /**
     * The remaining callbacks are empty, so selecting, long-pressing, tapping buttons in or
     * scrolling the list does nothing on this screen.
     */
    @Override
    public void API_TableView_LoadSuccess(int n) {

    }

    @Override
    public void API_TableView_Selectrow(int n, PIA_KeyValue value) {

    }

    @Override
    public void API_TableView_longclick(int n, PIA_KeyValue value) {

    }

    @Override
    public void API_TableView_ButtonClick(int n, String btn_cmd, PIA_View item) {

    }

    @Override
    public void API_TableView_Scrollup(int y) {

    }

    @Override
    public void API_TableView_Scrolldown(int y) {

    }
}
