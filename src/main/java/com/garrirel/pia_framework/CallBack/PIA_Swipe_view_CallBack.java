/*
 * Receives a page id through two methods, one of them for clicks.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_Swipe_view_CallBack {
    void PIA_Swipe_view_CallBack(Integer PageId);
    void Swipe_view_Click(Integer PageId);
}
