/*
 * Counts elapsed time in fixed steps on a Handler bound to the thread that made the timer,
 * reporting each step and then finish. start cancels any run already in progress and resets the
 * count, while stop cancels the next pending step.
 */
package com.garrirel.pia_framework.Device;

import android.os.Handler;

import com.garrirel.pia_framework.CallBack.PIA_Timer_CallBack;

public class PIA_Timer {

    private final Handler handle;
    private Runnable runable;
    private int start_time;
    private int end_time;
    private int step_time;


    private final PIA_Timer_CallBack  callback;

    public PIA_Timer(PIA_Timer_CallBack cb){

        callback=cb;
        handle=new Handler();
    }

    public void start(int total_time,int steptime)
    {
        if( runable!=null) handle.removeCallbacks(runable);
        start_time=0;
        end_time=total_time;
        step_time=steptime;

        runable=new Runnable() {
            @Override
            public void run() {
                // For example, a total of 1000 with a step of 300 reports 300, 600 and 900, then
                // at 1200 calls finish without a run call.
                start_time+=step_time;
                if(start_time<end_time)
                {
                    // The next step is posted before the callback, so calling stop inside
                    // PIA_Timer_run still cancels it.
                    handle.postDelayed(this,step_time);
                    if(callback!=null) callback.PIA_Timer_run(start_time);
                }else {
                    if(callback!=null) callback.PIA_Timer_finish();
                }
            }
        };
        handle.postDelayed(runable,step_time);
    }


    public void stop()
    {
        if( runable!=null) handle.removeCallbacks(runable);
    }






}
