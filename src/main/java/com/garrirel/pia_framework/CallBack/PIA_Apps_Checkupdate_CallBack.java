/*
 * Declares one no-argument method, PIA_Apps_Checkupdate_CallBack, for implementers.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_Apps_Checkupdate_CallBack {
    void PIA_Apps_Checkupdate_CallBack();
}
