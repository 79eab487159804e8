/*
 * Declares one no-argument method, PIA_View_Animate_Callback, for implementers.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_View_Animate_Callback {
    void PIA_View_Animate_Callback();
}
