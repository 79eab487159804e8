/*
 * Callback told when the soft keyboard is shown or hidden.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_Keyboard_CallBack {

    void PIA_Keyboard_show();
    void PIA_Keyboard_hide();

}
