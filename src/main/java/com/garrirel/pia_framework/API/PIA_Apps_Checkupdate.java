/*
 * Asks a server whether the app needs an update and prompts the user. The request goes out from
 * the constructor. The answer's status picks the prompt: 1 optional, 2 forced, 0 none. It is kept
 * in a field so the alert buttons know which case they answer. The owner's callback runs in each
 * case where the app may go on: no update, a failed call, or a declined optional update.
 */
package com.garrirel.pia_framework.API;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_API_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Alert_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Apps_Checkupdate_CallBack;
import com.garrirel.pia_framework.Popup.PIA_Alert;
import com.garrirel.pia_framework.Static.PIA_Config;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LangString;

import org.json.JSONObject;

public class PIA_Apps_Checkupdate implements PIA_API_CallBack, PIA_Alert_CallBack {
    private Context context;
    private int status = 0;
    //0 : no Update
    //1 : Update
    //2 : ForceUpdate

    private PIA_Apps_Checkupdate_CallBack callback;
    public PIA_Apps_Checkupdate(Context C,String url,PIA_KeyValue post,PIA_Apps_Checkupdate_CallBack  cb){

        context  = C;
        status = 0;

        callback = cb;
        PIA_API Api = new PIA_API(C);
        Api.call(url,post,this,false);


    }

    @Override
    public void PIA_API_CallBack(Boolean Status, PIA_API_Result PIA_result,JSONObject Original_Result) {

        // After a successful call, a status outside 0, 1 and 2 shows no alert and calls nothing.
        if (Status){
            String lang = PIA_LangString.lang;


            if (PIA_result.status == 1) {
                //Update Show 2 button
                status = 1;
                PIA_Alert.show_two_button(context, "",  PIA_Config.apps_update.get(lang),  PIA_Config.cancel_string.get(lang),  PIA_Config.update.get(lang), this);
            }
            if (PIA_result.status == 2) {
                //ForceUpdate: closing the alert exits the app
                status = 2;
                PIA_Alert.show_two_button(context, "",  PIA_Config.apps_update.get(lang),  PIA_Config.close_string.get(lang),  PIA_Config.update.get(lang), this);
            }
            if (PIA_result.status == 0) {
                //No update
                if (callback != null) {
                    callback.PIA_Apps_Checkupdate_CallBack();
                }
            }
        }
        else {
            if (callback != null) {
                callback.PIA_Apps_Checkupdate_CallBack();
            }
        }




    }

    @Override
    public void PIA_API_uploadProgress(String file_keyname,int Upload_Percent){
    }

    @Override
    public void PIA_Alert_CallBack_cancel() {
        // Declining a forced update ends the process; declining an optional one lets the owner go
        // on.
        if (status == 2){
            System.exit(0);
        }
        else{
            if (callback != null){
                callback.PIA_Apps_Checkupdate_CallBack();
            }
        }
    }

    @Override
    public void PIA_Alert_CallBack_OK() {
        // Accepting opens this package's store listing through a market: link and then ends the
        // process, for both kinds of update.
        String market_link = "market://details?id="+ PIA_init.PackageName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(market_link));
        context.startActivity(intent);
        System.exit(0);
    }
}
