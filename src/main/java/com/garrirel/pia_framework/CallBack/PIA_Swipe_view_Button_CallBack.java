/*
 * Receives the page id tied to a pressed swipe-view button.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_Swipe_view_Button_CallBack {
    void PIA_Swipe_view_Button_CallBack(Integer PageId);
}
