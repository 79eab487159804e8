/*
 * Fills a radio-button popup from an API reply and reports the user's choice. call() starts the
 * request; each row of the reply's data list adds one radio, with the json_value field as its
 * value and the json_title field as its label, and the row equal to default_value is preselected.
 * popup() shows the dialog. A click stores the value and notifies the owner with
 * callback_item_name, after which get_value() returns it.
 */
package com.garrirel.pia_framework.API;

import android.content.Context;

import com.garrirel.pia_framework.CallBack.PIA_API_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Popup.PIA_Popup_radio;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;

import org.json.JSONObject;

public class PIA_API_Radio_Select implements PIA_API_CallBack, PIA_Button_CallBack{
    private final Context context;
    private final PIA_Button_CallBack callback;
    private final String callback_item_name;
    private final PIA_Popup_radio popup_radio;
    private String json_title;
    private String json_value;
    private String select_value="";
    private String default_value;

    public PIA_API_Radio_Select(Context c, String callback_item_name, PIA_Button_CallBack cb){
        this.context=c;
        this.callback=cb;
        this.callback_item_name=callback_item_name;
        this.popup_radio=new PIA_Popup_radio(this.context, this);
    }

    /**
     * The reply arrives later on the UI thread, so the field names set after api.call are in place
     * before the callback reads them. Retry is off, so a failure simply leaves the popup unfilled.
     */
    public void call(String url,PIA_KeyValue post, String default_value, String value_of_json, String title_of_json, Boolean show_loading){
        PIA_API api=new PIA_API(context, show_loading);
        api.call(url, post, this, false);
        this.json_value = value_of_json;
        this.json_title = title_of_json;
        this.default_value = default_value;
    }

    public String get_value(){return select_value;}

    public void popup(){
        popup_radio.show();
    }

    public void PIA_API_CallBack(Boolean success, PIA_API_Result result, JSONObject jsonObject) {
        if(success) {
            // Rows are appended, so a second call() adds its radios after those from the first.
            for (int n = 0; n < result.data.size(); n++) {
                popup_radio.add_radio(result.data.get(n).get(json_value), result.data.get(n).get(json_title));
                if(result.data.get(n).get(json_value).equals(default_value)) {
                    popup_radio.set_default(default_value);
                }
            }
        }
    }

    public void PIA_API_uploadProgress(String file_keyname, int Upload_Percent){}

    /**
     * The owner is told which selector fired, not the chosen value, and reads the value back
     * through get_value().
     */
    public void PIA_Button_Click(String s) {
        select_value=s;
        callback.PIA_Button_Click(callback_item_name);
    }
}
