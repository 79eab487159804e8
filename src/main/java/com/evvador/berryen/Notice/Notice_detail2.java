/*
 * Shows one notice's details, read from Global.notice_detail, on two tabs that share one header
 * strip. The first tab holds a swipeable strip of up to five photos above a scrolling detail view;
 * the second tab is a Guest_View. onCreate builds all the views, then init fills them and selects
 * tab 1. onResume can switch to the second tab when another screen has set a temporary flag.
 * Clicks from the tabs and the detail view all come back through PIA_Button_Click, which switches
 * tabs, shares the notice or opens the join flow.
 */
package com.evvador.berryen.Notice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evvador.berryen.Global;
import com.evvador.berryen.config;
import com.evvador.berryen.login.login;
import com.evvador.berryen.util.Top_BarClass;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Swipe.PIA_Swipe_Photo_View;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_View;

public class Notice_detail2 extends Activity implements PIA_Button_CallBack
{
    private static final String TAG = "Notice_detail2";

    private Top_BarClass topbar;
    private PIA_View pview;
    private PIA_Swipe_Photo_View image;

    private PIA_View tabview1;
    private PIA_View detailview;
    private PIA_View tabview_body;
    private Guest_View guestview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // ################################################################## Init
        PIA_init.init(this);

        // ################################################################## Layout
        // Contents
        setContentView(PIA_init.rootview(this));

        // Top Bar
        topbar = new Top_BarClass(this, PIA_LangString.get("event_detail"), this);

        // ================================================================ Tab Bar
        pview = new PIA_View(this, 0, 40, 320, PIA_Screen.height_320 - 40, this);
        pview.style(config.White_Color, false);
        pview.add_static_image("grey_bg", 0, 0, 320, 40, true);
        pview.add_image_button("tab1", 0, 0, 160, 40, "", 0, 0, "");
        pview.add_image_button("tab2", 160, 0, 160, 40, "", 0, 0, "");
        pview.add_center_text("tab1_text", 0, 10, 160, 20, config.Text_Color, 16, "");
        pview.add_center_text("tab2_text", 160, 10, 160, 20, config.Text_Color, 16, "");
        pview.add_row(0);

        // ================================================================ tab1 - Detail View
        image = new PIA_Swipe_Photo_View(this, 0, 0, 320, 150, null);

        // Starts at y 80, which is 40 for the top bar plus 40 for the tab strip, so the header
        // stays visible.
        tabview1 = new PIA_View(this, 0, 80, 320, PIA_Screen.height_320 - 80, null);
        tabview1.add_view("image", 0, 0, 320, 150, PIA_View.aligncenter);
        tabview1.setview("image", image);
        tabview1.add_row(0);
        // The 230 is the 80 offset plus the 150-high image, so the body fills what is left below
        // the photos; with height_320 at 480 this is 250.
        int tabview1_height = PIA_Screen.height_320 - 230;
        tabview1.add_view("view", 0, 0, 320, tabview1_height, PIA_View.aligncenter);

        detailview = Detail_View.GetView(this, this);
        tabview_body = new PIA_View(this, 0, 0, 320, PIA_Screen.height_320 - 230, null);
        tabview_body.add_pia_view(detailview);
        // Only the vertical scroll wrapper is placed in the slot, so a long detail text scrolls
        // inside this fixed area.
        tabview1.setview("view", tabview_body.get_vscroll());

        // ================================================================ tab2 - Guest View
        guestview = new Guest_View(this);

        // Must run after image, detailview and guestview exist, because init fills them and
        // change_tab shows or hides tabview1 and guestview.
        init();

        // Contents
        PIA_Func.root_addview(this, pview);
        PIA_Func.root_addview(this, tabview1);
        PIA_Func.root_addview(this, guestview.get_view());

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The flag is cleared right after the check, so only the next resume after it is set jumps
        // to the guest tab.
        if (PIA_Temp.value.get("goto_guestview").equals("1"))
        {
            change_tab(2);
        }
        PIA_Temp.value.set("goto_guestview", "");

    }

    private PIA_KeyValue ptable;

    private void init()
    {
        ptable = Global.notice_detail;
        pview.setvalue("tab1_text", PIA_LangString.get("detail"));
        // The attendance tab shows the join count in brackets, e.g. total_join "12" gives
        // attendance(12); update_count later rewrites the same text.
        pview.setvalue("tab2_text", PIA_LangString.get("attendance") + "(" + ptable.get("total_join") + ")");

        // Sub Image -------------------------------
        String sub_image;
        // Slots notice_image1 to notice_image5 are read, backslashes become forward slashes, and
        // only values containing "http" are added, so empty slots add no photo.
        for (int i = 1; i <= 5; i++)
        {
            sub_image = ptable.get("notice_image" + i);
            sub_image = sub_image.replace("\\", "/");
            if (sub_image.contains("http"))
            {
                image.add_image(sub_image, true);
            }
        }

        // Detail
        detailview.setvalue(ptable);

        // current_tab is still 0 here, so this call always applies the tab 1 styling.
        change_tab(1);

    }

    /**
     * Lets other code refresh the attendance count without rebuilding the screen.
     */
    public void update_count(int total_join)
    {
        pview.setvalue("tab2_text", PIA_LangString.get("attendance") + "(" + total_join + ")");
    }

    /**
     * 0 means no tab has been styled yet, so the first change_tab call always takes effect.
     */
    private int current_tab = 0;

    private void change_tab(int index)
    {
        // Selecting the tab already shown does nothing.
        if (current_tab != index)
        {
            // Any index other than 1 selects the guest tab.
            if (index == 1)
            {
                // The active tab gets main_bg with grey_line text, and the other tab gets grey_bg
                // with the fixed colour literal.
                pview.setvalue("tab1", "main_bg");
                pview.setcolor("tab1_text", config.grey_line);
                pview.setvalue("tab2", "grey_bg");
                pview.setcolor("tab2_text", "#690B55");
                tabview1.setVisibility(View.VISIBLE);
                guestview.hide();

                current_tab = 1;
            }
            else
            {
                pview.setvalue("tab2", "main_bg");
                pview.setcolor("tab2_text", config.grey_line);
                pview.setvalue("tab1", "grey_bg");
                pview.setcolor("tab1_text", "#690B55");
                guestview.show();
                tabview1.setVisibility(View.GONE);

                current_tab = 2;
            }
        }
    }

    @Override
    public void PIA_Button_Click(String tag)
    {
        Log.i(TAG, "Click " + tag);
        // "tab1" and "tab2" come from the strip above; "share" and "join" are not added in this
        // file and arrive from other views built with this activity as their callback.
        switch (tag)
        {
            case "tab1":
                change_tab(1);
                break;
            case "tab2":
                change_tab(2);
                break;
            case "share":
            {
                // The share text is the title, a blank line, the detail text, then labelled Date,
                // Time, Venue and Price lines.
                String sharing_detail = Global.notice_detail.get("notice_title") + "\n\n" +
                        Global.notice_detail.get("notice_detail") +
                        "\n\nDate : " + Global.notice_detail.get("notice_date") +
                        "\nTime : " + Global.notice_detail.get("notice_time") +
                        "\nVenue : " + Global.notice_detail.get("notice_venue") +
                        "\nPrice : " + Global.notice_detail.get("notice_price") +
                        "\n";
                Global.Share(this, Global.notice_detail.get("notice_title"), sharing_detail, Global.notice_detail.get("notice_image1"));
            }
            break;
            case "join":
            {
                // An empty session id means no member is logged in, so the login page opens
                // instead of Join_Event.
                if (PIA_LocalValue.get("member_session_id").length() == 0)
                {
                    PIA_Open_Page.New_Page(this, login.class);
                } else
                {
                    PIA_Open_Page.New_Page(this, Join_Event.class);
                }
            }
            break;
        }
    }

}
