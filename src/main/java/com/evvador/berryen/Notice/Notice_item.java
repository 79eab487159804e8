/*
 * Builds one notice card layout, 300 wide, as rows: a title with a detail button, a 150-high
 * image, a row of four action buttons, and a comment prompt. The view comes back empty; callers
 * fill it through its keys and receive clicks by tag.
 */
package com.evvador.berryen.Notice;

import android.app.Activity;

import com.evvador.berryen.config;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_View;

public class Notice_item
{
    /**
     * Each call builds a new view that is not yet filled, so every list row needs its own call.
     */
    public static PIA_View Item(Activity active)
    {
        int icon_size;

        // pview ------------------------------------------------------------------------------------------------
        PIA_View pview = new PIA_View(active, 0, 0, 300, 0, null);
        pview.style(config.White_Color, 3, config.White_Color, 3);

        pview.add_text("notice_title", 10, 10, 210, 0, config.Text_Color, 16, "");
        // Sits at x 220, just right of the 210-wide title, so long titles wrap before they reach
        // it.
        pview.add_button("detail", 220, 11, 70, 30, PIA_LangString.get("detail"), config.White_Color, config.main_color, 14, "", 15, 0, "");

        pview.add_row(10);

        pview.add_image("notice_image1", 0, 0, 300, 150, true, 0, 0, "");

        pview.add_row(10);

        // Each action is an icon, a label placed icon_size + 3 (31) to the right of it, and an
        // 80-wide image button at the same x that carries the click tag.
        icon_size = 28;
        int icon_x = 8;
        pview.add_static_image("icon_like", icon_x, 0, icon_size, icon_size, false);
        pview.add_label(PIA_LangString.get("like"), icon_x + icon_size + 3, 6, 100, 20, config.TextGrey_Color, 14, "", PIA_View.alignleft);
        pview.add_image_button("like_button", icon_x, 0, 80, 30, "", 0, 0, "");
        // The steps 65, 85 and 70 place the icons at x 8, 73, 158 and 228.
        icon_x += 65;
        pview.add_static_image("icon_support", icon_x, 0, icon_size, icon_size, false);
        pview.add_label(PIA_LangString.get("support"), icon_x + icon_size + 3, 6, 100, 20, config.TextGrey_Color, 14, "", PIA_View.alignleft);
        pview.add_image_button("support_button", icon_x, 0, 80, 30, "", 0, 0, "");
        icon_x += 85;
        pview.add_static_image("icon_love", icon_x, 0, icon_size, icon_size, false);
        pview.add_label(PIA_LangString.get("love"), icon_x + icon_size + 3, 6, 100, 20, config.TextGrey_Color, 14, "", PIA_View.alignleft);
        pview.add_image_button("love_button", icon_x, 0, 80, 30, "", 0, 0, "");
        icon_x += 70;
        pview.add_static_image("icon_share", icon_x, 0, icon_size, icon_size, false);
        pview.add_label(PIA_LangString.get("share"), icon_x + icon_size + 3, 6, 100, 20, config.TextGrey_Color, 14, "", PIA_View.alignleft);
        pview.add_image_button("share_button", icon_x, 0, 80, 30, "", 0, 0, "");

        pview.add_row(10);
        // The untagged outlined button and the label form the comment prompt; the full-width
        // "comment" button added on top carries the click.
        pview.add_button("", 8, 0, 284, 30, "", config.Text_Color, config.White_Color, 14, "", 5, 1, config.TextGrey_Color);
        pview.add_label(PIA_LangString.get("write_comment") + "...", 15, 5, 200, 20, config.TextGrey_Color, 14, "", PIA_View.alignleft);
        pview.add_image_button("comment", 0, 0, 300, 30, "", 5, 3, config.TextGrey_Color);

        pview.add_row(10);
        return pview;
    }
}
