/*
 * Receives the name of a tapped choice from PIA_ActionSheet or PIA_Popup_radio.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_Button_CallBack {
    void PIA_Button_Click(String button_name);
}
