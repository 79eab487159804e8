/*
 * Builds a 320 by 40 title bar in the main colour, with a centred title, a back button and a share
 * button, then attaches it to the activity's root view. The share button is added only when a
 * share callback is given. Clicks come back here: back closes the page, and share is forwarded to
 * the callback.
 */
package com.evvador.berryen.util;

import android.app.Activity;

import com.evvador.berryen.config;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.View.PIA_View;

public class Top_BarClass implements PIA_Button_CallBack {
    /**
     * Set only when the share button is added, so it is non-null whenever a "share" click can
     * arrive.
     */
    private PIA_Button_CallBack share_callback;
    private final Activity activity;
    public Top_BarClass(Activity act, String title, PIA_Button_CallBack share_callback)
    {

        activity = act;
        PIA_View pview = new PIA_View(activity,0,0,320,40,this);
        pview.style(config.main_color,false);
        pview.add_label(title, 0, 5, 320, 30, config.White_Color, 16, "", PIA_View.aligncenter);
        pview.add_image_button("back",5,5,30,30,"top_back2",0,0,"");
        if(share_callback!=null){
            pview.add_image_button("share",280,5,30,30,"icon_share",0,0,"");
            this.share_callback=share_callback;
        }
        PIA_Func.root_addview(act,pview);

    }
    @Override
    public void PIA_Button_Click(String id)
    {
        switch(id)
        {
            case "back":
                PIA_Open_Page.Close_page(activity);
                break;
            case "share":
                share_callback.PIA_Button_Click("share");
                break;
        }

    }
}
