/*
 * Answers a PIA_Alert dialog with either OK or cancel.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_Alert_CallBack {
    void PIA_Alert_CallBack_OK();
    void PIA_Alert_CallBack_cancel();
}
