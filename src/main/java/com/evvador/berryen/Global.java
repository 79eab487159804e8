/*
 * Static values shared between screens, plus two helpers. notice_detail and meeting_detail are
 * public holders that any screen can set and read. home_Top builds a 320 by 45 bar in
 * config.main_color with the logo image. Share sends a fixed prefix followed by desc as text.
 */
package com.evvador.berryen;

import android.app.Activity;

import com.garrirel.pia_framework.Static.PIA_Share;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.View.PIA_View;

import java.util.ArrayList;

public class Global {
    // global put object
    public static PIA_KeyValue notice_detail = new PIA_KeyValue();
    public static PIA_KeyValue meeting_detail = new PIA_KeyValue();
    public static ArrayList<String> compare_del = new ArrayList<>();
    public static PIA_View home_Top(Activity c) {
        PIA_View topview = new PIA_View(c, 0, 0, 320, 45, null);
        topview.style(config.main_color, false);
        topview.add_static_image("logo", 0, 10, 320, 25, false);
        return topview;
    }

    public static void Share(Activity c, String title, String desc, String image) {
        PIA_Share.share_text(c, "Acme Circle - www.acmecircle.example \n\n "+desc);
    }

}
