package com.garrirel.pia_framework.CallBack;

import com.garrirel.pia_framework.API.PIA_API_Result;

import org.json.JSONObject;

/**
 * Receives the outcome of an API call, and upload progress as file key and percent.
 */
public interface PIA_API_CallBack {
    void PIA_API_CallBack(Boolean  success, PIA_API_Result result, JSONObject original_result);
    void PIA_API_uploadProgress(String file_keyname,int progress);
}
