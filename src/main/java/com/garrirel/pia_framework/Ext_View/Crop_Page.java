/*
 * Shows a full-screen crop editor for the image whose path is stored under "edit_image" in
 * PIA_Temp, with a title bar, a crop area and Save and Cancel buttons. onCreate builds the layout,
 * fixes a square ratio, loads the image and clears "crop_image". Save asks PIA_Crop_ImageView to
 * crop into a new JPEG. When that save finishes, PIA_Crop_Success stores the file's path under
 * "crop_image" and closes the page. Cancel closes at once, so "crop_image" stays empty and the
 * caller can tell the two outcomes apart.
 */
package com.garrirel.pia_framework.Ext_View;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Crop_ImageView_CallBack;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Config;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Static.PIA_Temp;
import com.garrirel.pia_framework.View.PIA_Image;
import com.garrirel.pia_framework.View.PIA_View;

public class Crop_Page extends Activity  implements PIA_Button_CallBack, PIA_Crop_ImageView_CallBack {

    private static final String TAG="Crop Page";

    /**
     * Cap in pixels for both the width and height of the cropped output, copied into PIA_Config
     * before the crop view is built.
     */
    private static int Crop_Max_size=800;

    private static String title="Crop Page";
    private static String button_save="Save";
    private static String button_cancel="Cancel";

    private static String Title_color="#FFFFFF";
    private static String Button_color="#3366FF";

    private PIA_Crop_ImageView cimage;

    private static String save_crop_file="";

    private PIA_View pview;

    private static PIA_Button_CallBack pia_button_callback;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before PIA_Crop_ImageView is constructed, because its constructor reads
        // Photo_max_size once to set the output limit.
        PIA_Config.Photo_max_size=Crop_Max_size;

        setContentView(PIA_init.rootview(this));

        String color1="#FFFFFF";
        String color2="#FFF000";


        pview=new PIA_View(Crop_Page.this,0,0,320, PIA_Screen.height_320,this);
        pview.style("#EFEFEF", false);

        PIA_View topview=new PIA_View(Crop_Page.this, 0, 0, 320, 40, null);
        topview.style(Button_color, false); //  背景是否需要圓弧
        topview.add_label(title, 0, 10, 320, 30, Title_color, 16, "", PIA_View.aligncenter);
        pview.add_pia_view(topview);

        pview.add_row(0);

        // Empty slot named "view" that the crop view is placed into below, through setview.
        pview.add_view("view",0,0,320,PIA_Screen.height_320-120,PIA_View.aligncenter);

        // The ids "save" and "cancel" are the strings PIA_Button_Click switches on.
        pview.add_button("save",10,PIA_Screen.height_320-110,145,40, button_save,color1,color2,18,"",5,0,"");
        pview.add_button("cancel",165,PIA_Screen.height_320-110,145,40, button_cancel,color1,"#999999",18,"",5,0,"");

        cimage=new PIA_Crop_ImageView(Crop_Page.this,5,10,310,PIA_Screen.height_320-120,this);

        pview.setview("view",cimage.get_view());

        PIA_Func.root_addview(Crop_Page.this, pview);

        // Equal sides give a square crop frame; only the ratio matters, so 300 by 300 behaves like
        // 1 by 1.
        set_radio(300, 300);      // 設定剪裁比例
        set_image(PIA_Temp.value.get("edit_image"));  // 設定要剪裁的圖片位置

        // Cleared on open so that a value left by an earlier crop is not read as this page's
        // result.
        PIA_Temp.value.set("crop_image","");  // Reset the crop file name

    }

    public void set_image(String filename)
    {
        Log.i(TAG, " Set file name " + filename);

        cimage.set_image(filename);
    }

    public void set_radio(int x,int y)
    {
        cimage.set_radio(x,y);
    }

    // Once image saved successful , callback

    @Override
    public void PIA_Crop_Success(PIA_Image pia_image)
    {
        Log.i(TAG,"Crop Image "+pia_image.filename);
        // Called from the save callback after the file is written, so the path stored here names a
        // finished file.
        PIA_Temp.value.set("crop_image", pia_image.filename);
        PIA_Open_Page.Close_page(Crop_Page.this);
    }

    @Override
    public void PIA_Button_Click(String id) {

        switch (id)
        {
            case "save":

                // Crop and save run asynchronously; the page closes later in PIA_Crop_Success, not
                // here. The name is the current millisecond count, such as 1234567890123.jpg.
                cimage.crop_image(System.currentTimeMillis()+".jpg");

                break;
            case "cancel":
                PIA_Open_Page.Close_page(Crop_Page.this);
                break;


        }

    }


}
