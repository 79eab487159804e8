/*
 * Callback for a step timer: each elapsed step's time, then a single finish.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_Timer_CallBack {

    void PIA_Timer_run(int current_time);
    void PIA_Timer_finish();
}
