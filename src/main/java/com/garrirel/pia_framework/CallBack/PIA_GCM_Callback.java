/*
 * Callback for push messages, received in the foreground or in the background, and for each new
 * push token.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_GCM_Callback {

    void GCM_Getmessage(String title, String body, String sender_id, String along_data);
    void GCM_New_Token(String newtoken);
    void  GCM_Getmessage_from_background(String title, String body, String sender_id, String along_data);
}
