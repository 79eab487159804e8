/*
 * Crops the image whose path PIA_Temp holds under "edit_image" and hands the result back under
 * "crop_image". The key is emptied when the page is created, so it stays empty if the user
 * cancels. Save asks the crop view to write a new file. Its success callback stores that filename
 * and closes the page, and homepage's onResume reacts to a non-empty value by showing tab 6.
 */
package com.evvador.berryen.Homepage;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.evvador.berryen.config;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Crop_ImageView_CallBack;
import com.garrirel.pia_framework.Ext_View.PIA_Crop_ImageView;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Config;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_Image;
import com.garrirel.pia_framework.View.PIA_View;

public class Crop_Page extends Activity implements PIA_Button_CallBack , PIA_Crop_ImageView_CallBack{
    private static final String TAG = "Crop Page";
    private PIA_View pview;
    private PIA_Crop_ImageView cimage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Photo_max_size is a shared static setting that homepage sets to 1000, so the value in
        // force depends on which page set it last.
        PIA_Config.Photo_max_size = 800;
        PIA_init.init(this);
        setContentView(PIA_init.rootview(this));
        pview = new PIA_View(this,0,0,320,PIA_Screen.height_320,this);
        pview.style(config.bg_color,false);
        pview.add_static_image("grey2_bg",0,0,320,35,true);
        pview.add_label(PIA_LangString.get("crop_photo"),0,5,320,25,config.main_color, 20,"", PIA_View.aligncenter);
        pview.add_row(0);
        // The crop area stops 120 units above the bottom, and the buttons sit at height minus 110
        // inside that strip.
        pview.add_view("view",0,0,320, PIA_Screen.height_320-120, PIA_View.aligncenter);
        pview.add_button("save", 10, PIA_Screen.height_320 - 110, 145, 40, PIA_LangString.get("save"), config.White_Color, config.main_color, 18, "", 5, 0, "");
        pview.add_button("cancel", 165, PIA_Screen.height_320 - 110, 145, 40, PIA_LangString.get("cancel"), config.White_Color, "#999999", 18, "", 5, 0, "");
        cimage = new PIA_Crop_ImageView(this,5,10,310, PIA_Screen.height_320-120,this);
        pview.setview("view",cimage.get_view());
        PIA_Func.root_addview(this,pview);
        set_radio( 300 , 300);
        set_image( PIA_Temp.value.get("edit_image") );
        // Cleared after the image is set, so a result left by an earlier crop can't be read as
        // this one's.
        PIA_Temp.value.set("crop_image","");
    }

    public void set_image(String filename){
        Log.i(TAG," Set file name " + filename);
        cimage.set_image(filename);
    }
    public void set_radio(int x, int y){
        cimage.set_radio(x, y);
    }
    @Override
    public void PIA_Crop_Success(PIA_Image pia_image) {
        Log.i(TAG,"Crop Image " + pia_image.filename);
        // homepage.onResume reads this key and switches to tab 6 when it is non-empty.
        PIA_Temp.value.set("crop_image", pia_image.filename );
        PIA_Open_Page.Close_page(this);
    }

    @Override
    public void PIA_Button_Click(String button) {
        switch (button) {
            case "save":
                // The output file is named by the current millisecond count plus ".jpg", and the
                // result is reported through PIA_Crop_Success.
                cimage.crop_image(System.currentTimeMillis() + ".jpg");
                break;
            case "cancel":
                // Cancel closes without touching "crop_image", which is still empty from onCreate.
                PIA_Open_Page.Close_page(this);
                break;
        }
    }
}
