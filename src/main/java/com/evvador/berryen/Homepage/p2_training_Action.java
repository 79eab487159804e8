/*
 * Loads two lists in turn for the training tab: meetings first, then trainings once the meetings
 * reply arrives. api_action records which reply is awaited. When both are stored in meetlist and
 * trainlist, the owner is told through a PIA_Button_Click of "API_CallBack". An error shows a
 * popup and ends the chain.
 */
package com.evvador.berryen.Homepage;

import android.app.Activity;

import com.evvador.berryen.API.API;
import com.evvador.berryen.API.API_CallBack;
import com.evvador.berryen.API.API_Result;
import com.evvador.berryen.config;
import com.evvador.berryen.util.Popup;
import com.garrirel.pia_framework.CallBack.PIA_Button_CallBack;
import com.garrirel.pia_framework.Variable.PIA_KeyValue;

import java.util.ArrayList;

public class p2_training_Action implements API_CallBack {
    private static final String TAG = "p2_training_Action";
    private final PIA_Button_CallBack cb;
    public ArrayList<PIA_KeyValue> meetlist , trainlist;
    private API api;
    /**
     * 0 while awaiting meetings, 1 while awaiting trainings; each load resets it.
     */
    private int api_action = 0;
    private final Activity activity;
    public p2_training_Action(Activity activity, PIA_Button_CallBack cb){
        this.cb = cb;
        this.activity = activity;
    }
    public void load(Boolean showload){
        // A new API object is made per load, so showload applies to both calls. A load still
        // under way is cancelled, so its replies can't be taken for this one's.
        if(api != null)
            api.cancel();
        api = new API(activity, showload, this);
        api_action = 0;
        api.post_clear();
        api.call(config.meeting_list, true);
    }
    @Override
    public void API_CallBack(API_Result PIA_result) {
        switch (api_action){
            case 0:
                meetlist = PIA_result.data;
                api_action = 1;
                api.post_clear();
                api.call(config.training_list, true);
                break;
            case 1:
                trainlist = PIA_result.data;
                // Both lists are now set, which init_data in p2_view relies on.
                cb.PIA_Button_Click("API_CallBack");
                break;
        }

    }

    @Override
    public void API_CallBack_Error(String error) {
        // The step that failed leaves its list as an earlier load left it.
        new Popup(activity).Error_message(error);
    }
}
