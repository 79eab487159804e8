/*
 * Shows one training meeting, read from Global.meeting_detail, in a single scrolling page: an
 * icon, title, detail text, date and time rows, and a start button. onCreate builds the keyed
 * views, init fills them, and the start click opens the meeting's Zoom join URL for logged-in
 * members or a popup message for anyone else.
 */
package com.evvador.berryen.Training;

import android.app.Activity;
import android.os.Bundle;

import com.evvador.berryen.Global;
import com.evvador.berryen.config;
import com.evvador.berryen.util.Popup;
import com.evvador.berryen.util.Top_BarClass;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_View;

public class Training_Detail extends Activity implements PIA_Button_CallBack
{
    private Top_BarClass topbar;
    private PIA_View pview;
    private Popup popup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // ################################################################## Layout
        // Contents
        setContentView(PIA_init.rootview(this));

        // Top Bar
        topbar = new Top_BarClass(this, PIA_LangString.get("training_detail"), null);

        // Main Body
        pview = new PIA_View(this, 0, 40, 320, PIA_Screen.height_320 - 40, this);
        pview.style(config.White_Color, false);
        pview.add_static_image("icon_train", 80, 10, 160, 160, false);
        pview.add_row(10);
        pview.add_text("meeting_title", 10, 0, 300, 0, config.Text_Color, 16, "");
        pview.add_row(5);
        pview.add_text("meeting_detail", 10, 0, 300, 0, config.TextGrey_Color, 14, "");

        // Date
        pview.add_row(10);
        pview.add_static_image("grey_bg", 0, 0, 320, 30, true);
        pview.add_label(PIA_LangString.get("basic_information"), 10, 5, 200, 20, config.main_color, 16, "", PIA_View.alignleft);

        pview.add_row(0);
        pview.add_label(PIA_LangString.get("date"), 10, 10, 200, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        // Runs from x 100 to 310, so the value lines up at the right edge across from the label at
        // x 10.
        pview.add_right_text("meeting_date", 100, 10, 210, 20, config.Text_Color, 16, "");
        pview.add_row(10);
        pview.add_line(10, 0, 310, config.grey_line);

        // Time
        pview.add_row(0);
        pview.add_label(PIA_LangString.get("time"), 10, 10, 200, 20, config.Text_Color, 16, "", PIA_View.alignleft);
        pview.add_right_text("meeting_time", 100, 10, 210, 20, config.Text_Color, 16, "");

        pview.add_row(10);
        pview.add_line(10, 0, 310, config.grey_line);

        // Start - Zoom
        pview.add_row(0);
        pview.add_button("start", 70, 30, 180, 40, PIA_LangString.get("start"), config.White_Color, config.main_color, 16, "", 20, 0, "");

        pview.add_row(20);

        // popup
        popup = new Popup(this);

        // Runs after every keyed element has been added, so the values have targets to fill.
        init();

        // Contents
        PIA_Func.root_addview(this, pview.get_vscroll());
    }

    private void init()
    {
        PIA_KeyValue ptable = Global.meeting_detail;
        // The whole meeting table goes to the view in one call, and no field is set by name here.
        pview.setvalue(ptable);
    }

    @Override
    public void PIA_Button_Click(String tag)
    {
        switch (tag)
        {
            case "start":
            {

                // An empty session id means no one is logged in, so a message is shown and no URL
                // is opened.
                if (PIA_LocalValue.get("member_session_id").length() == 0)
                {
                    popup.close_message(PIA_LangString.get("login_zoom"));
                } else
                {
                    // zoom_meeting_id is appended as it is, e.g. id 12345 makes the URL end in
                    // /j/12345.
                    String url = "https://zoom.us/j/" + Global.meeting_detail.get("zoom_meeting_id");
                    PIA_Func.open_url(this, url);
                }
            }
            break;
        }
    }

}
