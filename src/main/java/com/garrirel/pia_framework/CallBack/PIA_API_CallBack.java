package com.garrirel.pia_framework.CallBack;

import com.garrirel.pia_framework.API.PIA_API_Result;

import org.json.JSONObject;

/**
 * Receives the outcome of an API call, and upload progress as state and percent.
 */
public interface PIA_API_CallBack {
    void PIA_API_CallBack(Boolean  success, PIA_API_Result result, JSONObject p_obj);
    void PIA_API_uploadProgress(String state,int progress);
}
