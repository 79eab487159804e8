/*
 * Sends one multipart POST to a URL on a background task, with default fields, per-call fields and
 * JPEG-compressed images, then parses the JSON reply into a PIA_API_Result holding status,
 * err_message, sdata and a data list. call() stores the request in fields, then goes to run() when
 * the network check passes and to alert() when it fails; a null reply or a JSON parse failure also
 * goes to alert(). alert() either reports the failure to the caller or, when retry_quit is set,
 * shows a two-button dialog: retry resends the stored request, and close closes the activity.
 * Upload progress reported back to this object is passed on to the uploading view and the caller.
 */
package com.garrirel.pia_framework.API;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.garrirel.pia_framework.Android.httpClients;
import com.garrirel.pia_framework.CallBack.PIA_API_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Alert_CallBack;
import com.garrirel.pia_framework.Popup.PIA_Alert;
import com.garrirel.pia_framework.Popup.PIA_Loading;
import com.garrirel.pia_framework.Screen.PIA_Open_Page;
import com.garrirel.pia_framework.Static.PIA_Config;
import com.garrirel.pia_framework.Static.PIA_Func;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;
import com.garrirel.pia_framework.View.PIA_Image;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PIA_API implements PIA_Alert_CallBack ,PIA_API_CallBack {

    /**
     * These tables are indexed by lang (1 by default). With four entries each, a lang outside 0..3
     * throws when alert() or set_uploading_view reads them.
     */
    public static String[] quit_string={"", "Close","離 開","离 开"};
    public static String[] retry_string={"", "Retry","重 試","重 试"};
    public static String[] error_title={"", "Error","錯 誤","错 误"};
    public static String[] error_message={"", "Internet or app server is unreachable currently !","互聯網或應用服務器目前無法訪問！","互联网或应用服务器目前无法访问 !"};
    public static String[] uploading={"", "Uploading...","上載中...","上载中..."};
    public static String[] cancel={"", "Cancel","取 消","取 消"};
    public static String[] upload_slow={"", "Internet speed is very slow","互聯網速度很慢","互联网速度很慢"};

    private String api_url = "";
    private PIA_KeyValue post_value;
    private PIA_KeyValue default_post;
    public PIA_API_Result js;
    private PIA_Uploading_View uploading_view;
    /**
     * Images are keyed by form field name and sent with every later request until
     * clear_upload_image; putting the same name again replaces the earlier image.
     */
    public Map<String, PIA_Image> uploadimage = new HashMap<>();

    private Context context;
    private Boolean retry_quit = false;
    private Boolean show_loading=false;
    private PIA_Alert_CallBack alertcallback;
    private PIA_API_CallBack callback;
    private httpClients client;
    private AsyncTask<Void, String , String> task;
    private String customer_header="";
    private String customer_header_value="";
    private int lang=1;

    /**
     * Call this before set_uploading_view, which reads the text tables only once when it builds
     * the view; alert() reads them each time it runs.
     */
    public void set_lang(int lang_id){
        lang=lang_id;
    }

    public void clear_upload_image(){uploadimage.clear();}
    public void set_upload_image(String uploadname, PIA_Image pimage){
        uploadimage.put(uploadname, pimage);
    }

    public void default_post(PIA_KeyValue p){
        default_post=p;
    }
    public void set_customer_header(String header, String value){
        customer_header=header;
        customer_header_value=value;
    }

    /**
     * Once a view is set, run() shows it in place of the loading popup, whatever show_loading
     * says.
     */
    public void set_uploading_view(Activity a, String cancel_button_color, int slow_time_sec ){
        uploading_view=new PIA_Uploading_View(a,this, uploading[lang],cancel[lang],cancel_button_color, upload_slow[lang],slow_time_sec );
    }

    public PIA_API(Context C){
        // The context is cast to Activity here and again when the close button closes the page, so
        // a context that is not an Activity throws ClassCastException.
        PIA_Config.check_permission((Activity)C);
        this.context = C;
        show_loading=false;
        // The object is its own alert callback, so the dialog's buttons come back to
        // PIA_Alert_CallBack_OK and PIA_Alert_CallBack_cancel.
        this.alertcallback = this;
    }
    public PIA_API(Context C, Boolean Show_loading){
        PIA_Config.check_permission((Activity)C);
        this.context = C;
        show_loading=Show_loading;
        this.alertcallback = this;
    }

    /**
     * The request is kept in fields rather than passed along, so a retry from the alert dialog can
     * resend exactly the same URL, fields and callback.
     */
    public void call(String url, PIA_KeyValue postvalue, PIA_API_CallBack CB, Boolean Retry_Quit){
        this.api_url = url;
        this.callback = CB;
        this.post_value = postvalue;
        this.retry_quit = Retry_Quit;
        Log.i("PIA API", " API Url  " + url);
        if(postvalue!=null){
            Log.i("PIA_API"," Post :" + postvalue.item);
        }
        if (!PIA_Func.isConnectedToNetwork(context)) {
            alert();
        } else {
            run();
        }

    }

    /**
     * Only later run() calls read this flag; a popup that is already showing stays up.
     */
    public void loading_hide(){
        show_loading=false;
    }

    public void loading_show(){
        show_loading=true;
    }

    private  void alert(){
        // Without retry_quit the failure goes straight to the caller with success false and a null
        // result and JSON.
        if(!retry_quit) {
            if (callback != null) {
                callback.PIA_API_CallBack(false, null, null);
            }
        }else{
            // The dialog is built in onPostExecute, which AsyncTask runs on the UI thread after
            // the loading popup has been hidden.
            task = new AsyncTask<Void, String , String>() {
                @Override
                protected String doInBackground(Void... p) {
                    PIA_Loading.hide();
                    return null;
                }
                protected void onPostExecute(String msg) {
                    super.onPostExecute(msg);
                    String title=error_title[lang];
                    String message=error_message[lang];
                    String retry=retry_string[lang];
                    String close=quit_string[lang];
                    PIA_Alert.show_two_button(context, title, message, close , retry, alertcallback);
                }
            }.execute(null,null,null);
        }
    }

    /**
     * A cancelled AsyncTask skips onPostExecute, so neither the callback nor the alert fires.
     * stop_connect also breaks off the connection that is in progress.
     */
    public void api_cancel(){
        if(task!=null){
            task.cancel(true);
            if(client!=null) {
                client.stop_connect();
            }
        }
    }

    private void run(){
        if(uploading_view!=null) {
            uploading_view.show();
        }else if(show_loading) {
            PIA_Loading.show(context);
        }

        // Default fields are added before post_value fields. If both hold the same key,
        // addFormPart is called twice, with the default value first.
        task = new AsyncTask<Void, String , String>() {
            @Override
            protected String doInBackground(Void... p) {
                String response=null;
                try {
                    client = new httpClients(api_url, PIA_API.this );
                    client.set_customer_header(customer_header, customer_header_value);
                    client.connectForMultipart();
                    if(default_post!=null) {
                        for (Map.Entry<String, Object> entry : default_post.item.entrySet()) {
                            String key = entry.getKey();
                            String tab = entry.getValue().toString();
                            client.addFormPart(key, tab);
                        }
                    }
                    if(post_value!=null) {
                        for (Map.Entry<String, Object> entry : post_value.item.entrySet()) {
                            String key = entry.getKey();
                            String tab = entry.getValue().toString();
                            client.addFormPart(key, tab);
                        }
                    }
                    if(uploadimage.size()>0){
                        for (Map.Entry<String, PIA_Image> entry : uploadimage.entrySet()) {
                            String key = entry.getKey();
                            PIA_Image pimg = entry.getValue();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Each bitmap is recompressed as JPEG at quality 95 and named after
                            // its key, not its own filename. For example, key "photo" is sent as
                            // "photo.jpg".
                            pimg.Bm.compress(Bitmap.CompressFormat.JPEG, 95, baos);
                            client.addFilePart(key,key+".jpg", baos.toByteArray());
                            Log.i("PIA_API", "Key :" + key + ", Upload Image " + pimg.filename + ", " + baos.toByteArray().length);
                        }
                    }
                    client.finishMultipart();
                    response = client.getResponse();
                }catch (Throwable t) {
                    t.printStackTrace();
                }
                return response;
            }
            protected void onPostExecute(String msg) {
                super.onPostExecute(msg);
                PIA_Loading.hide();
                // No response from the server: report it like an unreachable network
                if (msg == null) {
                    alert();
                    return;
                }
                Log.i("PIA API", " length " + msg.length() + " Result " + msg);
                // A new result is built for each reply, so keys missing from the JSON keep
                // whatever values PIA_API_Result starts with.
                js = new PIA_API_Result();
                JSONObject JSON=null;
                try {
                    JSON = new JSONObject(msg);
                    if(JSON.has("status")){
                        js.status = JSON.getInt("status");
                    }
                    if(JSON.has("err_message")){
                        js.err_message = JSON.getString("err_message");
                    }
                    if(JSON.has("sdata")){
                        // sdata must be a JSON object and data an array of objects. Any other type
                        // throws JSONException and sends the whole reply to alert(), so the
                        // callback does not see success.
                        js.sdata.json_import(JSON.getJSONObject("sdata"));
                    }
                    if (JSON.has("data")) {
                        JSONArray jsa = JSON.getJSONArray("data");
                        for (int i = 0; i < jsa.length(); i++) {
                            PIA_KeyValue pk = new PIA_KeyValue();
                            pk.json_import(jsa.getJSONObject(i));
                            js.data.add(pk);
                        }
                    }

                    // The caller is told only after the whole body parses. A body that does not
                    // parse is reported like no response, through alert().
                    if( callback!=null) {
                        // The raw JSONObject is passed as well, so the caller can read keys that
                        // were not copied into js.
                        callback.PIA_API_CallBack( true, js, JSON);
                    }
                } catch (JSONException e) {
                    Log.e("JSON Parser", "Error parsing data " + e.toString());
                    alert();
                }

            }
        }.execute(null,null,null);
    }

    /**
     * The close button of the retry dialog closes the activity that made the request.
     */
    public void PIA_Alert_CallBack_cancel() {
        PIA_Open_Page.Close_page((Activity)context);
    }


    /**
     * Retry checks the network again and resends from the stored fields. While failures continue,
     * each attempt brings the dialog back.
     */
    public void PIA_Alert_CallBack_OK() {
        if (!PIA_Func.isConnectedToNetwork(context)) {
            alert();
        } else {
            run();
        }
    }

    public void PIA_API_CallBack(Boolean success, PIA_API_Result PIA_result, JSONObject orignal_result){}

    /**
     * The percent goes unchanged to the uploading view and to the caller's callback, each only
     * when it is set.
     */
    public void PIA_API_uploadProgress(String file_keyname, int Upload_Percent){
        if(uploading_view!=null){
            uploading_view.set_proccessing(Upload_Percent);
        }
        if(callback!=null) {
            callback.PIA_API_uploadProgress(file_keyname, Upload_Percent);
        }
    }
}
