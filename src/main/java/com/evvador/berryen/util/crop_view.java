/*
 * Builds a full-screen crop panel and adds it hidden to the root view. A caller loads an image
 * with set_image, may call set_radio, then calls show. Save asks the crop view to write a file,
 * and the result arrives in PIA_Crop_Success, which stores it in imageview, hides the panel and
 * sends "crop_image" to the caller. Cancel only hides the panel.
 */
package com.evvador.berryen.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.evvador.berryen.config;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Crop_ImageView_CallBack;
import com.garrirel.pia_framework.Ext_View.PIA_Crop_ImageView;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_Image;
import com.garrirel.pia_framework.View.PIA_View;

public class crop_view implements PIA_Crop_ImageView_CallBack,PIA_Button_CallBack {
    private static final String TAG ="crop view" ;
    private final PIA_Button_CallBack callback;
    private final PIA_Crop_ImageView cimage;
    private final PIA_View pview;
    /**
     * True while the panel is shown; cleared on both success and cancel.
     */
    public boolean isshow=false;
    /**
     * Result of the last successful crop; read it after "crop_image" reaches the callback.
     */
    public PIA_Image imageview;

    public crop_view(Context c,PIA_Button_CallBack cb)
    {
        callback = cb;
        pview=new PIA_View(c,0,0,320,PIA_Screen.height_320,this);
        pview.style(config.bg_color,false);
        pview.add_static_image("grey2_bg", 0, 0, 320, 35, true);
        pview.add_label(PIA_LangString.get("crop_photo"), 0, 5, 320, 25, config.main_color, 20, "", PIA_View.aligncenter);
        pview.add_row(0);
        pview.add_view("view",0,0,320,PIA_Screen.height_320-120,PIA_View.aligncenter);

        pview.add_button("save", 10, PIA_Screen.height_320 - 110, 145, 40, PIA_LangString.get("save"), config.White_Color, config.main_color, 18, "", 5, 0, "");
        pview.add_button("cancel", 165, PIA_Screen.height_320 - 110, 145, 40, PIA_LangString.get("cancel"), config.White_Color, "#999999", 18, "", 5, 0, "");

        cimage=new PIA_Crop_ImageView(c,5,10,310,PIA_Screen.height_320-120,this);

        pview.setview("view",cimage.get_view());
        // Starts INVISIBLE, while later hides use GONE; show makes the panel visible in either
        // case.
        pview.setVisibility(View.INVISIBLE);

        PIA_Func.root_addview(c,pview);

    }

    public void set_image(String filename){
        cimage.set_image(filename);
    }

    public void show(){
        Log.i(TAG," Show Crop ");
        this.isshow=true;
        pview.setVisibility(View.VISIBLE);
    }
    public void set_radio(int x,int y){
        cimage.set_radio(x,y);
    }

    @Override
    public void PIA_Crop_Success(PIA_Image pia_image) {
        this.imageview = pia_image;
        pview.setVisibility(View.GONE);
        isshow=false;
        callback.PIA_Button_Click("crop_image");
    }

    @Override
    public void PIA_Button_Click(String id) {
        switch (id){
            case "save":
                // Names the output file by the current time in milliseconds, so 1234567 gives
                // "1234567.jpg". Successive crops get distinct names unless two saves fall in the
                // same millisecond.
                cimage.crop_image(System.currentTimeMillis()+".jpg");
                break;
            case "cancel":
                pview.setVisibility(View.GONE);
                isshow=false;
                break;
        }
    }
}
