package com.evvador.berryen.API;

import android.app.Activity;
import android.util.Log;

import com.evvador.berryen.config;
import com.evvador.berryen.util.Popup;
import com.garrirel.pia_framework.API.PIA_API;
import com.garrirel.pia_framework.API.PIA_API_Result;
import com.garrirel.pia_framework.CallBack.PIA_API_CallBack;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.Variable.PIA_LocalValue;
import com.garrirel.pia_framework.View.PIA_Image;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps PIA_API. Holds the shared post fields, parses each JSON reply and hands the result to one
 * API_CallBack.
 */
public class API implements PIA_API_CallBack
    {
    private static final String TAG = "API";
    private final PIA_API api;
    private final API_CallBack callback;
    private final Activity context;
    private final Popup popup;

    private boolean api_error_return = false;

    /**
     * call() sends whatever post holds, so add request-specific fields after post_clear.
     */
    public PIA_KeyValue post = new PIA_KeyValue();


    public API(Activity c, Boolean Show_loading, API_CallBack cb)
    {
        api = new PIA_API(c,Show_loading);
        callback = cb;
        context = c;
        this.popup = new Popup(c);
    }

    public void Upload(String postname, PIA_Image image)
    {
        api.set_upload_image(postname,image);
    }

    public void post_clear()
    {
        post.clear();
        post.set("apikey", config.apikey);
        post.set("lang_id", config.lang_id);
        // Read from local storage, which is updated whenever a status-1 reply carries
        // member_session_id.
        post.set("member_session_id", PIA_LocalValue.get("member_session_id"));
    }

    public void call(String url, Boolean Retry_Quit) {
        api.call(url,post,this,Retry_Quit);
    }

    /**
     * This overload sends the raw reply to cb, skipping this class's parsing and the session id
     * update.
     */
    public void call(String url, Boolean Retry_Quit, PIA_API_CallBack cb) {
        api.call(url,post,cb,Retry_Quit);
    }

    /**
     * A missing or null status counts as success (status 1). The session id is saved even when b
     * is false, but the success callback runs only when b is true. Any other status reports an
     * error only if a message is present, otherwise nothing is called. No reply at all (a call
     * without retry that failed) reports an error with an empty message.
     */
    public void PIA_API_CallBack(Boolean b, PIA_API_Result result, JSONObject JSON)
    {
        Log.i(TAG, "API Return :" + b + ", Json:" + JSON);
        if(JSON == null) {
            if(callback != null)
                callback.API_CallBack_Error("");
            return;
        }
        int status =1;
        try {
            if(JSON.has("status")&& !JSON.isNull("status"))
            status = JSON.getInt("status");

            if(status == 1){
                if(JSON.has("member_session_id")) {
                    Log.i(TAG, " Get Member session_id");
                    PIA_LocalValue.set("member_session_id",JSON.getString("member_session_id"));
                }

                if (callback != null && b) {
                    API_Result PIA_result = new API_Result();
                    if(JSON.has("message"))
                        PIA_result.message = JSON.getString("message");

                    if(JSON.has("member"))
                    PIA_result.sdata.json_import(JSON.getJSONObject("member"));

                    // sdata is imported after member, so it is applied last for keys that both
                    // share.
                    if(JSON.has("sdata"))
                    PIA_result.sdata.json_import(JSON.getJSONObject("sdata"));

                    PIA_result.save(JSON);
                    Log.i(TAG, " API callback ");
                    callback.API_CallBack(PIA_result);
                }
            }
            else
            {
                if(JSON.has("message") && callback != null)
                    callback.API_CallBack_Error(JSON.getString("message"));

            }
        }
                catch(JSONException e){
                    // A parse failure only logs, and neither callback runs.
                    Log.e("JSON Parser", "Error parsing data " + e.toString());
                }
    }

    /**
     * Cancels this object's call under way, so its reply never reaches the callback.
     */
    public void cancel()
    {
        api.api_cancel();
    }

    public void PIA_API_uploadProgress(String uuid, int progress){

    }

}
