/*
 * Shows the second detail page, set up like the first. A full-screen view holds one static 320 by
 * 550 image, and its scroll wrapper is added to the root page.
 */
package com.evvador.berryen.demo;

import android.app.Activity;
import android.os.Bundle;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.View.PIA_View;

public class page2_detail  extends Activity {

    private PIA_View pview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PIA_init.init(this);
        //设置手机的根页面
        setContentView(PIA_init.rootview(this));

        //创建一个通用显示区域view
        pview = new PIA_View(this, 0, 0,320, PIA_Screen.height_320,null);

        //增加静态图片
        pview.add_static_image("page2_detail",0,0,320,550,true);
        //将view加入到手机屏幕中显示
        PIA_Func.root_addview(this, pview.get_vscroll());
    }

}
