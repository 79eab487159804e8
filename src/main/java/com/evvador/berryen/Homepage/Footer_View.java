/*
 * Bottom menu bar of six tabs, held in static fields and shared across the app. init must be
 * called before get_view or click_button. For each tab it lays out a background, an icon, a
 * caption and a transparent tap button that reports "footer1" to "footer6" to the given callback.
 * click_button moves the highlight from the previous tab to the new one.
 */
package com.evvador.berryen.Homepage;

import android.content.Context;

import com.evvador.berryen.config;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_View;

public class Footer_View {
    private static final String TAG = "FooterView";
    private static PIA_View pview;
    private static PIA_Button_CallBack callback;
    private static Boolean isshow = true;
    public static final int height = config.footer_height;
    private static int current_menu = 0;


    public static void init (Context context, PIA_Button_CallBack action){
        callback = action;
        pview = new PIA_View(context,0, PIA_Screen.height_320 - height,320,height,action);
        int bw = 53;
        // Index 0 is a blank placeholder so captions line up with tab numbers 1 to 6.
        String[] menu_text = {"",PIA_LangString.get("announcement"), PIA_LangString.get("succ_tips"), PIA_LangString.get("notice_board"), PIA_LangString.get("training"), PIA_LangString.get("fag"), PIA_LangString.get("setting")};
        for (int n=1; n<=6; n++){
            // Each tab is 53 wide, so tab 6 starts at 265 and ends at 318 of the 320 width.
            int x = (n-1) * bw;
            pview.add_image("bg_" + n,x,0,bw,height,true,0,0,"");
            pview.add_image( "icon_" + n, x, 5, bw, 40, false,0,0,"");
            pview.add_center_text("text_" + n, x,42,bw,20,config.Footer_text_Color, 12,"");
            pview.add_image_button("footer" + n, x,0,bw,height - 3,"",0,0,"");
            pview.setvalue("bg_" + n,"c0");
            pview.setvalue("icon_" + n,"menu" + n);
            pview.setvalue("text_" + n, menu_text[n]);
        }
    }

    public static PIA_View get_view(){
        return pview;
    }


    /**
     * The old tab is reset first, and menu 0 leaves no tab highlighted. A selected tab n gets
     * background "c"+n, icon "menu"+n+"_on" and white text.
     */
    public static void click_button(int menu){
        if(current_menu > 0) {
            pview.setvalue("bg_" + current_menu, "c0");
            pview.setvalue("icon_" + current_menu, "menu" + current_menu);
            pview.setcolor("text_" + current_menu, config.Footer_text_Color);
        }
        current_menu = menu;
        if(menu > 0) {
            pview.setvalue("bg_" + current_menu, "c" + current_menu);
            pview.setvalue("icon_" + current_menu, "menu" + current_menu + "_on");
            pview.setcolor("text_" + current_menu, config.White_Color);
        }
    }
}
