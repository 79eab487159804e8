/*
 * Launch screen: starts the framework, shows a splash image, then checks the app version with the
 * server before opening the home page. With a network it posts to config.app_version. The reply
 * stores sharing and download links locally, then either opens the home page or shows an update
 * popup. Without a network, a timer opens the home page when it finishes.
 */
package com.evvador.berryen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.Homepage.homepage;
import com.evvador.berryen.util.Popup;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Timer_CallBack;
import com.garrirel.pia_framework.Device.PIA_Timer;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_View;

public class MainActivity extends Activity implements PIA_Timer_CallBack, API_CallBack, PIA_Button_CallBack{

    private static final String TAG = "Main";
    private PIA_View pview;
    private API api;
    private Popup popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PIA_init.init(this);
        setContentView(PIA_init.rootview(this));
        PIA_LangString.set_hk();

        pview = new PIA_View(this, 0,0,320, PIA_Screen.height_320,null);
        pview.add_static_image("splash",0,0,320,PIA_Screen.height_320,true);

        PIA_Func.root_addview(this,pview);

        popup = new Popup(this);


        if(PIA_Func.isConnectedToNetwork(this)) {

            // false turns off the loading indicator, and this activity receives the reply.
            // post_clear must run before call, because it puts apikey, lang_id and the session id
            // into the request.
            api = new API(this,false,this);
            api.post_clear();
            // The call runs without retry. If it fails, API passes a null reply on as
            // API_CallBack_Error(""), which still opens the home page.
            api.call(config.app_version,false);
        }
        else
        {

            new PIA_Timer(this).start(2000,1000);
        }
    }

    public void PIA_Timer_run(int time) {

    }

    public void PIA_Timer_finish()
    {
        start_app();
    }


    public void API_CallBack(API_Result PIA_result){
        PIA_LocalValue.set("app_sharing_text", PIA_result.sdata.get("app_sharing_text"));
        PIA_LocalValue.set("android_download_link", PIA_result.sdata.get("android_download_link"));
        PIA_LocalValue.set("iphone_download_link", PIA_result.sdata.get("iphone_download_link"));



       // The two versions are compared as exact strings, so any difference shows the update popup,
       // for example "1.38" against "1.37", and so does an older number from the server.
       if(!PIA_result.sdata.get("android_version").equals(config.version))
        {

                // This activity is passed in and handles the "update_now" and "close" actions in
                // PIA_Button_Click.
                popup.update_message(this);
        }
        else
        {
            start_app();
        }
    }

    public void API_CallBack_Error(String error){
        // A failed version check goes on with the installed version.
        start_app();
    }

    public void PIA_Button_Click(String button_action)
    {
        Log.i(TAG, button_action);
        // "update_now" opens this package's store page and then ends the process. "close"
        // continues to the home page. Any other action does nothing.
        switch (button_action) {
            case "update_now":
                popup.hide();

                String tmplink = "market://details?id=" + PIA_init.PackageName;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(tmplink));
                startActivity(i);
                System.gc();
                System.exit(0);
                break;
            case "close":
                popup.hide();
                start_app();
                break;
        }
    }


    /**
     * Reached from the timer, from a matching version, from an API error and from the close
     * button.
     */
    public void start_app()
    {
        PIA_Open_Page.Single_page(this, homepage.class);
    }
}
