/*
 * Fills one PIA_View from a single API answer. The constructor hides the view's Body and covers
 * the view with a loading overlay. load_api sends the request; the callback sets the values, shows
 * Body, removes the overlay and passes the answer to the owner's callback.
 */
package com.garrirel.pia_framework.API;

import android.content.Context;
import android.view.View;

import com.garrirel.pia_framework.CallBack.PIA_API_CallBack;
import com.garrirel.pia_framework.Popup.PIA_Alert;
import com.garrirel.pia_framework.Popup.PIA_Loading;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.View.PIA_View;

import org.json.JSONObject;

public class PIA_API_View implements PIA_API_CallBack {
    private Context context;
    private PIA_View pview;
    private PIA_API_CallBack callback;
    private PIA_API api;

    private View loading;

    public PIA_API_View(Context C, PIA_View view,PIA_API_CallBack CB){

        context = C;
        pview = view;
        callback = CB;
        api = new PIA_API(C,false);

        pview.Body.setVisibility(View.INVISIBLE);

        loading = PIA_Loading.loading_view(C, 0, 0, pview.view_width, pview.view_height);
        pview.addView(loading);
    }

    public void load_api(String url,PIA_KeyValue post){
        api.call(url,post,this,true);
    }

    @Override
    public void PIA_API_CallBack(Boolean Status, PIA_API_Result PIA_result,JSONObject Original_Result) {

        // Only status 1 with at least one value fills the view. In any other case an error alert
        // shows, the overlay stays and the owner's callback is not called.
        if (PIA_result.status == 1){
            if (PIA_result.sdata.count() == 0) {
                PIA_Alert.error(context," No Value Get from API");
            }
            else {
                pview.setvalue(PIA_result.sdata);


                pview.Body.setVisibility(View.VISIBLE);

                // The overlay is removed in a later message on Body's queue, after Body has been
                // made visible.
                pview.Body.post(new Runnable() {
                    public void run() {
                        pview.removeView(loading);
                    }
                });

                if (callback != null){
                    callback.PIA_API_CallBack(Status,PIA_result,Original_Result);
                }




            }

        }
        else{
            PIA_Alert.error(context," API status error");
        }


    }

    @Override
    public void PIA_API_uploadProgress(String file_keyname,int Upload_Percent){
    }
}
